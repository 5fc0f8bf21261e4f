/*
 * Stand-in for the drawer toggle library for ActionBarSherlock (com.compat.drawer.toggle): support-v4's
 * ActionBarDrawerToggle (the drawer listener that draws the drawer indicator in the action bar, keeps
 * it in step with the drawer and across configuration changes), taking ActionBarSherlock's menu items.
 */
package com.compat.drawer.toggle;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.actionbarsherlock.view.MenuItem;

/**
 * Takes ActionBarSherlock menu items: a home item, while the indicator shows, toggles the start
 * drawer of the DrawerLayout kept from construction.
 */
public class DrawerToggle extends ActionBarDrawerToggle {

	private final DrawerLayout drawerLayout;

	public DrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
			int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.drawerLayout = drawerLayout;
	}

	/** The home item opens or closes the drawer and is consumed; any other item is not. */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isDrawerIndicatorEnabled()) {
			if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
				drawerLayout.closeDrawer(GravityCompat.START);
			} else {
				drawerLayout.openDrawer(GravityCompat.START);
			}
			return true;
		}
		return false;
	}
}
