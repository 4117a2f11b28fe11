/*
 * Robolectric tests that open the main activity's side drawer, tap its rows and check what each
 * row does: switching pager pages, opening Favoritos, the timer dialog, share, store and contact
 * links, billing flows, the about screen and closing the app. Each test first assigns actividad
 * from Arranque.iniciar(), because the helpers campo, menu and abierta all read that field. pulsar
 * finds the row through menu and clicks it with pulsarFila, which drains the main looper before
 * and after, so the click's effects are in place when the assertions run. soloNavegador changes
 * the package manager from then on in that test so that only http(s) links resolve.
 */
package atmosphere.galbetec.com.atmosphere;

import static atmosphere.galbetec.com.atmosphere.utils.IdentificadoresMenu.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import atmosphere.galbetec.com.atmosphere.utils.PremiumConfig;
import atmosphere.galbetec.com.atmosphere.utils.listasNombres;

import com.android.billingclient.api.BillingClient;
import com.mikepenz.aboutlibraries.LibsBuilder;
import com.mikepenz.materialdrawer.Drawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.List;

/**
 * The tall 400 by 1400 dp screen gives the drawer room to bind every row, which pulsarFila relies
 * on because findViewHolderForAdapterPosition returns null for rows that are not laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class MenuLateralTest {

    /**
     * Set at the start of each test; campo and abierta dereference it, so calling them before that
     * fails.
     */
    private AtmosphereActivity actividad;

    /**
     * Reads a field declared directly on AtmosphereActivity, private or not; getDeclaredField does
     * not search superclasses, so an inherited or misspelt name throws NoSuchFieldException and
     * fails the test.
     */
    private Object campo(String nombre) throws Exception {
        Field campo = AtmosphereActivity.class.getDeclaredField(nombre);
        campo.setAccessible(true);
        return campo.get(actividad);
    }

    /**
     * The drawer is reached through the activity's menuLateral field, whose MenuLateral holds the
     * Drawer.
     */
    private Drawer menu() throws Exception {
        return ((MenuLateral) campo("menuLateral")).getMenuLateral();
    }

    // Opens the drawer and taps the item's row; a page item is reached by opening its group first.
    private void pulsar(long identificador) throws Exception {
        Drawer menu = menu();
        menu.openDrawer();
        // A negative position means the item is not in the adapter, as with a page item while its
        // SONIDOS group is collapsed; clicking the group row expands it and inserts its children.
        if (menu.getPosition(identificador) < 0) {
            pulsarFila(menu, menu.getPosition(SONIDOS));
        }
        // The position is looked up only now, after any expansion, because the children get
        // adapter positions only once the group is open.
        pulsarFila(menu, menu.getPosition(identificador));
    }

    private static void pulsarFila(Drawer menu, int posicion) {
        // Draining the main looper first lets the drawer finish its layout so the row's view
        // holder exists; without it the lookup can return null and the click throws
        // NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        menu.getRecyclerView().findViewHolderForAdapterPosition(posicion).itemView.performClick();
        // Draining again runs whatever the click posted, such as page changes, dialogs or started
        // activities, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // No store app: only a browser takes http(s) links.
    static void soloNavegador() {
        // With activity checking on, Robolectric makes startActivity throw
        // ActivityNotFoundException for intents that no registered activity resolves, so the app's
        // fallback paths run from here on.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        // The component is registered with a VIEW filter for the http and https schemes only, so
        // those are the only links that resolve afterwards.
        ComponentName navegador = new ComponentName("web", "web.Navegador");
        ShadowPackageManager paquetes = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        paquetes.addActivityIfNotPresent(navegador);
        paquetes.addIntentFilterForActivity(navegador, web);
    }

    /**
     * Pops the next recorded startActivity intent, or null if none is left; each call consumes
     * one, so every pulsar that starts an activity is matched by one call here, in order.
     */
    private Intent abierta() {
        return shadowOf(actividad).getNextStartedActivity();
    }

    @Test
    public void lasPaginas0a10CambianLaPaginaYPleganElGrupo() throws Exception {
        actividad = Arranque.iniciar();
        // Counts down from SONIDOS_PERSONALIZADOS to BINAURAL; each page item's identifier equals
        // its pager index, which the assertEquals relies on, and since every pick collapses the
        // group, each pulsar has to reopen it first.
        for (int pagina = SONIDOS_PERSONALIZADOS; pagina >= BINAURAL; pagina--) {
            pulsar(pagina);
            assertEquals(pagina, actividad.pager.getCurrentItem());
            assertFalse(menu().getDrawerItem(SONIDOS).isExpanded());
        }
        // Tapping the group row itself leaves the last page shown, BINAURAL, and only expands the
        // group.
        pulsar(SONIDOS);
        assertEquals(BINAURAL, actividad.pager.getCurrentItem());
        assertTrue(menu().getDrawerItem(SONIDOS).isExpanded());
    }

    @Test
    public void favoritosOcultaElIconoYAbreSuPantalla() throws Exception {
        actividad = Arranque.iniciar();
        // PERFILES opens FavoritosActivity for result with request code 999 and hides the menu
        // icon; PantallaPrincipalTest checks that delivering the result shows it again.
        pulsar(PERFILES);
        assertEquals(View.GONE, actividad.findViewById(R.id.icono_menu).getVisibility());
        ShadowActivity.IntentForResult abierta = shadowOf(actividad).getNextStartedActivityForResult();
        assertTrue(abierta.intent.getComponent().getClassName().endsWith("FavoritosActivity"));
        assertEquals(999, abierta.requestCode);
    }

    @Test
    public void temporizadorAbreElDialogoDeLaPaginaQueGuardaYEmpiezaOCierraSinMas() throws Exception {
        actividad = Arranque.iniciar();
        // Page 4 is selected first, so the dialog's top bar must take COLORES_BARRAS_ENTORNOS[4],
        // the colour of the page current when the dialog opens.
        actividad.pager.setCurrentItem(4);
        pulsar(TEMPORIZADOR);
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(actividad.getColor(listasNombres.COLORES_BARRAS_ENTORNOS[4]),
                ((ColorDrawable) dialogo.findViewById(R.id.barraSuperior).getBackground()).getColor());
        ((NumberPicker) dialogo.findViewById(R.id.numberpickerTemporizadorHoras)).setValue(2);
        ((NumberPicker) dialogo.findViewById(R.id.numberpickerTemporizadorMinutos)).setValue(15);
        // The positive button starts the timer in the service and shows the timer card; idling
        // lets the first tick broadcast.
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, actividad.findViewById(R.id.card_temporizador).getVisibility());
        assertTrue(Arranque.servicio.temporizadorActivo());
        // The first tick reports the time left, a few milliseconds under the whole duration.
        List<Intent> enviados = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // 2 h 15 min is (2 * 60 + 15) * 60000 = 8,100,000 ms, and the last broadcast's tiempo must
        // fall within 1000 ms of it.
        assertEquals((2 * 60 + 15) * 60000, enviados.get(enviados.size() - 1).getLongExtra("tiempo", -1), 1000);

        // The next dialog starts at the saved choice; its close button starts nothing.
        Arranque.servicio.pararTemporizador();
        pulsar(TEMPORIZADOR);
        dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, ((NumberPicker) dialogo.findViewById(R.id.numberpickerTemporizadorHoras)).getValue());
        assertEquals(15, ((NumberPicker) dialogo.findViewById(R.id.numberpickerTemporizadorMinutos)).getValue());
        dialogo.findViewById(R.id.buttonCerrar).performClick();
        assertFalse(dialogo.isShowing());
        assertFalse(Arranque.servicio.temporizadorActivo());
    }

    @Test
    public void losEnlacesAbrenSusIntentsOLaWebOElAviso() throws Exception {
        actividad = Arranque.iniciar();
        // Share starts a chooser, so the ACTION_SEND intent sits inside EXTRA_INTENT; activity
        // checking is still off, so every start is recorded whether it resolves or not and the
        // market: links below go through as they are.
        pulsar(COMPARTIR);
        assertEquals(Intent.ACTION_SEND, ((Intent) abierta().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        pulsar(PUNTUAR);
        assertEquals("market://details?id=" + actividad.getPackageName(), abierta().getDataString());
        pulsar(MASAPPS);
        assertTrue(abierta().getDataString().startsWith("market://dev?id="));
        pulsar(FACEBOOK);
        assertTrue(abierta().getDataString().startsWith("https://www.facebook.com/"));
        pulsar(CONTACTO);
        assertEquals(Intent.ACTION_SENDTO, ((Intent) abierta().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // From here the store links fall back to play.google.com web addresses, and contact, with
        // nothing to handle its intent, shows the sin_clientes_email toast instead of starting
        // anything.
        soloNavegador();
        pulsar(PUNTUAR);
        assertEquals("http://play.google.com/store/apps/details?id=" + actividad.getPackageName(), abierta().getDataString());
        pulsar(MASAPPS);
        assertTrue(abierta().getDataString().startsWith("https://play.google.com/store/apps/dev?id="));
        pulsar(CONTACTO);
        assertEquals(actividad.getString(R.string.sin_clientes_email), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void premiumYDonacionesLanzanSuCompra() throws Exception {
        actividad = Arranque.iniciar();
        // The activity's billing client is read by reflection; getLastFlowParams gives the SKU of
        // the latest purchase flow launched through it.
        BillingClient tienda = (BillingClient) campo("mBillingClient");
        pulsar(COMPRAR);
        assertEquals("version_premium", tienda.getLastFlowParams().getSku());
        // Besides launching the premium flow, COMPRAR shows a dialog whose text is si_premium and
        // leaves PremiumConfig.notification false.
        TextView texto = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.texto_dialog);
        assertEquals(actividad.getString(R.string.si_premium), texto.getText().toString());
        assertFalse(PremiumConfig.notification);
        // The SKUs follow the order of the donation dialog's four items, so clicking item i must
        // launch skus[i]; pulsar opens the dialog again for each round.
        String[] skus = {"donation_coffe", "donation_drink", "donation_netflix", "donation_dinner"};
        for (int i = 0; i < skus.length; i++) {
            pulsar(DONAR);
            ShadowAlertDialog dialogo = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(4, dialogo.getItems().length);
            dialogo.clickOnItem(i);
            assertEquals(skus[i], tienda.getLastFlowParams().getSku());
        }
    }

    @Test
    public void acercaDeAbreLasLibreriasConLosTextos() throws Exception {
        actividad = Arranque.iniciar();
        pulsar(ACERCA);
        // About passes its title in ABOUT_LIBRARIES_TITLE and a serialized LibsBuilder in data,
        // whose app name, description and two special texts come from string resources.
        Intent intent = abierta();
        assertEquals(actividad.getString(R.string.acerca_de), intent.getStringExtra("ABOUT_LIBRARIES_TITLE"));
        LibsBuilder datos = (LibsBuilder) intent.getSerializableExtra("data");
        assertEquals(actividad.getString(R.string.app_name), datos.aboutAppName);
        assertEquals(actividad.getString(R.string.descripcion_acerca), datos.aboutDescription);
        assertEquals(actividad.getString(R.string.EULA), datos.aboutAppSpecial1Description);
        assertEquals(actividad.getString(R.string.atribuciones), datos.aboutAppSpecial2Description);
    }

    @Test
    public void cerrarParaLosSonidosYTerminaLaApp() throws Exception {
        actividad = Arranque.iniciar();
        // Tapping the first sound button on the current page leaves one sound playing, so the
        // final count of zero shows that CERRAR stopped it.
        actividad.pager.findViewById(R.id.boton).performClick();
        assertEquals(1, ControladorSonidos.getInstance().getNumSonidos());
        SecurityManager anterior = System.getSecurityManager();
        // Until it is restored, checkExit throws, so System.exit from CERRAR unwinds out of pulsar
        // as a SecurityException instead of ending the test JVM; checkPermission is overridden
        // empty so every other check passes, including setting the old manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permiso) {
            }

            @Override
            public void checkExit(int estado) {
                throw new SecurityException();
            }
        });
        try {
            pulsar(CERRAR);
            // Reached only if CERRAR never called System.exit.
            fail();
        } catch (SecurityException salida) {
        } finally {
            // Restored on every path so the throwing checkExit does not outlive this test.
            System.setSecurityManager(anterior);
        }
        // The sounds were stopped before the exit call was made.
        assertEquals(0, ControladorSonidos.getInstance().getNumSonidos());
    }
}
