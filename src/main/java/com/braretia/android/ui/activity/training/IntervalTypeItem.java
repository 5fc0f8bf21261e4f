/*
 * Immutable row data for IntervalTypeAdapter: a label, a drawable loaded from the given resource
 * id unless that id is -1 (then no icon), and an integer value.
 */
package com.braretia.android.ui.activity.training;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class IntervalTypeItem {
	final IntervalTypeAdapter adapter;
	public final CharSequence label;
	public final Drawable icon;
	public final int value;

	public IntervalTypeItem(IntervalTypeAdapter adapter, Resources res,
			String label, int icon, int value) {
		this.adapter = adapter;
		this.label = label;
		if (icon != -1) {
			this.icon = res.getDrawable(icon);
			
		} else {
			this.icon = null;
		}
		this.value = value;
	}
}
