/*
 * Adapts a fixed array of HelpItem to list rows. toggle flips one item's expanded flag and
 * notifies the list, which then calls getView to rebuild the rows from the items.
 */
package com.braretia.android.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Rows of the help list: the title with its icon, and the summary below it while the row is
 * expanded. Text is drawn in the given colour.
 */
class HelpListAdapter extends BaseAdapter {
	final Context context;
	/**
	 * The expanded state lives in these item objects, not in the views, so it survives every
	 * rebuild.
	 */
	final HelpItem[] items;
	final int color;

	HelpListAdapter(Context context, HelpItem[] items, int color) {
		this.context = context;
		this.items = items;
		this.color = color;
	}

	/**
	 * Expands a collapsed row and collapses an expanded one.
	 */
	public void toggle(int position) {
		items[position].expanded = !items[position].expanded;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, since the array is fixed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HelpItem item = items[position];
		// convertView is never reused; each call builds a fresh row, so a collapsed row cannot
		// keep a summary view left over from before.
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(10, 10, 10, 10);
		TextView title = new TextView(context);
		title.setText(item.title);
		title.setTextColor(color);
		title.setTextSize(18);
		// An iconId of 0 leaves the title with no left drawable.
		title.setCompoundDrawablesWithIntrinsicBounds(item.iconId, 0, 0, 0);
		title.setCompoundDrawablePadding(10);
		row.addView(title);
		if (item.expanded) {
			TextView summary = new TextView(context);
			summary.setText(item.summary);
			summary.setTextColor(color);
			row.addView(summary);
		}
		return row;
	}
}
