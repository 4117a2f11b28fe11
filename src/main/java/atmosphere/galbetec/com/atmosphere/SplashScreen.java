/*
 * Starts the main screen as soon as it is created, then finishes itself so that going back from
 * the main screen does not return here.
 */
package atmosphere.galbetec.com.atmosphere;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: it opens the main screen.
 */
public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, AtmosphereActivity.class));
        finish();
    }
}
