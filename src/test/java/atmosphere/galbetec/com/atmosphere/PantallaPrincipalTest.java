/*
 * Robolectric tests of the main screen: the pager's pages and their arguments, the local
 * broadcasts that change the page or show the timer card, starting and binding the player service,
 * the play/pause and stop bar, the timer card countdown, the menu icon around Favoritos, and a
 * pushed message shown once at start. Local broadcasts and most view updates are delivered through
 * the main looper, so enviarLocal and most steps drain it with idle before asserting. Each test
 * starts the activity with Arranque.iniciar(), or with iniciarConMediaPlayer, which saves the
 * player type first.
 */
package atmosphere.galbetec.com.atmosphere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import atmosphere.galbetec.com.atmosphere.favoritos.FavoritosActivity;

import com.galbetec.atmosphere.NotificationExtender;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class PantallaPrincipalTest {

    /**
     * Runs every task already due on the main looper without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void enviarLocal(Intent intent) {
        // LocalBroadcastManager.sendBroadcast only queues delivery on the main thread's handler,
        // so the receivers run during the idle that follows.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
        idle();
    }

    private static AtmosphereActivity iniciarConMediaPlayer() throws Exception {
        // commit writes synchronously, so player type 1 is stored before the activity reads
        // sharedReproductor on start.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedReproductor", 0).edit().putInt("reproductor", 1).commit();
        return Arranque.iniciar();
    }

    @Test
    public void lasPaginasLlevanSuCabeceraYSuColorYElMenuLasCambia() throws Exception {
        AtmosphereActivity actividad = Arranque.iniciar();

        for (int numero = 0; numero < 10; numero++) {
            // Switching without smooth scroll and then idling lets the adapter create the page's
            // fragment, which FragmentPagerAdapter tags android:switcher:<pager id>:<position>.
            actividad.pager.setCurrentItem(numero, false);
            idle();
            Fragment pagina = actividad.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + numero);
            ImageView cabecera = pagina.getView().findViewById(R.id.imagen_entorno);
            assertNotNull(cabecera.getDrawable());
            // Only the first and last of the ten pages are checked for their header image and
            // placeholder colour arguments.
            if (numero == 0) {
                assertEquals(R.drawable.img_binaural_nuevas, pagina.getArguments().getInt("imagenCabecera"));
                assertEquals(R.color.entornoBinaural, pagina.getArguments().getInt("colorPlaceholder"));
            } else if (numero == 9) {
                assertEquals(R.drawable.img_instrumentos_nuevas, pagina.getArguments().getInt("imagenCabecera"));
                assertEquals(R.color.entornoMusical, pagina.getArguments().getInt("colorPlaceholder"));
            }
        }
        // The cambiarPagina broadcast with posicion 10 moves the pager to page 10, which is built
        // as an EntornoPersonalizado.
        enviarLocal(new Intent("cambiarPagina").putExtra("posicion", 10L));
        assertEquals(10, actividad.pager.getCurrentItem());
        assertTrue(actividad.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":10") instanceof EntornoPersonalizado);
    }

    @Test
    public void elServicioSeArrancaYSeEnlazaConElTipoDeReproductorGuardado() throws Exception {
        AtmosphereActivity actividad = iniciarConMediaPlayer();

        // The service must be both started and bound, and the controller must take the player type
        // 1 saved by iniciarConMediaPlayer.
        assertEquals(ReproductorService.class.getName(), shadowOf(actividad).getNextStartedService().getComponent().getClassName());
        assertTrue(ControladorSonidos.getInstance().ismBound());
        assertEquals(1, ControladorSonidos.getInstance().getTIPOREPRODUCTOR());
    }

    @Test
    public void laBarraPausaReanudaYParaTodosLosSonidos() throws Exception {
        AtmosphereActivity actividad = iniciarConMediaPlayer();
        View barra = actividad.findViewById(R.id.barra_botones);
        ImageButton playPause = actividad.findViewById(R.id.boton_play_pause);
        // The bar stays hidden while no sound plays.
        assertEquals(View.GONE, barra.getVisibility());

        RecyclerView grid = actividad.pager.findViewById(R.id.recycler_sonidos);
        // Sounds from the first two cells of the current page's grid; once they play the bar shows
        // with the pause icon.
        grid.getChildAt(0).findViewById(R.id.boton).performClick();
        grid.getChildAt(1).findViewById(R.id.boton).performClick();
        idle();
        assertEquals(View.VISIBLE, barra.getVisibility());
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        // Each press toggles the service between paused and playing and swaps the icon to match.
        playPause.performClick();
        idle();
        assertTrue(Arranque.servicio.isPaused());
        assertEquals(android.R.drawable.ic_media_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        playPause.performClick();
        idle();
        assertFalse(Arranque.servicio.isPaused());
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        // Stop removes every sound from the service and hides the bar again.
        actividad.findViewById(R.id.boton_parar).performClick();
        idle();
        assertEquals(0, Arranque.servicio.getNumSonidos());
        assertEquals(View.GONE, barra.getVisibility());
    }

    @Test
    public void laTarjetaDelTemporizadorMuestraElTiempoYSeCancela() throws Exception {
        AtmosphereActivity actividad = Arranque.iniciar();
        View card = actividad.findViewById(R.id.card_temporizador);
        assertEquals(View.GONE, card.getVisibility());

        enviarLocal(new Intent("cardTemporizador").putExtra("mostrar", true));
        assertEquals(View.VISIBLE, card.getVisibility());
        // 3,725,000 ms is 1 h 2 min 5 s; after one simulated second 3,724,000 ms remain, which the
        // card shows as 01:02:04.
        ControladorSonidos.getInstance().setTemporizador(3725000, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("01:02:04", ((TextView) actividad.findViewById(R.id.texto_temporizador)).getText().toString());

        // Cancelling stops the service's timer and hides the card at once, with no idle in
        // between.
        actividad.findViewById(R.id.boton_cancelar_temporizador).performClick();
        assertFalse(Arranque.servicio.temporizadorActivo());
        assertEquals(View.GONE, card.getVisibility());

        // At the timer's end the service hides the card again.
        enviarLocal(new Intent("cardTemporizador").putExtra("mostrar", true));
        // A 2000 ms timer run for 2500 ms ends on its own, and its end hides the card.
        ControladorSonidos.getInstance().setTemporizador(2000, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void elIconoDelMenuSeOcultaMientrasFavoritosEstaAbierto() throws Exception {
        AtmosphereActivity actividad = Arranque.iniciar();
        View icono = actividad.findViewById(R.id.icono_menu);

        // The icon is hidden directly, as the drawer's PERFILES item does, then delivering the
        // result of the request 999 launch must make it visible again.
        actividad.ocultarIconoMenu();
        assertEquals(View.GONE, icono.getVisibility());
        actividad.startActivityForResult(new Intent(actividad, FavoritosActivity.class), 999);
        Intent abierta = shadowOf(actividad).getNextStartedActivityForResult().intent;
        shadowOf(actividad).receiveResult(abierta, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, icono.getVisibility());
    }

    @Test
    public void unaNotificacionRecibidaSeMuestraAlArrancarUnaSolaVez() throws Exception {
        // A OneSignal result whose payload carries mensaje in its additional data;
        // onNotificationProcessing is not reachable from this package, so it is invoked by
        // reflection on a created extender service.
        OSNotificationReceivedResult recibida = new OSNotificationReceivedResult();
        recibida.payload = new OSNotificationPayload();
        recibida.payload.additionalData = new JSONObject().put("mensaje", "Nuevos sonidos");
        Method procesar = NotificationExtender.class.getDeclaredMethod("onNotificationProcessing", OSNotificationReceivedResult.class);
        procesar.setAccessible(true);
        procesar.invoke(Robolectric.buildService(NotificationExtender.class).create().get(), recibida);

        // The next start of the activity shows the stored message in a dialog.
        Arranque.iniciar();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Nuevos sonidos", shadowOf(dialogo).getMessage().toString());

        // After the dialog record is cleared, a second start shows nothing, so the message is used
        // up by its first display.
        ShadowAlertDialog.reset();
        Arranque.iniciar();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
