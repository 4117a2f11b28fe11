/*
 * Starts the player service with an explicit intent whose action string tells it what to do, such
 * as pause.
 */
package com.galbetec.atmosphere50.utils

import android.content.Context
import android.content.Intent

import atmosphere.galbetec.com.atmosphere.ReproductorService

fun sendServiceAction(context: Context, action: String) {
	
	val intentServicio = Intent(context, ReproductorService::class.java)
	intentServicio.action = action
	
	try {
		context.startService(intentServicio)
	} catch (e: Exception) {
		// Failures to start the service are ignored
	}
	
}
