/*
 * Application subclass that, at process start, stores the bottom list padding for later recycler
 * setup, keeps the application context in a static field for code without a Context, enables
 * vector drawables from resources and initializes the Mobile Ads SDK.
 */
package atmosphere.galbetec.com.atmosphere;

import android.app.Application;
import android.content.Context;
import android.support.v7.app.AppCompatDelegate;

import atmosphere.galbetec.com.atmosphere.utils.PremiumConfig;

import com.google.android.gms.ads.MobileAds;

public class AtmosphereApplication extends Application{
    private static Context context;

    private static final String TAG = "Atmosphere Application";

    public void onCreate() {
        super.onCreate();
        PremiumConfig.padding = getResources().getDimension(R.dimen.padding_recycler_bottom);
        AtmosphereApplication.context = getApplicationContext();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000");
    }

    public static Context getAppContext() {
        return AtmosphereApplication.context;
    }
}
