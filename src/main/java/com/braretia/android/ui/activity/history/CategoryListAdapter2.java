/*
 * List adapter that shows category names with icons in black text. It inflates one row per
 * category up front, and getView hands those prebuilt rows back by position.
 */
package com.braretia.android.ui.activity.history;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braretia.android.ui.activity.pro.R;

import java.util.ArrayList;

public class CategoryListAdapter2 extends BaseAdapter {
    private Context context;
	/**
	 * Holds one inflated view per category, in the same order as categoryNames.
	 */
	private ArrayList rows = new ArrayList();
	private String[] categoryNames;
	private int[] categoryIcons;

	/**
	 * categoryIcons is read at the same indices as categoryNames, so it needs at least as many
	 * entries.
	 */
	public CategoryListAdapter2(Context context, String[] categoryNames, int[] categoryIcons) {
		this.context = context;
		this.categoryNames = categoryNames;
		this.categoryIcons = categoryIcons;
		refreshRows();
	}

	private View createRow(int position, String category, int icon) {
		View row = View.inflate(context, R.layout.category, null);
		
		TextView tLabel = (TextView)row.findViewById(R.id.trackCategory);
		tLabel.setText(category);
        tLabel.setTextColor(Color.BLACK);

        ImageView tIcon = (ImageView) row.findViewById(R.id.trackCategoryImg);
        tIcon.setImageResource(icon);
		return row;
	}

	/**
	 * Rebuilds every row from the two arrays, discarding the earlier views.
	 */
	public void refreshRows() {
		rows.clear();
		for (int i = 0; i < categoryNames.length; i++) {
			rows.add(createRow(i, categoryNames[i], categoryIcons[i]));
		}
	}

	@Override
	public int getCount() {
		return categoryNames.length;
	}

	@Override
	public Object getItem(int pos) {
		return categoryNames[pos];
	}

	@Override
	public long getItemId(int pos) {
		// The id is the name's hash, so two categories with the same name share an id.
		return getItem(pos).hashCode();
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// Returns the prebuilt row and ignores convertView, so rows are never recycled.
		return (View) rows.get(pos);
	}
}
