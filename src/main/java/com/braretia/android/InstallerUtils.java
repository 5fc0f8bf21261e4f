/*
 * getInstallerPackage asks the package manager which package installed this app, and falls back to
 * an empty string if the lookup throws.
 */
package com.braretia.android;

import android.content.Context;
import android.util.Log;

public class InstallerUtils {
	public static String getInstallerPackage(Context context) {
		String storeName = "";
		try
		{
		    String mPackageName = context.getApplicationContext().getPackageName();
		    storeName = context.getApplicationContext().getPackageManager().getInstallerPackageName(mPackageName);
		}
		catch (Throwable e1)
		{
		    // Any Throwable is logged and swallowed, so callers see "" rather than an exception. A
		    // null result from the package manager is still passed through.
		    Log.e("Prefs", "installer", e1);
		}
		return storeName;
	}
}
