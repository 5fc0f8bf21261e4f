/*
 * Adapts an array of Track summaries to the plan_item row layout. The name slot shows distance and
 * duration, the length slot shows the notes, and the icon is looked up in the activity categories
 * by track name. refresh prebuilds all rows and getView serves them by position.
 */
package com.braretia.android.ui.activity.training;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braretia.android.geo.Track;
import com.braretia.android.ui.activity.ActivityCategories;
import com.braretia.android.ui.activity.pro.R;

import java.util.ArrayList;

public class PlanSummaryAdapter extends BaseAdapter {
	private ArrayList cachedViews = new ArrayList();
	private Context context;
	ActivityCategories categories;
	private Track[] summaries;
	private int unit;
	private boolean darkText;

	public PlanSummaryAdapter(Context context, int unit, Track[] summaries, boolean darkText) {
		this.context = context;
		// Category lookup turns each track's name into an icon resource for its row.
		categories = ActivityCategories.getInstance(context);
		this.summaries = summaries;
		this.unit = unit;
		this.darkText = darkText;

		refresh();
	}

	// @return populated view
	private View createRow(int position, Track summary) {
		View v = View.inflate(context, R.layout.plan_item, null);

		TextView nameLabel = (TextView) v.findViewById(R.id.planName);

		if(darkText)
			nameLabel.setTextColor(Color.WHITE);
		else
			nameLabel.setTextColor(Color.BLACK);

		// Tracks with an id of 0 or below only get the text color; their name label keeps the
		// layout's default text.
		if(summary.getId() > 0) {
			TextView lengthLabel = (TextView) v.findViewById(R.id.planLength);
			lengthLabel.setText(summary.getNotes());
			nameLabel.setText(summary.formatDistance() + " / " + summary.formatDuration());
			if(darkText)
				lengthLabel.setTextColor(Color.LTGRAY);
			else
				lengthLabel.setTextColor(Color.DKGRAY);

			((ImageView) v.findViewById(R.id.planTypeImg)).setImageResource(categories.getIcon(summary.getName()));
		}

		return v;
	}

	// Rebuilds the cached row views
	public void refresh() {
		cachedViews.clear();

		for(int i = 0; i < summaries.length; i++ ) {
			cachedViews.add(createRow(i, summaries[i]));
		}			
	}

	@Override
	public int getCount() {
		return this.summaries.length;
	}

	@Override
	public Object getItem(int position) {
		return this.summaries[position];
	}

	@Override
	public long getItemId(int i) {
		// Ids come from the Track's hashCode, not from its stored id.
		return getItem(i).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored; the row for the position is the one built by the last refresh,
		// so position must be below that count.
		return (View)cachedViews.get(position);
	}
}
