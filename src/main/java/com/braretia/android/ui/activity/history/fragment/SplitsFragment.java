/*
 * Lists the entries of the dashboard's current track and forwards a tapped entry to the dashboard.
 * The host must be a HistoryDashboardActivity, and onResume fetches the track from it.
 * refreshSplits rebuilds the list only once both the track and the inflated view exist, so it is
 * tried from onCreateView and again after onResume sets the track.
 */
package com.braretia.android.ui.activity.history.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.braretia.android.Measurement;
import com.braretia.android.ui.activity.history.HistoryDashboardActivity;
import com.braretia.android.ui.activity.history.Lap;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.charts.MetricAdapter;
import com.braretia.android.xml.data.ActivityDetails;

import java.util.ArrayList;

public class SplitsFragment extends SherlockListFragment {

	protected ActivityDetails track;

	/**
	 * Copy of the track's getPhotos() items; list positions index into it directly, and each
	 * element is treated as a Measurement for the adapter and as a Lap on click.
	 */
	ArrayList splits;
	HistoryDashboardActivity dashboard;
	protected View rootView;

	public void refreshSplits() {

		if (track != null && rootView != null) {

			
			// A fresh list on each refresh, so the rows match the latest track.
			splits = new ArrayList();
			splits.addAll(track.getPhotos());

			

			setListAdapter(new MetricAdapter(getActivity(), (Measurement[]) splits.toArray(new Measurement[0])));

		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		
		// The cast fails at once if the fragment is attached to any other activity.
		this.dashboard = (HistoryDashboardActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Log.i("SplitsFragment", "onCreateView");

		rootView = inflater.inflate(R.layout.main_chart2, container, false);

		refreshSplits();

		return rootView;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		// The tapped lap goes to the dashboard with the upper-cased split string as its marker
		// title and the "split" tag.
		Lap lap = (Lap) splits.get(position);

		
		String markerTitle = getActivity().getResources().getString(
				R.string.split).toUpperCase();

		
		dashboard.showMetric(lap, markerTitle, "split");
		super.onListItemClick(l, v, position, id);
	}

	@Override
	public void onResume() {
		super.onResume();

		track = dashboard.getTrackData();

		refreshSplits();
	}

}
