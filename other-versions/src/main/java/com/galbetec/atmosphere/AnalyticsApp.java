/*
 * Keeps app-wide state for the rest of the code. At startup it stores the application context in a
 * static field, enables AppCompat vector drawables from resources, starts OneSignal, and converts
 * two fixed dp paddings into pixels for static getters. It also creates one Google Analytics
 * tracker lazily, on the first call.
 */
package com.galbetec.atmosphere;

import android.app.Application;
import android.content.Context;
import android.support.v7.app.AppCompatDelegate;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.onesignal.OneSignal;

public class AnalyticsApp extends Application {
    private static Context mContext;
    private static int paddingEntornosBottom;
    private static int paddingEntornosTop;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this.getApplicationContext();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        OneSignal.startInit(this).init();
        //Coger la densidad de pantalla del dispositivo
        float densidad = getResources().getDisplayMetrics().density;
        //tamaños medidos en dp que se pasan a px
        paddingEntornosBottom = (int) (25 * densidad);
        // The cast truncates the result: at density 1.5, 25 dp becomes 37 px and 11 dp becomes 16
        // px.
        paddingEntornosTop = (int) (11 * densidad);
    }

    /**
     * The method is synchronized so that two threads calling at once cannot both see null and
     * build two trackers.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.app_tracker);
        }
        return mTracker;
    }

    public static Context getContext() {
        return mContext;
    }

    public static int getPaddingEntornosBottom() {
        return paddingEntornosBottom;
    }

    public static int getPaddingEntornosTop() {
        return paddingEntornosTop;
    }

    private Tracker mTracker;

}
