/*
 * Opens screens outside the app from a Context: an about-libraries screen, a share chooser, an
 * email composer, and store or web pages. The methods keep no state. The store methods try the
 * market: scheme first and fall back to a web page when no app handles it.
 */
package com.galbetec.atmosphere50.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import com.mikepenz.aboutlibraries.Libs
import com.mikepenz.aboutlibraries.LibsBuilder
import com.galbetec.atmosphere.R

object AppLinks {
	
	
	fun openAboutLibraries(context : Context) {
		
		
		// Each with-call only configures the builder. Nothing appears until start(context) ends
		// the chain.
		LibsBuilder()
				//provide a style
				.withActivityStyle(Libs.ActivityStyle.DARK)
				.withFields(com.galbetec.atmosphere50.R.string::class.java.fields)
				.withAboutIconShown(true)
				.withAutoDetect(true)
				.withLicenseShown(true)
				.withVersionShown(true)
				.withAboutVersionShown(true)
				.withActivityTitle(context.getString(R.string.acerca_de))
				.withAboutAppName(context.getString(R.string.app_name))
				.withAboutDescription(context.getString(R.string.descripcion_acerca))
				.withAboutSpecial1("EULA")
				.withAboutSpecial1Description(context.getString(R.string.EULA))
				.withAboutSpecial2("Credits")
				.withAboutSpecial2Description(context.getString(R.string.atribuciones))
				.start(context)
	}
	
	
	fun shareApp(context: Context) {
		
		
		val appLink = "https://play.google.com/store/apps/details?id=com.galbetec.atmosphere"
		
		// The shared text is the localized message, a hyphen and the store link. The subject
		// carries only the message.
		val mensaje = context.resources.getString(R.string.mensaje_compartir) + " - " + appLink
		
		val i = Intent(Intent.ACTION_SEND)
		i.type = "text/plain"
		i.putExtra(Intent.EXTRA_SUBJECT, context.resources.getString(R.string.mensaje_compartir))
		i.putExtra(Intent.EXTRA_TEXT, mensaje)
		context.startActivity(Intent.createChooser(i, context.resources.getString(R.string.descripcion_compartir_aplicacion)) )
	}
	
	fun sendEmail(context: Context) {
		
		val mensaje = "Atomsphere Relaxing Sounds"
		
		// Builds a mailto URI to the address in resources, with the body URI-encoded so spaces
		// become %20.
		val uri = Uri.parse("mailto:" + context.resources.getString(R.string.correo_empresa) +
				"?subject=" + Uri.encode("") +
				"&body=" + Uri.encode(mensaje))
		
		val emailIntent = Intent(Intent.ACTION_SENDTO)
		emailIntent.data = uri
		// ACTION_SENDTO with a mailto URI targets email apps. The catch turns
		// ActivityNotFoundException into a short toast.
		try {
			context.startActivity(Intent.createChooser(emailIntent, context.resources.getString(R.string.enviar_email)))
		} catch (e: ActivityNotFoundException) {
			Toast.makeText(context, context.resources.getString(R.string.sin_clientes_email), Toast.LENGTH_SHORT).show()
		}
	}
	
	fun openFacebookPage(context: Context) {
		
		context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage")))
	}
	
	fun openDeveloperStore(context: Context) {
		
		try {
			
			// The market: URI needs a store app. Without one, startActivity throws
			// ActivityNotFoundException and the catch opens the same developer page over https.
			context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=1234567890123456789&hl=es")))
			
		} catch (anfe: ActivityNotFoundException) {
			
			context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789&hl=es")))
			
		}
	}
	
	fun openPlayStorePage(context: Context) {
		
		try {
			
			// The link is built from context.packageName, so it names the running package. The
			// fallback uses plain http.
			context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName)))
			
		} catch (anfe: ActivityNotFoundException) {
			
			context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.packageName)))
			
		}
	}
	
}
