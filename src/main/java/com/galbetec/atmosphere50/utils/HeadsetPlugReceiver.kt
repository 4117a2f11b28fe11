/*
 * Pauses playback by sending a pause action to the player service when a wired headset is
 * unplugged or audio is about to become noisy.
 */
package com.galbetec.atmosphere50.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.util.Log

class HeadsetPlugReceiver : BroadcastReceiver() {
	override fun onReceive(context: Context, intent: Intent) {
		
		val TAG_LOG = "Servicio"
		
		Log.d(TAG_LOG, "HeadsetPlugReceiver " + intent.action)
		
		// isInitialStickyBroadcast skips the last plug event replayed at registration, so
		// registering alone never pauses.
		if (!isInitialStickyBroadcast && intent.action == AudioManager.ACTION_HEADSET_PLUG) {
			
			
			// 0 means unplugged. A value of 1, or the -1 default for a missing extra, does
			// nothing.
			val state = intent.getIntExtra("state", -1)
			
			
			Log.d(TAG_LOG, "HeadsetPlugReceiver state" + state)
			
			when (state) {
				0 -> {
					sendServiceAction(context, "com.galbetec.atmosphere50.action.PAUSE")
				}
				else -> Unit
			}
		} else if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
			sendServiceAction(context, "com.galbetec.atmosphere50.action.PAUSE")
		}
	}
}
