/*
 * Robolectric tests for the built-in sound grid. Tests start the app and tap cells of the
 * EntornoRecycler pages, found by their "tipoEntorno" argument. They check the service's players,
 * which are read by reflection from its "reproductores" array keyed by sound id, along with cell
 * icons, volume bars, notifications and the saved player type. Timer tests advance the main looper
 * by hand and trap System.exit through terminaProceso to see whether the app tries to end the
 * process.
 */
package atmosphere.galbetec.com.atmosphere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.SeekBar;

import atmosphere.galbetec.com.atmosphere.player.CustomPlayer;
import atmosphere.galbetec.com.atmosphere.player.MiExoPlayer;
import atmosphere.galbetec.com.atmosphere.player.MiMediaPlayer;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class SonidosTest {

    /**
     * Static so that the static helpers can use it; each test sets it again by calling iniciar.
     */
    static AtmosphereActivity actividad;

    static void iniciar() throws Exception {
        actividad = Arranque.iniciar();
    }

    /**
     * Returns the child at that position of the matching page's grid, or null if no attached page
     * has that tipoEntorno; the child exists only after the grid has been laid out.
     */
    static View celda(int entorno, int fila) {
        for (Fragment pagina : actividad.getSupportFragmentManager().getFragments()) {
            if (pagina instanceof EntornoRecycler && pagina.getArguments().getInt("tipoEntorno") == entorno) {
                return ((RecyclerView) pagina.getView().findViewById(R.id.recycler_sonidos)).getChildAt(fila);
            }
        }
        return null;
    }

    static void tocar(int entorno, int fila) {
        celda(entorno, fila).findViewById(R.id.boton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the resource the button's background was created from, which is compared with a
     * sound's getBotonActivo or getBotonInactivo.
     */
    static int icono(int entorno, int fila) {
        return shadowOf(celda(entorno, fila).findViewById(R.id.boton).getBackground()).getCreatedFromResId();
    }

    static Sonido sonido(int id) {
        return ControladorSonidos.getInstance().getTodosLosSonidos().get(id);
    }

    /**
     * Null when the service holds no player for that id, which the tests read as stopped.
     */
    static CustomPlayer reproductor(int id) {
        return ReflectionHelpers.<SparseArray<CustomPlayer>>getField(Arranque.servicio, "reproductores").get(id);
    }

    /**
     * Works only for the MediaPlayer type of player; with the ExoPlayer type the cast fails.
     */
    static MediaPlayer mediaPlayer(int id) {
        return ((MiMediaPlayer) reproductor(id)).getmCurrentPlayer();
    }

    private static float volumen(int id) {
        return shadowOf(mediaPlayer(id)).getLeftVolume();
    }

    /** Runs the code with System.exit trapped; true if it tried to end the process. */
    static boolean terminaProceso(Runnable codigo) {
        // The previous manager is saved so that finally restores it, even when the code throws
        // something else.
        SecurityManager previo = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int estado) {
                // Turns the exit into an exception, so the test JVM keeps running.
                throw new SecurityException();
            }

            @Override
            public void checkPermission(Permission permiso) {
            }
        });
        try {
            codigo.run();
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            System.setSecurityManager(previo);
        }
    }

    private static boolean terminaTras(long milisegundos) {
        return terminaProceso(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milisegundos)));
    }

    /**
     * Clicks the drawer's switch and returns the player type it saved, or 0 when nothing is saved.
     */
    private static int cambiarReproductor() {
        actividad.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedReproductor", 0).getInt("reproductor", 0);
    }

    @Test
    public void unToqueReproduceElSonidoYOtroLoPara() throws Exception {
        iniciar();
        View barra = celda(1, 3).findViewById(R.id.barraVolumen);

        // Row 3 of the beach page is id 103: the service plays it and that cell is refreshed.
        tocar(1, 3);
        assertTrue(mediaPlayer(103).isPlaying());
        assertEquals(0.5f, volumen(103), 0.001f);
        assertEquals(sonido(103).getBotonActivo(), icono(1, 3));
        assertEquals(View.VISIBLE, barra.getVisibility());
        assertEquals("atmosphere_channel", shadowOf(Arranque.servicio).getLastForegroundNotification().getChannelId());
        // Unpaid, the notification has no buttons.
        assertNull(shadowOf(Arranque.servicio).getLastForegroundNotification().actions);

        // The second tap removes the player, restores the idle icon, hides the bar and takes the
        // service out of the foreground.
        tocar(1, 3);
        assertNull(reproductor(103));
        assertEquals(sonido(103).getBotonInactivo(), icono(1, 3));
        assertEquals(View.INVISIBLE, barra.getVisibility());
        assertTrue(shadowOf(Arranque.servicio).isForegroundStopped());
    }

    /**
     * Nine sounds is the cap: the tenth tap only shows the toast and creates no player for id 10.
     */
    @Test
    public void conNueveSonidosElDecimoSeRechazaYUnoActivoAunSePara() throws Exception {
        iniciar();
        for (int fila = 0; fila < 9; fila++) {
            tocar(0, fila);
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        tocar(0, 9);
        assertEquals(actividad.getString(R.string.aviso_maximo), ShadowToast.getTextOfLatestToast());
        assertNull(reproductor(10));

        // Stopping id 9 frees a slot, so the same tenth tap now succeeds.
        tocar(0, 8);
        assertNull(reproductor(9));
        // Id 10 (isochronic) is row 9 of the binaural page, which starts at id 1.
        tocar(0, 9);
        assertTrue(mediaPlayer(10).isPlaying());
        assertEquals(sonido(10).getBotonActivo(), icono(0, 9));
        assertEquals(sonido(9).getBotonInactivo(), icono(0, 8));
    }

    @Test
    public void unSonidoTocadoEnPausaCallaHastaQueSeReanuda() throws Exception {
        iniciar();
        tocar(0, 0);
        tocar(0, 1);
        // The bar button pauses everything. A sound tapped meanwhile gets a player that stays
        // silent, and resuming starts all three.
        actividad.findViewById(R.id.boton_play_pause).performClick();
        tocar(0, 2);
        assertFalse(mediaPlayer(3).isPlaying());

        actividad.findViewById(R.id.boton_play_pause).performClick();
        for (int id = 1; id <= 3; id++) {
            assertTrue(mediaPlayer(id).isPlaying());
        }
    }

    @Test
    public void laBarraDeVolumenFijaElVolumenDelReproductor() throws Exception {
        iniciar();
        tocar(0, 0);
        ((SeekBar) celda(0, 0).findViewById(R.id.barraVolumen)).setProgress(30);
        assertEquals(0.3f, volumen(1), 0.001f);
        // Each sound has a next player for the loop handover; the bar sets both, so the volume
        // survives the switch.
        MediaPlayer siguiente = ReflectionHelpers.getField(reproductor(1), "mNextPlayer");
        assertEquals(0.3f, shadowOf(siguiente).getLeftVolume(), 0.001f);
    }

    @Test
    public void elInterruptorGuardaElTipoParaLoQueSuenaYCambiaElReproductor() throws Exception {
        iniciar();
        tocar(0, 0);
        // Switching to type 2 while a sound plays stops everything and hides the play/pause bar.
        assertEquals(2, cambiarReproductor());
        assertFalse(sonido(1).isActivo());
        assertEquals(0, Arranque.servicio.getNumSonidos());
        assertEquals(View.GONE, actividad.findViewById(R.id.barra_botones).getVisibility());

        // ExoPlayer has no decoders here: its player is built on the raw sound, prepared and set to
        // play. Once prepared it buffers, or falls back to idle with an error when its thread fails.
        tocar(0, 0);
        SimpleExoPlayer exo = ReflectionHelpers.getField(reproductor(1), "player");
        assertEquals(RawResourceDataSource.buildRawResourceUri(sonido(1).getIdRawSonido()), exo.getCurrentMediaItem().playbackProperties.uri);
        assertTrue(exo.getPlaybackState() != Player.STATE_IDLE || exo.getPlayerError() != null);
        assertTrue(exo.getPlayWhenReady());

        // Switching back to 1 leaves the ExoPlayer idle, and new taps use MediaPlayer again.
        assertEquals(1, cambiarReproductor());
        assertEquals(Player.STATE_IDLE, exo.getPlaybackState());
        tocar(0, 1);
        assertTrue(mediaPlayer(2).isPlaying());
    }

    @Test
    public void sinEleccionGuardadaDecideElFabricante() throws Exception {
        // With no saved type, this manufacturer string leads to the ExoPlayer type; a saved 1
        // overrides it on the next start.
        ShadowBuild.setManufacturer("samsung");
        iniciar();
        tocar(0, 0);
        assertTrue(reproductor(1) instanceof MiExoPlayer);

        RuntimeEnvironment.getApplication().getSharedPreferences("sharedReproductor", 0).edit().putInt("reproductor", 1).commit();
        iniciar();
        tocar(0, 0);
        assertTrue(reproductor(1) instanceof MiMediaPlayer);
    }

    @Test
    public void alAcabarElTemporizadorTodoBajaPasoAPasoYSeParaYSoloConCerrarTermina() throws Exception {
        iniciar();
        tocar(0, 0);
        tocar(0, 1);
        ((SeekBar) celda(0, 1).findViewById(R.id.barraVolumen)).setProgress(30);

        // 75 steps of 200 ms; at 1000 ms the one-second sounds hand over to their next player.
        ControladorSonidos.getInstance().setTemporizador(300, false);
        // One step has passed at 500 ms: 0.5 − 0.5/75 ≈ 0.4933, and row 2 fades from its own 0.3
        // to 0.296.
        assertFalse(terminaTras(300 + 200));
        assertEquals(0.5f - 0.5f / 75, volumen(1), 0.0001f);
        assertEquals(0.3f - 0.3f / 75, volumen(2), 0.0001f);
        // Another 550 ms reaches 1050, past the steps at 700 and 900, so three steps in all.
        assertFalse(terminaTras(550));
        assertEquals(0.5f - 3 * 0.5f / 75, volumen(1), 0.0001f);
        // Another 14350 ms reaches 15400, past the 75th step at 300 + 75 × 200 = 15300. Every
        // sound is stopped by then, with no exit because the flag was false.
        assertFalse(terminaTras(71 * 200 + 150));
        assertEquals(0, Arranque.servicio.getNumSonidos());
        assertFalse(sonido(1).isActivo());

        // With true, the same run ends by trying to exit the process.
        ControladorSonidos.getInstance().setTemporizador(300, true);
        assertTrue(terminaTras(300 + 75 * 200));
    }

    @Test
    public void cadaPasoDelFadeOutBajaElVolumenHastaCeroYNoMenos() throws Exception {
        iniciar();
        tocar(0, 0);
        // Type 2 makes id 2 use the ExoPlayer type, so the loop checks one player of each kind.
        ControladorSonidos.getInstance().setTIPOREPRODUCTOR(2);
        tocar(0, 1);
        for (int id = 1; id <= 2; id++) {
            reproductor(id).cambiarVolumen(0.25f);
            reproductor(id).configurarVolumenFadeOut(0.1f);
            // Starting from 0.25 with a step of 0.1, the volume goes to 0.15, then 0.05, then 0
            // instead of −0.05, and it stays at 0.
            for (float esperado : new float[] {0.15f, 0.05f, 0f, 0f}) {
                reproductor(id).fadeOutStep();
                assertEquals(esperado, reproductor(id).getVolumen(), 0.0001f);
            }
        }
        // The MediaPlayer itself ends at volume 0, not only the stored value.
        assertEquals(0f, volumen(1), 0f);
    }
}
