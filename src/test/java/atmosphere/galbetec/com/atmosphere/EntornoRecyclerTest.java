/*
 * Checks the store buttons on the environment pages. Each opens the store scheme by default, and
 * the web store address after MenuLateralTest.soloNavegador has run. pulsar moves the pager to a
 * page, idles so that page's views exist, clicks a button and returns the data of the started
 * activity.
 */
package atmosphere.galbetec.com.atmosphere;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class EntornoRecyclerTest {

    private AtmosphereActivity actividad;

    private String pulsar(int pagina, int boton) {
        actividad.pager.setCurrentItem(pagina);
        // The page's views are attached only after the looper idles, and findViewById would miss
        // the button without it.
        shadowOf(Looper.getMainLooper()).idle();
        actividad.findViewById(boton).performClick();
        return shadowOf(actividad).getNextStartedActivity().getDataString();
    }

    @Test
    public void losBotonesDeTiendaAbrenSuEnlaceDeMercadoYSinTiendaLaWeb() throws Exception {
        actividad = Arranque.iniciar();
        assertEquals("market://details?id=com.example.binauraltherapy", pulsar(0, R.id.boton_binaurales));
        assertEquals("market://details?id=com.example.lullaby", pulsar(9, R.id.ll_boton_nanas));
        // Every later click in this test must now yield a web address. This is checked on both
        // pages, in the reverse order.
        MenuLateralTest.soloNavegador();
        assertEquals("http://play.google.com/store/apps/details?id=com.example.lullaby", pulsar(9, R.id.ll_boton_nanas));
        assertEquals("http://play.google.com/store/apps/details?id=com.example.binauraltherapy", pulsar(0, R.id.boton_binaurales));
    }
}
