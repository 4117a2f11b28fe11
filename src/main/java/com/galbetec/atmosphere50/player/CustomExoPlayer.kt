/*
 * Plays one raw resource sound in an endless loop through ExoPlayer, using the shared fade and
 * volume contract. All setup happens in the constructor. It opens a raw-resource data source for
 * sound.idRawSonido and wraps it in a factory that hands out that same instance. It then decodes
 * the audio as Ogg, loops it, and starts unless isPaused. Pausing fades out before halting, play
 * restores the sound's default level, and stop releases the player for good.
 */
package com.galbetec.atmosphere50.player

import android.content.Context
import android.util.Log

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.ogg.OggExtractor
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.galbetec.atmosphere50.utils.Sonido

class CustomExoPlayer(
    val context: Context,
    override val sound: Sonido,
    val isPaused: Boolean
) : AudioPlayer, Player.EventListener {
    /**
     * Starts at the sound's own level and afterwards tracks the last applied level, which the
     * fader reads between steps.
     */
    override var volume: Float = sound.volumen
    lateinit var player: SimpleExoPlayer

    init {
        Log.d("Servicio", "constructor exoplayer")
        player = SimpleExoPlayer.Builder(context).build()
        val dataSpec: DataSpec = DataSpec(RawResourceDataSource.buildRawResourceUri(sound.idRawSonido))
        val rawResourceDataSource = RawResourceDataSource(context)
        val dataSourceFactory: SourceFactory = SourceFactory(rawResourceDataSource)
        try {
            // Opening resolves the resource and fills in the source's uri, and the media item
            // below is built from that uri.
            rawResourceDataSource.open(dataSpec)
        } catch (e: RawResourceDataSource.RawResourceDataSourceException) {
            e.printStackTrace()
        }
        val audioSource: MediaSource = ProgressiveMediaSource.Factory(dataSourceFactory, OggExtractor.FACTORY)
            .createMediaSource(MediaItem.fromUri(rawResourceDataSource.uri!!))
        val looping: LoopingMediaSource = LoopingMediaSource(audioSource)
        player.prepare(looping)
        player.volume = volume
        // With playWhenReady false, the loop is prepared but stays silent until play is called.
        player.setPlayWhenReady(!isPaused)
    }

    override fun fadeOut() {
        AudioPlayer.VolumeFader.fadeOut(this)
    }
    fun fadeOut(function: () -> Unit) {
        AudioPlayer.VolumeFader.fadeOut(this, function)
    }
    override fun applyVolume(v: Float) {
        player.volume = v
        volume = v
    }
    override fun setVolumePercent(v: Float) {
        val level: Float = v / 100
        player.volume = level
        volume = level
    }
    fun resetVolume() {
        volume = sound.volumen
    }
    override fun pause2() {
        fadeOut {
            // Runs after the short fade has brought the level to 0. The stored volume is reset but
            // not applied, so the player stays at 0 until play sets it again.
            player.setPlayWhenReady(false)
            resetVolume()
        }
    }
    override fun stop() {
        player.stop()
        // Releasing frees the player, so this instance cannot play again after stop.
        player.release()
    }
    override fun play() {
        resetVolume()
        player.volume = volume
        player.setPlayWhenReady(true)
    }

    //factory para el dataSource de exoPlayer
    internal class SourceFactory(private val rawResourceDataSource: RawResourceDataSource) : DataSource.Factory {
        /**
         * Returns the one already-opened source on every call instead of creating a new one.
         */
        override fun createDataSource(): RawResourceDataSource {
            return rawResourceDataSource
        }
    }
}
