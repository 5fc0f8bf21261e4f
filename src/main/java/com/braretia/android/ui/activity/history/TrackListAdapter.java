/*
 * List adapter that turns TrackData entries into rows of the track_full layout. It builds every
 * row view in the constructor and returns those views from getView. Most text fields use the
 * supplied colour, and the two location rows are hidden when the track has no city.
 */
package com.braretia.android.ui.activity.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.xml.data.TrackData;

import java.util.ArrayList;

public class TrackListAdapter extends BaseAdapter {
	private ArrayList rows = new ArrayList();

	private Context context;
	private TrackData[] tracks;
	/**
	 * Applied to every label except trackStartedDate, trackFinishedDate and trackWhen, which keep
	 * the layout colour.
	 */
	private int textColor;

	public TrackListAdapter(Context context, TrackData[] tracks,
			int textColor) {
		this.context = context;
		this.tracks = tracks;
		this.textColor = textColor;
		refreshRows();
	}

	private View createRow(int pos, TrackData track) {
		View row = (View) View.inflate(context, R.layout.track_full, null);
		TextView tLabel = (TextView) row.findViewById(R.id.trackStartedTime);
		tLabel.setText(track.getLocation());
		tLabel.setTextColor(textColor);

		tLabel = (TextView) row.findViewById(R.id.trackStartedDate);
		tLabel.setText(track.getDescription());

		tLabel = (TextView) row.findViewById(R.id.trackFinishedTime);
		tLabel.setText(track.getNotes());
		tLabel.setTextColor(textColor);

		tLabel = (TextView) row.findViewById(R.id.trackFinishedDate);
		tLabel.setText(track.getRegion());

		tLabel = (TextView) row.findViewById(R.id.trackCategory);
		tLabel.setText(track.getAuthor());
		tLabel.setTextColor(textColor);

		tLabel = (TextView) row.findViewById(R.id.trackUsername);
		tLabel.setText(track.getTitle());
		tLabel.setTextColor(textColor);

		tLabel = (TextView) row.findViewById(R.id.trackDistance);
		tLabel.setText(track.getFormattedDistance());
		tLabel.setTextColor(textColor);

		tLabel = (TextView) row.findViewById(R.id.trackDuration);
		tLabel.setText(track.getTags());
		tLabel.setTextColor(textColor);
		
		tLabel = (TextView) row.findViewById(R.id.trackPace);
		tLabel.setText(track.getFormattedPace());
		tLabel.setTextColor(textColor);

		tLabel = (TextView) row.findViewById(R.id.trackAveSpeed);
		tLabel.setText(track.getFormattedAverageSpeed());
		tLabel.setTextColor(textColor);

		String loc = track.getCity();
		View r1 = row.findViewById(R.id.trackLocationRow1);
		View r2 = row.findViewById(R.id.trackLocationRow2);

		// A null or empty city hides both location rows, so trackLocation and trackEvent are left
		// unset.
		if ((loc == null) || (loc.length() == 0)) {
			r1.setVisibility(View.GONE);
			r2.setVisibility(View.GONE);
		} else {
			r1.setVisibility(View.VISIBLE);
			r2.setVisibility(View.VISIBLE);
			tLabel = (TextView) row.findViewById(R.id.trackLocation);
			tLabel.setText(track.getCity());
			tLabel.setTextColor(textColor);

			tLabel = (TextView) row.findViewById(R.id.trackEvent);
			tLabel.setText(track.getState());
			tLabel.setTextColor(textColor);

		}

		tLabel = (TextView) row.findViewById(R.id.trackWhen);
		// getImage() is shown with " ago" appended.
		tLabel.setText(track.getImage() + " ago");
		return row;
	}

	public void refreshRows() {
		rows.clear();
		// Builds one view per track, so tracks must be non-null before construction.
		for (int i = 0; i < tracks.length; i++) {
			rows.add(createRow(i, tracks[i]));
		}
	}

	@Override
	public int getCount() {
		return tracks.length;
	}

	@Override
	public Object getItem(int pos) {
		return tracks[pos];
	}

	@Override
	public long getItemId(int pos) {
		// The id is the TrackData object's hashCode.
		return getItem(pos).hashCode();
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// Returns the prebuilt row and ignores convertView.
		return (View)rows.get(pos);
	}
}
