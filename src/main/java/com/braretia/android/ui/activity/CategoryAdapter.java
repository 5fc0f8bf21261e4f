/*
 * List adapter for the category pickers. It turns an array of names into CategoryItem rows, taking
 * each icon from ActivityCategories, and fills the category row layout. Rows keep the order of the
 * given array, and the dialogs rely on that order to map a tapped index back to a name.
 */
package com.braretia.android.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braretia.android.ui.activity.pro.R;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final ArrayList items = new ArrayList();

	public CategoryAdapter(Context context, ActivityCategories settings, String[] items) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resources res = context.getResources();

		for (int i = 0; i < items.length; i++) {
			String category = items[i];
			// Every item built here gets category id 0, and its icon id comes from
			// settings.getIcon.
			this.items.add(new CategoryItem(CategoryAdapter.this, res, category, settings.getIcon(category), 0));
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryItem item = (CategoryItem) getItem(position);
		View view;

		// Reuses a recycled row when the list offers one; otherwise inflates R.layout.category.
		if (convertView == null)
			view = inflater.inflate(R.layout.category, parent, false);
		else
			view = convertView;

		view.setTag(item);

		TextView txtTitle = (TextView) view.findViewById(R.id.trackCategory);
		txtTitle.setText(item.label);
		// Text is forced to white only on API levels above 14.
		if (Build.VERSION.SDK_INT > 14)
			txtTitle.setTextColor(Color.WHITE);
		ImageView txtImg = (ImageView) view.findViewById(R.id.trackCategoryImg);
		txtImg.setImageDrawable(item.icon);
		return view;
	}
}
