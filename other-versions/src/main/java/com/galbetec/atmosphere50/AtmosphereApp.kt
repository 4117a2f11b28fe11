/*
 * Sets up process-wide services once when the application process starts: crash reporting through
 * Fabric with Crashlytics, the GDPR consent helper, and the Prefs wrapper over the default shared
 * preferences, so other components can use them without setting them up first.
 */
package com.galbetec.atmosphere50

import android.app.Application
import android.content.Context

import com.crashlytics.android.Crashlytics
import com.michaelflisar.gdprdialog.GDPR
import com.pixplicity.easyprefs.library.Prefs
import io.fabric.sdk.android.Fabric

class AtmosphereApp : Application() {

    override fun onCreate() {
        super.onCreate()
        Fabric.with(this, Crashlytics())
        GDPR.getInstance().init(this)

        // Initialise the shared preferences library
        Prefs.Builder()
                .setContext(this)
                .setMode(Context.MODE_PRIVATE)
                .setPrefsName(packageName)
                .setUseDefaultSharedPreference(true)
                .build()
    }

    companion object {

        private val TAG = AtmosphereApp::class.java.simpleName
    }
}
