package com.galbetec.atmosphere50.utils

object AppReadyState {

	private var marked = false

	/**
	 * Fixed at true; it never reads marked.
	 */
	val isReady = true

	@Suppress("UNUSED_PARAMETER")
	fun markReady(value: Boolean) {
		// The argument is ignored; the flag is always set
		marked = true
	}
}
