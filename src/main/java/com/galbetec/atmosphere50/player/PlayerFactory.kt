/*
 * Chooses which AudioPlayer implementation to build for a sound. The boolean preference stored
 * under "reproductor" defaults to true and is read again on every call, then cached in
 * isExoEnabled.
 */
package com.galbetec.atmosphere50.player

import android.content.Context
import android.util.Log

import com.galbetec.atmosphere50.utils.Sonido
import com.pixplicity.easyprefs.library.Prefs

class PlayerFactory {
    companion object PlayerCreator {
        var isExoEnabled: Boolean = Prefs.getBoolean("reproductor", true)

        fun create(context: Context, sound: Sonido, isPaused: Boolean): AudioPlayer {
            isExoEnabled = Prefs.getBoolean("reproductor", true)
            Log.d("Servicio", "creador: " + isExoEnabled)
            // true builds the ExoPlayer version, and false builds the chained MediaPlayer version.
            return if (isExoEnabled) CustomExoPlayer(
                context,
                sound,
                isPaused
            ) else CustomMediaPlayer(context, sound, isPaused)
        }

        fun createPersonalized(
            context: Context,
            sound: Sonido,
            isPaused: Boolean
        ): AudioPlayer {
            isExoEnabled = Prefs.getBoolean("reproductor", true)
            Log.d("Servicio", "creador: " + isExoEnabled)
            // The flag is refreshed here as well, but this method returns the single-MediaPlayer
            // variant either way.
            return CustomMediaPlayerPersonalizado(context, sound, isPaused)
        }
    }
}
