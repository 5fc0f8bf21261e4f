/*
 * Backs a list of recorded tracks with one prebuilt row view per track. Rows are built when tracks
 * are added rather than on demand, and getView returns them without recycling. addTracks appends
 * tracks and builds rows only for the new ones, while clear empties everything. Both notify
 * observers so the list refreshes. Each row shows start and end times, distance, duration, pace,
 * speed, a colored upload status and, when notes exist, the notes and location.
 */
package com.braretia.android.ui.charts;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braretia.android.geo.Track;
import com.braretia.android.ui.activity.pro.R;

import java.util.ArrayList;

public class TrackListAdapter extends BaseAdapter {

	private int textColor;
	private Context context;

	/**
	 * Public, but rows must stay index-aligned with it. Changes made directly need rebuildRows and
	 * notifyDataSetChanged, or getView can return the wrong row or go past the end of rows.
	 */
	public ArrayList tracks = new ArrayList();
	private ArrayList rows = new ArrayList();

	public TrackListAdapter(Context context, int textColor) {
		this.textColor = textColor;
		this.context = context;
		// tracks is still empty here, so no rows are built yet.
		rebuildRows();
	}

	private View createRow(int position, Track track) {
		View row = View.inflate(context, R.layout.track, null);

		TextView tv = (TextView) row.findViewById(R.id.trackStartedTime);
		tv.setText(track.formatStartTime(context));
		tv.setTextColor(textColor);

		tv = (TextView) row.findViewById(R.id.trackStartedDate);
		tv.setText(track.formatDateTime(context));
		tv.setTextColor(textColor);

		tv = (TextView) row.findViewById(R.id.trackFinishedTime);
		tv.setText(track.formatEndTime(context));
		tv.setTextColor(textColor);

		tv = (TextView) row.findViewById(R.id.trackFinishedDate);
		tv.setText(track.formatEndDate(context));
		tv.setTextColor(textColor);

		TextView category = (TextView) row.findViewById(R.id.trackCategory);
		category.setText(track.getName());
		category.setTextColor(textColor);

		TextView status = (TextView) row.findViewById(R.id.trackStatus);
		status.setText(track.getUploadStatus(context.getResources()));
		// Codes 0 and 2 are shown green and 1 red. Any other code keeps the layout's default
		// color.
		if (track.getUploadStatusCode() == 0) {
			status.setTextColor(Color.GREEN);
		} else if (track.getUploadStatusCode() == 1) {
			status.setTextColor(Color.RED);
		} else if (track.getUploadStatusCode() == 2) {
			status.setTextColor(Color.GREEN);
		}

		TextView dist = (TextView) row.findViewById(R.id.trackDistance);
		dist.setText("" + track.formatDistance());
		dist.setTextColor(textColor);

		TextView dur = (TextView) row.findViewById(R.id.trackDuration);
		dur.setText(track.formatDuration());
		dur.setTextColor(textColor);

		TextView pace = (TextView) row.findViewById(R.id.trackPace);
		pace.setText(track.getPace());
		pace.setTextColor(textColor);

		TextView speed = (TextView) row.findViewById(R.id.trackAveSpeed);
		speed.setText(track.formatSpeed());
		speed.setTextColor(textColor);

		String notes = track.getNotes();

		View row1 = row.findViewById(R.id.trackLocationRow1);
		View row2 = row.findViewById(R.id.trackLocationRow2);

		// Both location rows are hidden when there are no notes. When notes exist, the notes fill
		// trackLocation and getLocation fills trackEvent.
		if (notes == null || notes.length() == 0) {
			row1.setVisibility(View.GONE);
			row2.setVisibility(View.GONE);
		} else {
			row1.setVisibility(View.VISIBLE);
			row2.setVisibility(View.VISIBLE);
			TextView loc = (TextView) row.findViewById(R.id.trackLocation);
			loc.setText(notes);
			loc.setTextColor(textColor);

			TextView eventDetails = ((TextView) row.findViewById(R.id.trackEvent));
			eventDetails.setText(track.getLocation());
			eventDetails.setTextColor(textColor);
		}

		return row;
	}

	public void clear() {
		tracks.clear();
		rebuildRows();
		notifyDataSetChanged();
	}

	public void addTracks(ArrayList tracks) {
		// The old size is where the new tracks start. For example, with 10 tracks and 5 added,
		// rows are built for positions 10 to 14.
		int start = this.tracks.size();
		this.tracks.addAll(tracks);
		for (int pos = start; pos < this.tracks.size(); pos++) {
			rows.add(createRow(pos, (Track)this.tracks.get(pos)));
		}
		notifyDataSetChanged();
	}

	public Track getLastTrack() {
		// Returns null when the list is empty.
		return (tracks == null || tracks.isEmpty()) ? null : (Track)tracks.get(tracks.size() - 1);
	}

	public void rebuildRows() {
		rows.clear();
		for (int i = 0; i < tracks.size(); i++) {
			rows.add(createRow(i, (Track)tracks.get(i)));
		}
	}

	@Override
	public int getCount() {
		return tracks.size();
	}

	@Override
	public Object getItem(int position) {
		return tracks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the track's hashCode, so they depend on how Track defines it.
		return getItem(position).hashCode(); 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return (View)rows.get(position);
	}

}
