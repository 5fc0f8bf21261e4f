/*
 * Stand-in for the aiCharts chart library: its number helper.
 */
package com.artfulbits.aiCharts.base;

public final class MathUtils {

	private MathUtils() {
	}

	/** value, kept within minimum..maximum. */
	public static double clamp(double value, double minimum, double maximum) {
		return Math.max(minimum, Math.min(value, maximum));
	}
}
