/*
 * Holds one drawer row. The three resource ids are fixed at construction, while count can change
 * afterwards.
 */
package com.braretia.android.ui.activity;

/**
 * One group row of the home screen's drawer: its label and icon, an optional text resource (0 for
 * none) and the count that DrawerListAdapter shows as a badge.
 */
class DrawerItem {
	final int labelRes;
	final int iconRes;
	final int textRes;
	int count;

	DrawerItem(int labelRes, int iconRes, int textRes) {
		this.labelRes = labelRes;
		this.iconRes = iconRes;
		this.textRes = textRes;
	}
}
