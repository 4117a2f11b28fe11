/*
 * Starts the app, prints the pager's page titles and the titles in the first grid found under the
 * pager, then draws the window's decor view into an ARGB bitmap and writes it as a PNG; NATIVE
 * graphics mode gives that drawing real pixels.
 */
package atmosphere.galbetec.com.atmosphere;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: the app in its host, Robolectric. Prints what the main screen shows
 * and saves a picture of it in target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        AtmosphereActivity actividad = Arranque.iniciar();
        StringBuilder texto = new StringBuilder("Pages:");
        for (int i = 0; i < actividad.pager.getAdapter().getCount(); i++) {
            texto.append(i == 0 ? " " : ", ").append(actividad.pager.getAdapter().getPageTitle(i));
        }
        texto.append("\nFirst page (").append(actividad.pager.getAdapter().getPageTitle(0)).append("):");
        // findViewById returns the first grid in view-tree order among the attached pages.
        RecyclerView grid = actividad.pager.findViewById(R.id.recycler_sonidos);
        for (int i = 0; i < grid.getChildCount(); i++) {
            texto.append(i == 0 ? " " : ", ").append(((TextView) grid.getChildAt(i).findViewById(R.id.tituloSonido)).getText());
        }
        System.out.println(texto);

        View pantalla = actividad.getWindow().getDecorView();
        // The decor view needs a nonzero size from layout, because createBitmap rejects a width or
        // height of 0.
        Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(imagen));
        // The target folder must already exist, or the stream throws FileNotFoundException; PNG
        // ignores the quality value of 100.
        try (FileOutputStream salida = new FileOutputStream("target/screen.png")) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("Saved target/screen.png");
    }
}
