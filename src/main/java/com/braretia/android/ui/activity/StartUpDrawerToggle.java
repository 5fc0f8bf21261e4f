package com.braretia.android.ui.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.compat.drawer.toggle.DrawerToggle;

/**
 * Drawer toggle which swaps the action bar title when the drawer opens or closes.
 */
class StartUpDrawerToggle extends DrawerToggle {

	private final StartUpActivity activity;

	/**
	 * activity supplies the titles and the menu, while host goes to the DrawerToggle base.
	 */
	StartUpDrawerToggle(StartUpActivity activity, Activity host, DrawerLayout drawerLayout,
			int drawerImageRes, int openDrawerContentDescRes,
			int closeDrawerContentDescRes) {

		super(host, drawerLayout, drawerImageRes,
				openDrawerContentDescRes, closeDrawerContentDescRes);

		this.activity = activity;
	}

	/**
	 * Once closed the bar shows currentTitle, and while open it shows originalTitle. The menu is
	 * rebuilt on both transitions.
	 */
	@Override
	public void onDrawerClosed(View view) {
		// replace the title
		activity.getSupportActionBar().setTitle(activity.currentTitle);
		// re-draw the menu options
		activity.invalidateOptionsMenu();
	}

	@Override
	public void onDrawerOpened(View view) {
		// replace the title
		activity.getSupportActionBar().setTitle(activity.originalTitle);
		// re-draw the menu options
		activity.invalidateOptionsMenu();
	}
}
