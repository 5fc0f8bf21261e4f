/*
 * Adapter for a list of Event objects, with every row built ahead of time. The constructor loads a
 * typeface from assets and builds all rows. setEvents replaces the list and rebuilds the rows.
 * getView only returns stored rows while getCount reads the list size, so any change to the events
 * needs rebuildViews to keep the two in step. Each row shows the icon ActivityCategories maps from
 * the event title, plus the event name in that typeface.
 */
package com.braretia.android.ui.activity.history;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braretia.android.ui.ChartColors;
import com.braretia.android.ui.activity.ActivityCategories;
import com.braretia.android.ui.activity.history.fragment.Event;
import com.braretia.android.ui.activity.pro.R;

import java.util.ArrayList;

public class EventListAdapter extends BaseAdapter {

	private ArrayList events;
	private ArrayList views = new ArrayList();
	private Context context;
	ActivityCategories styles;
	Typeface typeface;

	public EventListAdapter(Context context, ArrayList events) {
		this.context = context;
		this.events = events;
		this.styles = ActivityCategories.getInstance(context);
		// fonts[0] picks the light face for row text.
		String[] fonts = { "Roboto-Light.ttf", "Roboto-Thin.ttf" };
		this.typeface = Typeface.createFromAsset(context.getAssets(), fonts[0]);
		rebuildViews();
	}

	private View createEventView(int index, Event event) {
		View v = View.inflate(context, R.layout.event, null);
		ImageView iv = (ImageView)v.findViewById(R.id.eventIcon);
		// The icon is looked up by the event title, while the text below shows the event name.
		iv.setImageResource(styles.getIcon(event.getTitle()));
		TextView tv = (TextView)v.findViewById(R.id.eventMessage);
		tv.setText(event.getName());
		tv.setTypeface(typeface);
		int color;
		// Selected events are drawn in ChartColors.BLUE and all others in white. The state is read
		// once when the row is built, so a selection change shows only after rebuildViews.
		if (event.isSelected()) {
			color = ChartColors.BLUE;
		} else {
			color = Color.WHITE;
		}
		tv.setTextColor(color);
		return v;
	}

	public void rebuildViews() {
		views.clear();
		for (int i = 0; i < events.size(); i++) {
			views.add(createEventView(
					i,
					(Event)events.get(i)
					));
		}
	}

	/**
	 * Stores the given list by reference and rebuilds every row from it at once.
	 */
	public void setEvents(ArrayList events) {
		this.events = events;
		rebuildViews();
	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Object getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ID is the event object's hashCode.
		return getItem(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return (View)views.get(position);
	}

}
