/*
 * Runnable that starts UpgradeLauncher's shared animation when one is set.
 */
package com.braretia.android.ui;

final class AnimationStarter implements Runnable
{
	@Override
	public void run()
	{
		if(UpgradeLauncher.animation!=null) 
		{
			UpgradeLauncher.animation.start();
		}
	}
	
}
