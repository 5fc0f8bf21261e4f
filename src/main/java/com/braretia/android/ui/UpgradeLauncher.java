/*
 * Opens UpgradeActivity from any activity through an explicit intent, and holds the static
 * animation that AnimationStarter starts when run.
 */
package com.braretia.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;

import com.braretia.android.ui.activity.UpgradeActivity;

public class UpgradeLauncher
{
    /**
     * Package-visible so AnimationStarter can read it; null means there is nothing to start.
     */
    static AnimationDrawable animation;
    private static Runnable animationStarter=new AnimationStarter();
	
	public static void openUpgrade( Activity activity)
	{ 
        Intent intent=new Intent();
        intent.setClass( activity, UpgradeActivity.class);
        activity.startActivity(intent);

	}

}
