/*
 * Loops the sound at sound.uri on a single MediaPlayer using the platform's own looping, as a
 * simpler variant of the same player contract. MediaPlayer.create returns an already prepared
 * player. Volume, looping and start are therefore set directly in the constructor, with no
 * prepared callback.
 */
package com.galbetec.atmosphere50.player

import android.content.Context
import android.media.MediaPlayer
import android.util.Log

import com.galbetec.atmosphere50.utils.Sonido

class CustomMediaPlayerPersonalizado(
    val context: Context,
    override val sound: Sonido,
    val isPaused: Boolean
) : AudioPlayer{
    override var volume: Float = sound.volumen
    var player: MediaPlayer
        private set

    init {
        Log.d("Servicio", "constructor mediaplayer")
        player = MediaPlayer.create(context, sound.uri);
        player.setVolume(sound.volumen, sound.volumen);
        player.setLooping(true);
        if(!isPaused)player.start();
    }


    override fun fadeOut() {
        AudioPlayer.VolumeFader.fadeOut(this)
    }
    fun fadeOut(function: () -> Unit) {
        AudioPlayer.VolumeFader.fadeOut(this, function)
    }
    override fun applyVolume(v: Float) {
        try {
            // Input is a 0..1 level, stored so the next fade step starts from it.
            player.setVolume(v, v);
            volume = v
        } catch (ignored: IllegalStateException) {

        }
    }
    override fun setVolumePercent(v: Float) {
        val level: Float = v / 100
        player.setVolume(level, level);
        volume = level
    }
    fun resetVolume() {
        volume = sound.volumen
    }
    override fun pause2() {
        fadeOut {
            player.pause()
            resetVolume()
        }
    }
    override fun stop() {
        player.stop()
        // The player is released, so this instance cannot play again.
        player.release()
    }

    override fun play() {
        resetVolume()
        player.setVolume(volume, volume)
        player.start()
    }
}
