/*
 * Test helper that starts the app the way the launcher does. It resets the controller singleton
 * and turns off the notification flag. It gives every media source in the shadow player a duration
 * and no preparation delay. It then binds the real service before any activity exists, launches
 * the splash screen, and builds the main activity from the intent the splash screen fired.
 */
package atmosphere.galbetec.com.atmosphere;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import atmosphere.galbetec.com.atmosphere.utils.PremiumConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/**
 * Starts the app as the launcher does: Robolectric runs no service by itself, so the real
 * ReproductorService is created here and handed to the binding the activity asks for.
 */
public class Arranque {

    /**
     * Kept static so tests can compare it with the service the controller ends up holding.
     */
    public static ReproductorService servicio;

    public static AtmosphereActivity iniciar() throws Exception {
        // The controller is cleared by reflection, so every call starts from a fresh instance
        // instead of one left by a previous test.
        Field instancia = ControladorSonidos.class.getDeclaredField("INSTANCE");
        instancia.setAccessible(true);
        instancia.set(null, null);
        PremiumConfig.notification = false;
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                // Every data source reports a duration of 1000 ms and a preparation delay of 0.
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        servicio = Robolectric.buildService(ReproductorService.class).create().get();
        // Must run before the activity is built, so that its bindService call receives this
        // service's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ReproductorService.class), servicio.onBind(null));

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Takes the intent the splash screen started, so the main activity is launched exactly as
        // the splash screen asked.
        Intent siguiente = shadowOf(splash).getNextStartedActivity();
        AtmosphereActivity actividad = Robolectric.buildActivity(AtmosphereActivity.class, siguiente).setup().get();
        // Runs the work posted to the main looper during setup, so the caller sees the state after
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return actividad;
    }
}
