/*
 * Backs a list of category names with one row view built ahead of time per category. The
 * constructor builds every row through rebuildViews. Each row is inflated from the category layout
 * and shows the name in black beside the icon ActivityCategories returns for that name. getView
 * hands back the stored row, so the views list must stay the same length as the categories array.
 */
package com.braretia.android.ui.activity.history;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braretia.android.ui.activity.ActivityCategories;
import com.braretia.android.ui.activity.pro.R;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseAdapter {

	private String[] categories;
	/**
	 * Holds the row views in the same order as categories; only rebuildViews fills it.
	 */
	private ArrayList views = new ArrayList();
	private Context context;
	private ActivityCategories styles;

	public CategoryListAdapter(Context context, String[] categories) {
		this.context = context;
		this.categories = categories;
		this.styles = ActivityCategories.getInstance(context);
		rebuildViews();
	}

	/**
	 * The index argument is not read in the body.
	 */
	private View createCategoryView(int index, String category, int iconId) {
		View v = View.inflate(context, R.layout.category, null);
		TextView tv = (TextView)v.findViewById(R.id.trackCategory);
		tv.setText(category);
		tv.setTextColor(Color.BLACK);
		ImageView iv = (ImageView)v.findViewById(R.id.trackCategoryImg);
		iv.setImageResource(iconId);
		return v;
	}

	public void rebuildViews() {
		views.clear();
		for (int i = 0; i < categories.length; i++) {
			views.add(createCategoryView(
					i, 
					categories[i],
					styles.getIcon(categories[i])
					));
		}
	}

	@Override
	public int getCount() {
		return categories.length;
	}

	@Override
	public Object getItem(int position) {
		return categories[position];
	}

	@Override
	public long getItemId(int position) {
		// The ID is the category string's hashCode, so two equal names get the same ID.
		return getItem(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns the row built earlier and never reuses convertView.
		return (View)views.get(position);
	}

}
