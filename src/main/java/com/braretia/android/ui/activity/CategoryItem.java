/*
 * Fixed row data for CategoryAdapter: a label, an optional icon loaded from resources, and a
 * numeric id.
 */
package com.braretia.android.ui.activity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class CategoryItem {
	public final CharSequence label;
	public final Drawable icon;
	public final int categoryId;
	final CategoryAdapter adapter;

	public CategoryItem(CategoryAdapter adapter, Resources resources, String label, int imageId, int id) {
		this.adapter = adapter;
		this.label = label;
		// -1 means the category has no icon
		if (imageId != -1) {
			// The drawable is loaded once here rather than each time the row is drawn.
			icon = resources.getDrawable(imageId);
		} else {
			icon = null;
		}
		this.categoryId = id;
	}
}
