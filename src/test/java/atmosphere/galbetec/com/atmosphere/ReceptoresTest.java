/*
 * Robolectric tests of the paths that pause, resume or stop all playing sounds from outside the
 * screen: the service's notification buttons with premium, phone call states, headset unplugging
 * and noisy audio. dosSonidos prepares two playing sounds through SonidosTest. emitir and pulsar
 * clear the recorded service starts, fire a broadcast or a notification button, drain the main
 * looper and pick up the resulting start. Robolectric only records service starts, so pulsar and
 * the headset test pass that intent to Arranque.servicio.onStartCommand themselves, and sonando
 * then checks that the icon, the service and both players agree.
 */
package atmosphere.galbetec.com.atmosphere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageButton;

import atmosphere.galbetec.com.atmosphere.utils.DetectorLlamadasReceiver;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The receivers that pause, resume or stop every sound: notification buttons, calls, headphones. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class ReceptoresTest {

    /**
     * The single application instance; emitir, pulsar and llamada broadcast through it and read
     * its recorded service starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static void dosSonidos() throws Exception {
        // Starts the screen and plays two sounds through SonidosTest's helpers.
        SonidosTest.iniciar();
        SonidosTest.tocar(0, 0);
        SonidosTest.tocar(1, 0);
    }

    /** Sends the broadcast and returns the service start it led to, if any. */
    private Intent emitir(Intent intent) {
        // Clearing first makes getNextStartedService report only a start caused by this broadcast,
        // or null when the broadcast started nothing.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    /** Sends a notification button's PendingIntent as Android does and hands the service start on. */
    private void pulsar(int boton) {
        shadowOf(app).clearStartedServices();
        try {
            // Sending the button's own PendingIntent follows the same path as a tap in the
            // notification; a cancelled intent becomes a test failure that keeps its cause.
            botones()[boton].actionIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Flags 0 and startId 1 go to the service directly, because Robolectric records the start
        // without delivering it.
        Arranque.servicio.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
    }

    private static Notification.Action[] botones() {
        // The buttons are the actions of the service's most recent foreground notification, so
        // each call sees the notification as rebuilt after the latest change.
        return shadowOf(Arranque.servicio).getLastForegroundNotification().actions;
    }

    /** Android builds a manifest receiver per broadcast; Robolectric's one predates Arranque's controller. */
    private void llamada(String estado) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, estado);
        // The manifest must still declare a receiver for the call state broadcast before a fresh
        // receiver is run on it.
        assertTrue(shadowOf(app).hasReceiverForIntent(intent));
        new DetectorLlamadasReceiver().onReceive(app, intent);
    }

    private static void sonando(boolean sonando) {
        // Idling first lets the screen take in the service's state change before the icon is read;
        // all four checks must agree with the given state.
        shadowOf(Looper.getMainLooper()).idle();
        ImageButton playPause = SonidosTest.actividad.findViewById(R.id.boton_play_pause);
        assertEquals(sonando ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                shadowOf(playPause.getDrawable()).getCreatedFromResId());
        assertEquals(!sonando, Arranque.servicio.isPaused());
        assertEquals(sonando, SonidosTest.mediaPlayer(1).isPlaying());
        assertEquals(sonando, SonidosTest.mediaPlayer(100).isPlaying());
    }

    @Test
    public void conPremiumLosBotonesDeLaNotificacionPausanReanudanYParanTodo() throws Exception {
        dosSonidos();
        // The test plays the store: the premium purchase is reported to the main screen's listener.
        SonidosTest.actividad.onPurchasesUpdated(BillingClient.BillingResponse.OK,
                Collections.singletonList(new Purchase("{\"productId\": \"version_premium\"}", "")));
        // With premium the notification has two buttons, pause or play first and stop second, and
        // the first shows pause while sounds play.
        assertEquals(2, botones().length);
        assertEquals(R.drawable.ic_stat_pause, botones()[0].getIcon().getResId());

        pulsar(0);
        sonando(false);
        assertEquals(R.drawable.ic_stat_play_arrow, botones()[0].getIcon().getResId());
        pulsar(0);
        sonando(true);
        assertEquals(R.drawable.ic_stat_pause, botones()[0].getIcon().getResId());
        // A ringing call pauses by another route, and the notification button still switches to
        // play.
        llamada(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(R.drawable.ic_stat_play_arrow, botones()[0].getIcon().getResId());

        // Stop ends the process, which SonidosTest.terminaProceso reports as true; afterwards the
        // service holds no sounds and sound 100 is inactive.
        assertTrue(SonidosTest.terminaProceso(() -> pulsar(1)));
        assertEquals(0, Arranque.servicio.getNumSonidos());
        assertFalse(SonidosTest.sonido(100).isActivo());
    }

    @Test
    public void unaLlamadaPausaTodoHastaQueTermina() throws Exception {
        dosSonidos();
        llamada(TelephonyManager.EXTRA_STATE_RINGING);
        sonando(false);
        // Answering keeps everything paused; only the return to idle resumes.
        llamada(TelephonyManager.EXTRA_STATE_OFFHOOK);
        sonando(false);
        llamada(TelephonyManager.EXTRA_STATE_IDLE);
        sonando(true);
    }

    @Test
    public void soloElDesenchufeRealYElAudioRuidosoPausanTodo() throws Exception {
        // The state replayed to the service's receiver at registration is not an unplug.
        app.sendStickyBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 0));
        dosSonidos();
        // Every service start left from that replay and from starting the screen has no action, so
        // none of them is a pause command.
        for (Intent arranque; (arranque = shadowOf(app).getNextStartedService()) != null; ) {
            assertNull(arranque.getAction());
        }
        // Plugging in starts no service.
        assertNull(emitir(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1)));

        // Unplugging asks the service to pause; the test delivers that command itself and checks
        // that everything paused.
        Intent orden = emitir(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertEquals(ReproductorService.ACCION_PAUSA, orden.getAction());
        Arranque.servicio.onStartCommand(orden, 0, 1);
        sonando(false);
        // Becoming noisy sends the same pause command.
        assertEquals(ReproductorService.ACCION_PAUSA, emitir(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY)).getAction());
    }
}
