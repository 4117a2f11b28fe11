/*
 * Loops one raw resource sound without a gap by chaining two platform MediaPlayers instead of
 * using setLooping. The current player is prepared asynchronously. Once ready, it gets the sound's
 * level, starts unless isPaused, and triggers preparation of a successor, which is then attached
 * with setNextMediaPlayer. Each time the current player finishes, onCompletion releases it,
 * promotes the successor and prepares a new one. Because player and nextPlayer swap on every loop,
 * the fader always reaches whichever player is sounding.
 */
package com.galbetec.atmosphere50.player

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log

import com.galbetec.atmosphere50.utils.Sonido

class CustomMediaPlayer(
    val context: Context,
    override val sound: Sonido,
    val isPaused: Boolean
) : AudioPlayer, MediaPlayer.OnCompletionListener {
    override var volume: Float = sound.volumen
    var player: MediaPlayer
        private set
    lateinit var nextPlayer:MediaPlayer
    /**
     * This resource URI is built from the package name and sound.idRawSonido and is reused for
     * every player in the chain.
     */
    private val uri: Uri = Uri.parse("android.resource://" + context.packageName + "/" + sound.idRawSonido)

    init {
        Log.d("Servicio", "constructor mediaplayer")
        player = MediaPlayer()
        player.setDataSource(context, uri)
        player.prepareAsync()
        player.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer) {
                player.setVolume(sound.volumen, sound.volumen);
                if (!isPaused) player.start();
                prepareNextPlayer();
            }
        });
    }

    private fun prepareNextPlayer() {
        nextPlayer = MediaPlayer()
        nextPlayer.setDataSource(context, uri)
        nextPlayer.prepareAsync()
        nextPlayer.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer) {
                // Uses the current volume rather than the sound's default, so a successor prepared
                // mid-fade joins at the same level.
                mp.setVolume(volume, volume)
                // The successor is attached only after it is prepared, so the handoff target is
                // ready when the current player ends.
                player.setNextMediaPlayer(nextPlayer)
                player.setOnCompletionListener(this@CustomMediaPlayer)
            }
        })
    }

    override fun fadeOut() {
        AudioPlayer.VolumeFader.fadeOut(this)
    }
    fun fadeOut(function: () -> Unit) {
        AudioPlayer.VolumeFader.fadeOut(this, function)
    }
    override fun applyVolume(v: Float) {
        // Input is a 0..1 level, stored so the next fade step starts from it.
        player.setVolume(v, v);
        volume = v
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

    // Callback
    override fun onCompletion(mp: MediaPlayer?) {
        // The level may have changed during the loop, so both players are set to the latest stored
        // volume before the swap.
        nextPlayer.setVolume(volume, volume);
        player.setVolume(volume, volume)
        mp?.release()
        player = nextPlayer
        prepareNextPlayer()
    }
    override fun stop() {
        try {
            // Clears the successor link before stopping. An IllegalArgumentException from this
            // call is ignored, so stop still goes on to release the player.
            player.setNextMediaPlayer(null)
        }catch (e:IllegalArgumentException){

        }
        player.stop()
        player.release()
        // After this, both players are released and this instance cannot play again. Before the
        // first player is prepared there is no successor yet.
        if (::nextPlayer.isInitialized) {
            nextPlayer.stop()
            nextPlayer.release()
        }
    }
    override fun play() {
        // Unlike pause2, which only stores the default level, this applies the sound's default
        // level before resuming.
        volume = sound.volumen
        player.setVolume(volume, volume)
        player.start()
    }
}
