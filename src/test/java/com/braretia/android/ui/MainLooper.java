/*
 * Lets tests wait on work done by background threads: the Robolectric main looper stays paused, so
 * whatever those threads post runs only when the test advances it.
 */
package com.braretia.android.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * For tests: runs the paused main looper (its clock moving with real time) while the app's worker
 * threads talk to the stand-in server.
 */
public class MainLooper {

	/** Runs the main looper until the condition holds or ten seconds have passed; returns the condition. */
	public static boolean until(BooleanSupplier condition) throws InterruptedException {
		// Each pass advances the looper clock 50 ms and sleeps 50 ms of real time, so for up to
		// ten seconds both posted UI work and worker threads keep moving.
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		// One last idle runs anything due at the current time, and the result is returned rather
		// than asserted, so a timeout shows only if the caller checks it.
		shadowOf(Looper.getMainLooper()).idle();
		return condition.getAsBoolean();
	}
}
