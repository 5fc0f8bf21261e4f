/*
 * Polls a condition between runs of the main looper, sleeping 20 ms between tries so that other
 * threads get time to run.
 */
package com.braretia.android.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.os.Looper;

/**
 * For tests: runs the main looper's due messages until a condition holds, while the app's own
 * threads and AsyncTasks (real threads under the paused looper) do their work; fails after 10 s.
 */
public final class Idle {
	public static void until(BooleanSupplier done) {
		// The 10-second deadline is checked only after the condition fails, so a condition that
		// becomes true late still gets one last check.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
