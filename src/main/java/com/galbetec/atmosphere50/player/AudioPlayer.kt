/*
 * Defines the shared contract for the app's looping sound players and provides a common fade-out
 * that works with any of them. VolumeFader lowers the level in equal steps on a Handler by calling
 * applyVolume and then reading volume back. An implementation must therefore store each applied
 * level in volume for the steps to add up. The long fade ends by calling stop, and the short fade
 * ends by running a caller's action. Both take their step count and spacing from the single
 * FadeTimings instance exposed as timings.
 */
package com.galbetec.atmosphere50.player

import android.os.Handler
import android.util.Log

import com.galbetec.atmosphere50.utils.Sonido

interface AudioPlayer {
    fun fadeOut()
    fun applyVolume(volumeProgress: Float)
    fun setVolumePercent(volumeProgress: Float)
    val sound: Sonido
    /**
     * The fader reads this at the start of a fade to size each step, and again before every step,
     * so it must hold the level last set by applyVolume.
     */
    val volume: Float
    fun pause2()
    fun play()
    fun stop()
    object VolumeFader {
        fun fadeOut(player: AudioPlayer) {
            // Handler() binds to the calling thread's Looper, so the steps run on that thread and
            // fadeOut must be called from a thread that has one.
            val handler = Handler()
            var i: Long = AudioPlayer.timings.longFadeSteps
            Log.d("Servicio","iteraciones: $i")
            // With 15000 ms and 200 ms timings there are 75 steps, so a volume of 0.75 drops by
            // 0.01 per step.
            val deltaVol: Float = player.volume / i.toFloat()
            Log.d("Servicio","deltaVolume: $deltaVol")
            // The first run happens at once, and the run with i at 0 comes steps × 200 ms later.
            // That last run forces exactly 0 before stop, which absorbs any float rounding left by
            // the steps.
            handler.post(object : Runnable {
                override fun run() {
                    if (i <= 0) {
                        Log.d("Servicio","i<=0")
                        player.applyVolume(0f)
                        handler.removeCallbacks(this)
                        player.stop()
                    } else {
                        Log.d("Servicio","i>0")
                        player.applyVolume(player.volume - deltaVol)
                        handler.postDelayed(this, AudioPlayer.timings.stepMillis)
                        i--
                    }
                }
            })
        }

        fun fadeOut(player: AudioPlayer, function: () -> Unit) {
            val handler = Handler()
            // This uses the same stepping with 3 steps: 0.6 becomes 0.4, 0.2 and 0.0 at 0, 200 and
            // 400 ms, and at 600 ms the level is set to 0 and function runs.
            var i: Long = AudioPlayer.timings.shortFadeSteps
            Log.d("Servicio","iteraciones: $i")
            val deltaVol: Float = player.volume / i.toFloat()
            Log.d("Servicio","deltaVolume: $deltaVol")
            handler.post(object : Runnable {
                override fun run() {
                    if (i <= 0) {
                        Log.d("Servicio","i<=0")
                        player.applyVolume(0f)
                        handler.removeCallbacks(this)
                        function()
                    }else {
                        Log.d("Servicio","i>0")
                        player.applyVolume(player.volume - deltaVol)
                        handler.postDelayed(this, AudioPlayer.timings.stepMillis)
                        i--
                    }
                }
            })
        }
    }

    class FadeTimings private constructor() {
        private val STEP_MILLIS = 200L
        private val SHORT_FADE_MILLIS = 600L
        private val LONG_FADE_MILLIS = 15000L
        /**
         * 600 / 200 gives 3 steps and 15000 / 200 gives 75, and both divide evenly, so each fade
         * lasts exactly its stated milliseconds.
         */
        private val SHORT_FADE_STEPS =  SHORT_FADE_MILLIS / STEP_MILLIS
        private val LONG_FADE_STEPS =  LONG_FADE_MILLIS / STEP_MILLIS
        val stepMillis: Long
            get() = STEP_MILLIS
        val shortFadeMillis: Long
            get() = SHORT_FADE_MILLIS
        val longFadeMillis: Long
            get() = LONG_FADE_MILLIS
        val shortFadeSteps: Long
            get() = SHORT_FADE_STEPS
        val longFadeSteps: Long
            get() = LONG_FADE_STEPS

        companion object {
            val instance = FadeTimings()
        }
    }

    companion object {
        val timings = FadeTimings.instance
    }
}
