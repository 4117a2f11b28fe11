/*
 * Describes one sound of an environment through resource ids and a position, plus a mutable volume
 * defaulting to 0.5 and an optional Uri, in a form that serializes whole.
 */
package com.galbetec.atmosphere50.utils

import android.net.Uri

import java.io.Serializable

class Sonido(val idSonido: Int, private val idEntorno: Int, private val posicionSonidoEntorno: Int, val nombreSonido: Int, val idRawSonido: Int, val botonActivo: Int, val botonInactivo: Int) : Serializable {
	var volumen: Float = .5f
	// Kept as text, since Uri is not Serializable.
	private var uriTexto: String? = null
	/**
	 * Each get parses a new Uri from the stored text. Setting null stores null.
	 */
	var uri: Uri?
		get() = uriTexto?.let { Uri.parse(it) }
		set(value) { uriTexto = value?.toString() }
	
	/**
	 * Compares only the seven constructor values, so copies that differ in volumen or uri are
	 * still equal.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		
		
		if (other !is Sonido) return false
		
		return (idSonido == other.idSonido &&
				idEntorno == other.idEntorno &&
				posicionSonidoEntorno == other.posicionSonidoEntorno &&
				nombreSonido == other.nombreSonido &&
				idRawSonido == other.idRawSonido &&
				botonActivo == other.botonActivo &&
				botonInactivo == other.botonInactivo)
	}
	
	/**
	 * Hashes the same seven ints as equals. For example, idSonido 1 with all other fields 0 gives
	 * 31^6 = 887503681. Int arithmetic wraps on overflow.
	 */
	public override fun hashCode() : Int {
		var resultado = idSonido
		resultado = 31 * resultado + idEntorno
		resultado = 31 * resultado + posicionSonidoEntorno
		resultado = 31 * resultado + nombreSonido
		resultado = 31 * resultado + idRawSonido
		resultado = 31 * resultado + botonActivo
		resultado = 31 * resultado + botonInactivo
		return resultado
	}
	
	override fun toString(): String {
		return "Sonido(idSonido=$idSonido, idEntorno=$idEntorno, posicionSonidoEntorno=$posicionSonidoEntorno, nombreSonido=$nombreSonido, idRawSonido=$idRawSonido, botonActivo=$botonActivo, botonInactivo=$botonInactivo)"
	}
	
	
}
