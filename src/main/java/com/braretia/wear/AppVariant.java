/*
 * True only when the running package name equals one fixed name.
 */
package com.braretia.wear;

import android.content.Context;

public class AppVariant {
    public static boolean isProBuild(Context ctx) {
        return "com.braretia.android.ui.activity.pro".equals(ctx.getPackageName());
    }

}
