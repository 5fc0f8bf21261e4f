/*
 * Adapts an IntervalPlan array to plan_item rows. refresh builds every row view up front and
 * getView returns them by position. getView ignores convertView, so the rows show the plans only
 * as they were at the last refresh.
 */
package com.braretia.android.ui.activity.training;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.workout.IntervalPlan;

import java.util.ArrayList;

public class PlanListAdapter extends BaseAdapter {
	private ArrayList cachedViews = new ArrayList();
	private Context context;
	private IntervalPlan[] plans;
	private int unit;
	private boolean darkText;
	
	public PlanListAdapter(Context context, int unit, IntervalPlan[] plans, boolean darkText) {
		this.context = context;
		this.plans = plans;
		this.unit = unit;
		this.darkText = darkText;

		refresh();
	}
	
	// @return populated view
	private View createRow(int position, IntervalPlan plan) {
		View v = View.inflate(context, R.layout.plan_item, null);

		TextView nameLabel = (TextView) v.findViewById(R.id.planName);

		nameLabel.setText(plan.getName());
		
		if(darkText)
			nameLabel.setTextColor(Color.WHITE);
		else
			nameLabel.setTextColor(Color.BLACK);
		
		// Plans with an id of 0 or below, such as the unsaved new-plan entry, show only their
		// name; the length and type icon are filled in only for stored plans.
		if(plan.getId() > 0) {
			TextView lengthLabel = (TextView) v.findViewById(R.id.planLength);
			lengthLabel.setText(plan.formatTotal(unit));
			if(darkText)
				lengthLabel.setTextColor(Color.LTGRAY);
			else
				lengthLabel.setTextColor(Color.DKGRAY);
				
			((ImageView) v.findViewById(R.id.planTypeImg)).setImageResource(IntervalPlan.ICON_RES[plan.getCurrentIndex()]);
		}
		
		return v;
	}
	
	// Rebuilds the cached row views
	public void refresh() {
		cachedViews.clear();
		
		for(int i = 0; i < plans.length; i++ ) {
			cachedViews.add(createRow(i, plans[i]));
		}			
	}

	@Override
	public int getCount() {
		return this.plans.length;
	}

	@Override
	public Object getItem(int position) {
		return this.plans[position];
	}

	@Override
	public long getItemId(int i) {
		// Ids come from the plan's hashCode, not from its database id.
		return getItem(i).hashCode();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns the prebuilt row, so position must be below the plan count captured at the last
		// refresh.
		return (View)cachedViews.get(position);
	}
}
