/*
 * Exercises the favourites screen on top of the main screen that SonidosTest starts. Each test
 * first resets the favourites manager singleton and the FileProvider root cache. It then builds a
 * mix, opens FavoritosActivity and works its cards: saving, recolouring, editing, deleting,
 * playing and sharing. Results are checked through the favs JSON string in the sharedFavoritos
 * preferences and through toasts. They are also checked through the active sounds and volumes of
 * the bound service, and through intents. Card 0 is the new-favourite card, and saved favourites
 * follow from position 1 with the newest first.
 */
package atmosphere.galbetec.com.atmosphere;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import atmosphere.galbetec.com.atmosphere.favoritos.FavoritosActivity;
import atmosphere.galbetec.com.atmosphere.favoritos.GestorFavoritos;
import atmosphere.galbetec.com.atmosphere.viewHolders.NuevoFavSinSonidosViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class FavoritosTest {

    /**
     * The JSON mezcla plus a save produces: positions 0 and 2 on the binaural page are stored as
     * ids 1 and 3. Position 0 keeps 0.5, and progress 30 becomes 0.3. The colour is the default
     * one.
     */
    private static final String NOCHE = "[{\"nombre\":\"Noche\",\"color\":\"#2062af\",\"sonidos\":"
            + "[{\"idSonido\":1,\"volumen\":0.5},{\"idSonido\":3,\"volumen\":0.3}]}]";

    private AtmosphereActivity principal;

    @Before
    public void iniciar() throws Exception {
        // The manager is a singleton like the controller: a new test starts with no favourites.
        Field gestor = GestorFavoritos.class.getDeclaredField("instance");
        // Without this reset, favourites saved by one test would still be in memory when the next
        // test starts.
        gestor.setAccessible(true);
        gestor.set(null, null);
        // FileProvider keeps its roots across tests, and each test has its own storage folders.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Must come after the two resets, because it starts the main screen whose activity is kept
        // in principal.
        SonidosTest.iniciar();
        principal = SonidosTest.actividad;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the first and third binaural sounds, the third at 30. */
    private void mezcla() {
        // Taps cell 0 and then cell 2 of page 0, so the mix has two sounds in that order.
        SonidosTest.tocar(0, 0);
        SonidosTest.tocar(0, 2);
        ((SeekBar) SonidosTest.celda(0, 2).findViewById(R.id.barraVolumen)).setProgress(30);
    }

    private static FavoritosActivity abrir() {
        // idle after setup lets the picker lay out its cards, so findViewHolderForAdapterPosition
        // can find them.
        FavoritosActivity favoritos = Robolectric.buildActivity(FavoritosActivity.class).setup().get();
        idle();
        return favoritos;
    }

    private static RecyclerView.ViewHolder card(FavoritosActivity favoritos, int posicion) {
        // Returns null for a position that has not been laid out, so callers open the screen and
        // idle first.
        return ((RecyclerView) favoritos.findViewById(R.id.picker_favoritos)).findViewHolderForAdapterPosition(posicion);
    }

    private static void guardar(View card, String nombre) {
        // The name is typed into the dialog's own view, which is an EditText, before the positive
        // button is pressed.
        card.findViewById(R.id.botonGuardarNuevoFav).performClick();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialogo).getView()).setText(nombre);
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void guardarNoche() {
        // Builds the mix and saves it as Noche from a freshly opened screen.
        mezcla();
        guardar(card(abrir(), 0).itemView, "Noche");
    }

    private String favs() {
        // An empty string means nothing has been saved yet, and unNombreVacioNoGuardaNada relies
        // on this.
        return principal.getSharedPreferences("sharedFavoritos", 0).getString("favs", "");
    }

    private static int color(View card) {
        return ((ColorDrawable) card.findViewById(R.id.barraSuperior).getBackground()).getColor();
    }

    private static String celda(View card, int i) {
        // Each cell is read as title plus progress, for example "title 30", so one string covers
        // both.
        View celda = ((GridView) card.findViewById(R.id.grid_favoritos)).getChildAt(i);
        return ((TextView) celda.findViewById(R.id.tituloSonido)).getText() + " "
                + ((SeekBar) celda.findViewById(R.id.barraVolumen)).getProgress();
    }

    private String titulo(int posicion) {
        return ((TextView) SonidosTest.celda(0, posicion).findViewById(R.id.tituloSonido)).getText().toString();
    }

    private static void arrastrar(SeekBar barra, float desde, float hasta) {
        // All three events share one down time and are 10 ms apart. The lift at hasta is what lets
        // editing store the new volume.
        long t = SystemClock.uptimeMillis();
        float y = barra.getHeight() / 2f;
        barra.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, barra.getWidth() * desde, y, 0));
        barra.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, barra.getWidth() * hasta, y, 0));
        barra.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, barra.getWidth() * hasta, y, 0));
    }

    @Test
    public void guardaLaMezclaConNombreYColor() {
        mezcla();
        FavoritosActivity favoritos = abrir();
        View card = card(favoritos, 0).itemView;
        // The new-favourite card lists the playing sounds in play order, each with its volume as a
        // percentage.
        assertEquals(titulo(0) + " 50", celda(card, 0));
        assertEquals(titulo(2) + " 30", celda(card, 1));

        card.findViewById(R.id.colorButton).performClick();
        idle();
        ViewGroup muestras = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
        // Second row, first swatch: #00695C, whose hex starts with zeros.
        ((ViewGroup) muestras.getChildAt(1)).getChildAt(0).performClick();
        // Opaque alpha is added on top of the swatch's colour.
        assertEquals(0xFF00695C, color(card));

        guardar(card, "Noche");
        // The swatch's colour is stored as lowercase hex in place of the default.
        assertEquals(NOCHE.replace("#2062af", "#00695c"), favs());
        assertEquals(principal.getString(R.string.snackbar_perfilGuardado), ShadowToast.getTextOfLatestToast());
        // A successful save closes the screen with RESULT_OK.
        assertTrue(favoritos.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(favoritos).getResultCode());
    }

    @Test
    public void unNombreVacioNoGuardaNada() {
        mezcla();
        FavoritosActivity favoritos = abrir();
        // An empty name shows the prompt toast, writes nothing and leaves the screen open.
        guardar(card(favoritos, 0).itemView, "");
        assertEquals(principal.getString(R.string.mensaje_dialogo_nuevoPerfil), ShadowToast.getTextOfLatestToast());
        assertEquals("", favs());
        assertFalse(favoritos.isFinishing());
    }

    @Test
    public void cadaFavoritoMuestraNombreColorYSonidosElUltimoPrimero() {
        guardarNoche();
        // The second favourite saves the same mix under Dia. On the next opening it sits at
        // position 1, ahead of Noche.
        guardar(card(abrir(), 0).itemView, "Dia");
        View card = card(abrir(), 1).itemView;
        assertEquals("Dia", ((TextView) card.findViewById(R.id.tituloFavoritoTV)).getText().toString());
        // Dia never chose a colour, so it shows the default #2062af with opaque alpha.
        assertEquals(0xFF2062AF, color(card));
        assertEquals(titulo(0) + " 50", celda(card, 0));
        assertEquals(titulo(2) + " 30", celda(card, 1));
    }

    @Test
    public void sinSonidosLaPrimeraCardEsLaOtraYSeAbreEnElPrimerFavorito() {
        guardarNoche();
        // Stopping every sound changes card 0 into the view holder for a favourite with no sounds.
        principal.findViewById(R.id.boton_parar).performClick();
        FavoritosActivity favoritos = abrir();
        assertTrue(card(favoritos, 0) instanceof NuevoFavSinSonidosViewHolder);
        View primero = card(favoritos, 1).itemView;
        View lista = favoritos.findViewById(R.id.picker_favoritos);
        // The picker scrolls so the first saved favourite is centred, which integer halves of the
        // list width and card edges check.
        assertEquals(lista.getWidth() / 2, (primero.getLeft() + primero.getRight()) / 2);
    }

    /** Saves the "Noche" favourite and opens its card for editing. */
    private View editarNoche() {
        guardarNoche();
        View card = card(abrir(), 1).itemView;
        // Card 1 is Noche, the only saved favourite. Pressing edit and then idling shows its
        // editable fields.
        card.findViewById(R.id.editButton).performClick();
        idle();
        return card;
    }

    @Test
    public void editarGuardaElNuevoNombreYElVolumenAlLevantarElDedo() {
        View card = editarNoche();
        SeekBar barra = ((GridView) card.findViewById(R.id.grid_favoritos)).getChildAt(1).findViewById(R.id.barraVolumen);
        // Dragging from 20 % to 80 % of the bar's width and lifting stores the bar's final
        // progress.
        arrastrar(barra, 0.2f, 0.8f);
        ((EditText) card.findViewById(R.id.tituloFavoritoET)).setText("Tarde");
        card.findViewById(R.id.botonGuardarFavExistente).performClick();
        assertEquals("Tarde", ((TextView) card.findViewById(R.id.tituloFavoritoTV)).getText().toString());
        // The stored volume is progress divided by 100, written by String.valueOf, so progress 80
        // gives "0.8".
        assertEquals(NOCHE.replace("Noche", "Tarde").replace("0.3", String.valueOf(barra.getProgress() / 100f)), favs());
    }

    @Test
    public void editarConNombreVacioYSinLevantarElDedoGuardaLoQueHabia() {
        View card = editarNoche();
        ((SeekBar) ((GridView) card.findViewById(R.id.grid_favoritos)).getChildAt(1).findViewById(R.id.barraVolumen)).setProgress(90);
        card.findViewById(R.id.botonGuardarFavExistente).performClick();
        assertEquals("Noche", ((TextView) card.findViewById(R.id.tituloFavoritoTV)).getText().toString());
        assertEquals(NOCHE, favs());
    }

    @Test
    public void borrarQuitaElFavoritoYVuelve() {
        guardarNoche();
        FavoritosActivity favoritos = abrir();
        View card = card(favoritos, 1).itemView;
        card.findViewById(R.id.editButton).performClick();
        card.findViewById(R.id.botonBorrarFavExistente).performClick();
        // Deleting the only favourite leaves an empty JSON array, not an empty string.
        assertEquals("[]", favs());
        assertEquals(principal.getString(R.string.snackbar_perfilBorrado), ShadowToast.getTextOfLatestToast());
        assertTrue(favoritos.isFinishing());
    }

    @Test
    public void reproducirCambiaLaMezclaPorLaDelFavorito() {
        guardarNoche();
        SonidosTest.tocar(0, 0);
        SonidosTest.tocar(0, 1);
        ((SeekBar) SonidosTest.celda(0, 2).findViewById(R.id.barraVolumen)).setProgress(80);
        FavoritosActivity favoritos = abrir();
        card(favoritos, 1).itemView.findViewById(R.id.botonReproducirFavExistente).performClick();
        idle();
        // Playing the favourite leaves exactly ids 1 and 3 active, at the volumes stored in NOCHE.
        assertArrayEquals(new int[]{1, 3}, ControladorSonidos.getInstance().getSonidosActivos());
        assertEquals(0.5f, Arranque.servicio.getVolumenReproductor(1), 0);
        assertEquals(0.3f, Arranque.servicio.getVolumenReproductor(3), 0);
        assertTrue(favoritos.isFinishing());
        // Playing also closes the favourites screen and shows the main screen's button bar.
        assertEquals(View.VISIBLE, principal.findViewById(R.id.barra_botones).getVisibility());
    }

    private static Intent compartido(Activity actividad) {
        // Sharing starts a chooser wrapping an ACTION_SEND intent, and this returns the inner
        // intent.
        Intent selector = shadowOf(actividad).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        return envio;
    }

    @Test
    public void compartirSinPermisoPasaPorElFileProvider() {
        guardarNoche();
        FavoritosActivity favoritos = abrir();
        View card = card(favoritos, 1).itemView;
        card.findViewById(R.id.botonCompartirFavExistente).performClick();
        Intent envio = compartido(favoritos);
        // Without the storage permission, the card image is written as PNG to images/image.png in
        // the cache folder and served through the FileProvider.
        assertEquals(Uri.parse("content://com.galbetec.atmosphere.fileprovider/images/image.png"),
                envio.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/png", envio.getType());
        File imagen = new File(favoritos.getCacheDir(), "images/image.png");
        // The image is a capture of the card, so its width matches the card's width.
        assertEquals(card.getWidth(), BitmapFactory.decodeFile(imagen.getPath()).getWidth());
    }

    @Test
    public void compartirConPermisoOfreceElJpegGuardado() throws Exception {
        shadowOf(principal.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        guardarNoche();
        FavoritosActivity favoritos = abrir();
        for (int posicion = 0; posicion < 2; posicion++) {
            View card = card(favoritos, posicion).itemView;
            // With the permission granted, both the new-favourite card and the saved card share a
            // JPEG.
            card.findViewById(posicion == 0 ? R.id.botonCompartirNuevoFav : R.id.botonCompartirFavExistente).performClick();
            Intent envio = compartido(favoritos);
            assertEquals("image/jpeg", envio.getType());
            Uri uri = envio.getParcelableExtra(Intent.EXTRA_STREAM);
            // The regex removes everything after the last slash, so only the provider folder is
            // compared and the file name may vary.
            assertEquals("content://com.galbetec.atmosphere.fileprovider/Atmosphere/", uri.toString().replaceAll("[^/]*$", ""));
            assertEquals(card.getWidth(), BitmapFactory.decodeStream(favoritos.getContentResolver().openInputStream(uri)).getWidth());
        }
    }
}
