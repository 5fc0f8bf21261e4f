/*
 * Keeps a persisted EULA-accepted flag in a private preferences file named "eula" and tells the
 * activity when that flag is first set.
 */
package com.braretia.android.ui;

import android.app.Activity;
import android.content.SharedPreferences;

public class EulaHelper {
	
	/**
	 * Writes the EULA accepted flag to SharedPreferences.
	 *
	 * @param prefs
	 *            The SharedPreferences holding the flag.
	 */
	private static void markEulaAccepted(SharedPreferences prefs) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("eula.accepted", true);
		editor.commit();
	}
	
	/**
	 * Returns true on every path. On the first call it writes the flag and then calls
	 * onEulaAccepted if the activity implements the listener; later calls stop at the early check.
	 */
	public static boolean showEulaIfNeeded(final Activity act) {
		final SharedPreferences prefs = act.getSharedPreferences("eula",
				Activity.MODE_PRIVATE);
		if (prefs.getBoolean("eula.accepted", false)) {
			return true;
		}
		markEulaAccepted(prefs);
		if (act instanceof EulaAcceptedListener) {
			((EulaAcceptedListener)act).onEulaAccepted();
		}
		return true;
	}

}
