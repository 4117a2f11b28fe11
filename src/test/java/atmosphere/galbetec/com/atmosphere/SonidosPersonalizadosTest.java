/*
 * Robolectric tests for the page of imported sounds at pager index 10. Each test seeds the
 * "Sonidos_importados_3" preferences with file paths and starts the app through Arranque.iniciar.
 * It then finds the EntornoPersonalizado fragment's view and drives its rows by clicks. It checks
 * the list, the stored entries, toasts, log lines and the service's single player for imported
 * sounds, which it reads by reflection. After every click, refrescar idles the main looper and
 * lays the page out again so that rows can be fetched by index.
 */
package atmosphere.galbetec.com.atmosphere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import atmosphere.galbetec.com.atmosphere.utils.PlayPauseView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class SonidosPersonalizadosTest {

    /**
     * The add button needs this permission before it opens the audio picker; the tests grant it,
     * deny it or answer its request.
     */
    private static final String PERMISO = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * Gives a fresh folder for each test, so created files really exist on disk, as the page's
     * start-up check requires.
     */
    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    private AtmosphereActivity actividad;
    /**
     * The fragment's root view, set by iniciar; it stays null if no EntornoPersonalizado fragment
     * is attached, and refrescar then fails.
     */
    private View pagina;

    /**
     * This is the same store the page reads; mode 0 is MODE_PRIVATE, and each path is kept with
     * itself as both key and value.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Sonidos_importados_3", 0);
    }

    /** Starts the app with these files kept in prefs and shows page 10. */
    private void iniciar(String... rutas) throws Exception {
        // commit finishes before the app starts, so the page finds these entries when it loads its
        // list.
        SharedPreferences.Editor editor = prefs().edit();
        for (String ruta : rutas) editor.putString(ruta, ruta);
        editor.commit();
        actividad = Arranque.iniciar();
        // false skips the scroll animation, so one idle is enough for the page fragment to be
        // created and attached.
        actividad.pager.setCurrentItem(10, false);
        shadowOf(Looper.getMainLooper()).idle();
        // If several EntornoPersonalizado fragments were attached, the last one found would win.
        for (Fragment f : actividad.getSupportFragmentManager().getFragments()) {
            if (f instanceof EntornoPersonalizado) pagina = f.getView();
        }
        refrescar();
    }

    /**
     * Idling runs posted work such as adapter updates and toasts. The exact 400×1400 measure and
     * layout then makes the RecyclerView bind its rows, which it only does during layout.
     */
    private void refrescar() {
        shadowOf(Looper.getMainLooper()).idle();
        pagina.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY));
        pagina.layout(0, 0, 400, 1400);
    }

    private RecyclerView lista() {
        return pagina.findViewById(R.id.recycler_sonidos);
    }

    /**
     * A child index equals the adapter position only while every row fits and nothing has
     * scrolled, which holds for the one- and two-row lists used here.
     */
    private View fila(int i) {
        return lista().getChildAt(i);
    }

    private void tocar(int fila, int id) {
        fila(fila).findViewById(id).performClick();
        refrescar();
    }

    /**
     * newFile creates an empty file; its absolute path is the form the page stores and shows.
     */
    private String archivo(String nombre) throws Exception {
        return carpeta.newFile(nombre).getAbsolutePath();
    }

    /**
     * Reads the service's private player for imported sounds; null means none is loaded, for
     * example after a delete or a finished timer.
     */
    private MediaPlayer reproductor() throws Exception {
        Field campo = ReproductorService.class.getDeclaredField("reproductorPersonalizados");
        campo.setAccessible(true);
        return (MediaPlayer) campo.get(Arranque.servicio);
    }

    @Test
    public void anadirConPermisoAbreElSelectorYGuardaElArchivo() throws Exception {
        iniciar();
        // With no stored entries, the placeholder card is shown.
        assertEquals(View.VISIBLE, pagina.findViewById(R.id.carta_no_sonidos).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISO);

        pagina.findViewById(R.id.floating_action_button).performClick();

        // The click starts a chooser that wraps the pick intent in EXTRA_INTENT, so the test
        // unwraps it to check the action and the Uri.
        ShadowActivity.IntentForResult selector = selector();
        Intent pick = selector.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, pick.getData());
        String ruta = archivo("lluvia.mp3");
        Uri elegido = Uri.parse("content://musica/7");
        // The cursor is registered for the chosen Uri with only the DATA column, so the page's
        // query on that Uri returns the temporary file's path.
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(MediaStore.MediaColumns.DATA));
        cursor.setResults(new Object[][]{{ruta}});
        shadowOf(actividad.getContentResolver()).setCursor(elegido, cursor);
        // The result is delivered to the activity under the chooser's intent, and the fragment
        // receives it through the activity.
        shadowOf(actividad).receiveResult(selector.intent, Activity.RESULT_OK, new Intent().setData(elegido));
        refrescar();

        assertEquals(1, lista().getAdapter().getItemCount());
        assertEquals("lluvia.mp3", ((TextView) fila(0).findViewById(R.id.nombrePersonalizado)).getText().toString());
        assertEquals(ruta, prefs().getString(ruta, null));
        assertEquals(View.GONE, pagina.findViewById(R.id.carta_no_sonidos).getVisibility());

        // An app that gives no cursor for its Uri adds nothing.
        pagina.findViewById(R.id.floating_action_button).performClick();
        // The earlier selector() call drained the first chooser, so this call returns the one from
        // the second click.
        shadowOf(actividad).receiveResult(selector().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nube/1")));
        refrescar();
        assertEquals(1, lista().getAdapter().getItemCount());
    }

    @Test
    public void alArrancarSeLeeLaListaYSeQuitanLosArchivosQueFaltan() throws Exception {
        String existe = archivo("mar.ogg");
        // falta names a path where no file was created.
        String falta = new File(carpeta.getRoot(), "borrado.ogg").getAbsolutePath();
        iniciar(existe, falta);

        assertEquals(1, lista().getAdapter().getItemCount());
        assertEquals("mar.ogg", ((TextView) fila(0).findViewById(R.id.nombrePersonalizado)).getText().toString());
        // getAll equal to exactly this map shows the missing path was removed from the store, not
        // only left out of the list.
        assertEquals(Collections.singletonMap(existe, existe), prefs().getAll());
        assertEquals(View.GONE, pagina.findViewById(R.id.carta_no_sonidos).getVisibility());
    }

    @Test
    public void tocarReproducePausaReanudaYRechazaOtro() throws Exception {
        iniciar(archivo("a.mp3"), archivo("b.mp3"));
        // The test reads the first row's name instead of assuming a.mp3, so the checks hold
        // whatever order the page lists the two files in.
        String nombre = ((TextView) fila(0).findViewById(R.id.nombrePersonalizado)).getText().toString();

        tocar(0, R.id.play_pause_view);
        MediaPlayer mp = reproductor();
        String ruta = new File(carpeta.getRoot(), nombre).getAbsolutePath();
        assertEquals(DataSource.toDataSource(ruta), shadowOf(mp).getDataSource());
        assertTrue(mp.isPlaying());
        assertTrue(mp.isLooping());
        // The test expects a fresh player at volume 0.5, and the row's PlayPauseView reports
        // isPlay() false while the idle row reports true.
        assertEquals(0.5f, shadowOf(mp).getLeftVolume(), 0.001f);
        assertFalse(((PlayPauseView) fila(0).findViewById(R.id.play_pause_view)).isPlay());
        assertTrue(((PlayPauseView) fila(1).findViewById(R.id.play_pause_view)).isPlay());

        // Only one imported sound plays at a time: tapping another row shows the toast and keeps
        // the same player, still playing.
        tocar(1, R.id.play_pause_view);
        assertEquals(actividad.getString(R.string.sonido_reproduciendose_otro), ShadowToast.getTextOfLatestToast());
        assertTrue(mp.isPlaying());
        assertSame(mp, reproductor());
        assertTrue(((PlayPauseView) fila(1).findViewById(R.id.play_pause_view)).isPlay());

        // Tapping the playing row pauses it and the next tap resumes it, with no new player.
        tocar(0, R.id.play_pause_view);
        assertFalse(ControladorSonidos.getInstance().isPersonalizadoPlaying());
        assertTrue(((PlayPauseView) fila(0).findViewById(R.id.play_pause_view)).isPlay());
        tocar(0, R.id.play_pause_view);
        assertTrue(ControladorSonidos.getInstance().isPersonalizadoPlaying());
    }

    @Test
    public void pausarTodoLoPausaYReanudarLoVuelveATocar() throws Exception {
        iniciar(archivo("a.mp3"), archivo("b.mp3"));
        tocar(0, R.id.play_pause_view);
        MediaPlayer mp = reproductor();

        // The global pause reaches the imported player and its row shows the idle state; resuming
        // reuses the same MediaPlayer.
        ControladorSonidos.getInstance().pausarTodosSonidos();
        refrescar();
        assertTrue(ControladorSonidos.getInstance().isPaused());
        assertFalse(mp.isPlaying());
        assertTrue(((PlayPauseView) fila(0).findViewById(R.id.play_pause_view)).isPlay());

        ControladorSonidos.getInstance().reanudarTodosSonidos();
        assertSame(mp, reproductor());
        assertTrue(mp.isPlaying());
    }

    /**
     * Row 1 plays and then everything is paused. Deleting row 0, the row not playing, still clears
     * the player. The remaining file moves to row 0, and tapping it must start playback even
     * though the global pause was on.
     */
    @Test
    public void borrarOtraFilaConElSonidoEnPausaLoParaYOtroSePuedeReproducir() throws Exception {
        iniciar(archivo("a.mp3"), archivo("b.mp3"));
        tocar(1, R.id.play_pause_view);
        ControladorSonidos.getInstance().pausarTodosSonidos();

        tocar(0, R.id.imagenBorrar);
        assertNull(reproductor());
        tocar(0, R.id.play_pause_view);

        assertTrue(ControladorSonidos.getInstance().isPersonalizadoPlaying());
    }

    @Test
    public void laBarraDeUnaFilaCambiaElVolumenDeSuSonido() throws Exception {
        iniciar(archivo("a.mp3"), archivo("b.mp3"));
        tocar(0, R.id.play_pause_view);

        ((SeekBar) fila(0).findViewById(R.id.volumenPersonalizado)).setProgress(80);
        ((SeekBar) fila(1).findViewById(R.id.volumenPersonalizado)).setProgress(30);
        assertEquals(0.8f, shadowOf(reproductor()).getLeftVolume(), 0.001f);

        // Pausing row 0 frees the slot, so row 1 gets a new player built from its bar's 30, that
        // is 0.3, and the bar keeps that value.
        tocar(0, R.id.play_pause_view);
        tocar(1, R.id.play_pause_view);
        assertEquals(0.3f, shadowOf(reproductor()).getLeftVolume(), 0.001f);
        assertEquals(30, ((SeekBar) fila(1).findViewById(R.id.volumenPersonalizado)).getProgress());
    }

    @Test
    public void alAcabarElTemporizadorBajaDesdeSuVolumenYSePara() throws Exception {
        iniciar(archivo("a.mp3"));
        ((SeekBar) fila(0).findViewById(R.id.volumenPersonalizado)).setProgress(80);
        tocar(0, R.id.play_pause_view);
        MediaPlayer mp = reproductor();

        // The first step comes 200 ms after the 300 passed here. The fade starts from the row's
        // 0.8, not from a default: one of 75 steps gives 0.8 − 0.8/75 ≈ 0.7893.
        ControladorSonidos.getInstance().setTemporizador(300, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300 + 200));
        assertEquals(0.8f - 0.8f / 75, shadowOf(mp).getLeftVolume(), 0.0001f);
        // Another 75 steps of 200 ms cover the rest of the fade; afterwards the player is gone and
        // the row shows idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(75 * 200));
        refrescar();

        assertNull(reproductor());
        assertTrue(((PlayPauseView) fila(0).findViewById(R.id.play_pause_view)).isPlay());
    }

    @Test
    public void borrarMientrasSuenaLoParaYQuitaFilaYPreferencia() throws Exception {
        iniciar(archivo("a.mp3"));
        tocar(0, R.id.play_pause_view);

        // Deleting the playing row stops it, removes the row and its stored entry, and brings back
        // the empty-list card.
        tocar(0, R.id.imagenBorrar);

        assertFalse(ControladorSonidos.getInstance().isPersonalizadoPlaying());
        assertNull(reproductor());
        assertEquals(0, lista().getAdapter().getItemCount());
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(View.VISIBLE, pagina.findViewById(R.id.carta_no_sonidos).getVisibility());
    }

    @Test
    public void sinPermisoDenegadoYNoVolverAPreguntarSoloSeRegistran() throws Exception {
        iniciar(archivo("a.mp3"));
        // The start's request for calls is answered first: Android holds one request at a time.
        responder(new String[]{Manifest.permission.READ_PHONE_STATE}, PackageManager.PERMISSION_DENIED);
        // A sound is already playing, so the test can check that clicking the add button stops it.
        tocar(0, R.id.play_pause_view);
        String[] permisos = {PERMISO};
        View boton = pagina.findViewById(R.id.floating_action_button);

        // Without the permission, the click asks for it and stops the imported sound, and the row
        // returns to idle.
        boton.performClick();
        refrescar();
        assertFalse(ControladorSonidos.getInstance().isPersonalizadoPlaying());
        assertTrue(((PlayPauseView) fila(0).findViewById(R.id.play_pause_view)).isPlay());
        // The rationale flag is read when the answer arrives, so it is set before each denial:
        // true leads to the log "DENIED" and false to "NEVER".
        shadowOf(actividad.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISO, true);
        responder(permisos, PackageManager.PERMISSION_DENIED);
        boton.performClick();
        shadowOf(actividad.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISO, false);
        responder(permisos, PackageManager.PERMISSION_DENIED);

        assertEquals(Arrays.asList("DENIED", "NEVER"), mensajes());
        // Neither denial opened the picker.
        assertNull(selector());

        boton.performClick();
        responder(permisos, PackageManager.PERMISSION_GRANTED);
        // The support library puts the fragment's index in the upper 16 bits of the request code,
        // so the mask keeps the picker's own code.
        assertEquals(EntornoPersonalizado.ID_INTENT_PICKER, selector().requestCode & 0xffff);
    }

    /** The audio picker's chooser among the activities started, or null. */
    private ShadowActivity.IntentForResult selector() {
        // Drains every queued started activity and keeps the last chooser. A second call returns
        // null unless something new has been started since.
        ShadowActivity.IntentForResult elegido = null, siguiente;
        while ((siguiente = shadowOf(actividad).getNextStartedActivityForResult()) != null) {
            if (Intent.ACTION_CHOOSER.equals(siguiente.intent.getAction())) elegido = siguiente;
        }
        return elegido;
    }

    /**
     * Checks that the pending request asks for exactly these permissions, then answers it with one
     * result; the result array has a single element, so pass a single permission.
     */
    private void responder(String[] permisos, int resultado) {
        ShadowActivity.PermissionsRequest peticion = shadowOf(actividad).getLastRequestedPermission();
        assertEquals(Arrays.asList(permisos), Arrays.asList(peticion.requestedPermissions));
        // As the system answers: through dispatchActivityResult, which also ends the pending request.
        Intent respuesta = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permisos)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{resultado});
        // "@android:requestPermissions:" is the who string Activity uses for its own permission
        // requests; the last argument is only a reason label.
        ReflectionHelpers.callInstanceMethod(Activity.class, actividad, "dispatchActivityResult",
                ClassParameter.from(String.class, "@android:requestPermissions:"),
                ClassParameter.from(int.class, peticion.requestCode), ClassParameter.from(int.class, Activity.RESULT_OK),
                ClassParameter.from(Intent.class, respuesta), ClassParameter.from(String.class, "permisos"));
    }

    /**
     * Collects the messages logged under "Entorno Personalizao", dropping those that begin with
     * "on", so only outcome messages such as DENIED and NEVER remain.
     */
    private static java.util.List<String> mensajes() {
        java.util.List<String> mensajes = new java.util.ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Entorno Personalizao")) {
            if (!item.msg.startsWith("on")) mensajes.add(item.msg);
        }
        return mensajes;
    }
}
