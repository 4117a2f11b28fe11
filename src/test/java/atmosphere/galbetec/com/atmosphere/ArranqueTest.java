/*
 * Checks the state of the main screen right after startup. It expects 11 pages with binaural
 * first, and all 15 binaural cells laid out. It also checks that the controller holds the service
 * Arranque bound, and that the phone-state permission was requested.
 */
package atmosphere.galbetec.com.atmosphere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The very tall screen lets all 15 cells be laid out at once, which the child-count assertion
 * needs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class ArranqueTest {

    @Test
    public void laPantallaPrincipalMuestraOncePaginasYLosSonidosBinaurales() throws Exception {
        AtmosphereActivity actividad = Arranque.iniciar();

        assertEquals(11, actividad.pager.getAdapter().getCount());
        assertEquals("Binaural", actividad.pager.getAdapter().getPageTitle(0));
        // The lookup goes through the pager and matches the grid of the current page, which is
        // page 0.
        RecyclerView grid = actividad.pager.findViewById(R.id.recycler_sonidos);
        assertEquals(15, grid.getAdapter().getItemCount());
        assertEquals(15, grid.getChildCount());
        TextView primero = grid.getChildAt(0).findViewById(R.id.tituloSonido);
        assertEquals(actividad.getString(R.string.binaural1), primero.getText().toString());
        // Compares identity, not equality, to show the binding delivered this exact instance.
        assertTrue(Arranque.servicio == ControladorSonidos.getInstance().getReproductorService());
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(actividad).getLastRequestedPermission().requestedPermissions[0]);
    }
}
