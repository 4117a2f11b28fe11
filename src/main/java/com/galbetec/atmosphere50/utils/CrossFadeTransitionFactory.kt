/*
 * Gives Glide a single cross-fade transition, created once per factory and reused for every image
 * request.
 */
package com.galbetec.atmosphere50.utils

import android.graphics.drawable.Drawable

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.transition.TransitionFactory

class CrossFadeTransitionFactory : TransitionFactory<Drawable> {
	private val transition: DrawableCrossFadeTransition
	
	init {
		val CROSS_FADE_ANIMATION_DURATION = 300
		// 300 is the fade length in milliseconds. True also fades out the previous drawable.
		this.transition = DrawableCrossFadeTransition(CROSS_FADE_ANIMATION_DURATION, true)
	}
	
	/**
	 * Ignores both the data source and the first-resource flag, so every load fades the same way.
	 */
	override fun build(source: DataSource?, firstResource: Boolean): Transition<Drawable> {
		return transition
	}
}
