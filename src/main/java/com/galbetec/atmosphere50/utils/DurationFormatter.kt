/*
 * Formats a millisecond count as hours, minutes and seconds, each padded to at least two digits.
 */
package com.galbetec.atmosphere50.utils

import java.util.concurrent.TimeUnit

object DurationFormatter {
	fun formatDuration(millis: Long): String {
		// Each unit subtracts the whole larger units. For example, 3723000 ms gives 01:02:03, and
		// leftover milliseconds are dropped.
		return String.format("%02d:%02d:%02d",
				TimeUnit.MILLISECONDS.toHours(millis),
				TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
				TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)))
	}
}
