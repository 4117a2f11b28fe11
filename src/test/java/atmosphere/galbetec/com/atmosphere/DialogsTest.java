/*
 * Builds each dialog from Dialogs in turn on a running main screen and checks what it shows.
 * ultimo idles the main looper, takes the newest alert dialog and asserts it is showing. mensaje
 * reads that dialog's message. The steps rely on order: each check reads whichever dialog was
 * shown last.
 */
package atmosphere.galbetec.com.atmosphere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import atmosphere.galbetec.com.atmosphere.utils.Dialogs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class DialogsTest {

    /**
     * Idling first lets any dialog that was posted rather than shown directly appear before it is
     * looked up.
     */
    private static AlertDialog ultimo() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialogo.isShowing());
        return dialogo;
    }

    private static String mensaje() {
        return shadowOf(ultimo()).getMessage().toString();
    }

    @Test
    public void cadaDialogoMuestraLoQueConstruye() throws Exception {
        AtmosphereActivity actividad = Arranque.iniciar();
        Dialogs.infoSonidosBinaurales(actividad);
        assertEquals(actividad.getString(R.string.explicacion_binaurales), mensaje());
        Dialogs.dialogOneSignal(actividad, "titulo", "contenido", "si", "no");
        assertEquals("contenido", mensaje());
        Dialogs.dialogInformacion(actividad, new JSONObject("{\"mensaje\":\"hola\"}"));
        assertEquals("hola", mensaje());
        // Kept so the next step can show that an empty JSON object opens no new dialog.
        AlertDialog informacion = ultimo();
        Dialogs.dialogInformacion(actividad, new JSONObject());
        // assertSame passes only if the newest dialog is still the one with the message hola. So
        // an object without the mensaje key shows nothing new.
        assertSame(informacion, ultimo());
        Dialogs.dialogAnuncio(actividad);
        // The ad dialog is checked only for the image in its custom layout, since it has no
        // message.
        assertNotNull(ultimo().findViewById(R.id.goProDialogImage));
        Dialogs.dialogFacebook(actividad);
        AlertDialog facebook = ultimo();
        assertEquals(actividad.getString(R.string.texto_dialog_facebook),
                ((TextView) facebook.findViewById(R.id.texto_dialog)).getText().toString());
        // Clicking the positive button and idling lets the dialog start its activity, whose data
        // must be a Facebook page address.
        facebook.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(actividad).getNextStartedActivity().getDataString().startsWith("https://www.facebook.com/"));
    }
}
