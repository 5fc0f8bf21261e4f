/*
 * Lists a track's checkpoints followed by its waypoints as Lap rows. The host must be a
 * HistoryDashboardActivity, from which onResume pulls the track data. A tap passes that lap to the
 * host with the "fastest" title and the maxSpeed key. refreshList runs from both onCreateView and
 * onResume and does nothing until both the data and the view exist.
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
import com.braretia.android.ui.activity.history.HistoryDashboardActivity;
import com.braretia.android.ui.activity.history.Lap;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.charts.PerformanceAdapter;
import com.braretia.android.xml.data.ActivityDetails;

import java.util.ArrayList;

public class PerformanceFragment extends SherlockListFragment {
	protected View rootView;
	protected ActivityDetails dashboardData;
	HistoryDashboardActivity activity;
	ArrayList items;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any other host activity fails this cast with ClassCastException when the fragment
		// attaches.
		this.activity = (HistoryDashboardActivity) activity;
	}

	public void refreshList() {
		// Covers both orders of creation: the first call may see data but no view, or a view but
		// no data.
		if (dashboardData != null && rootView != null) {
			items = new ArrayList();
			items.addAll(dashboardData.getCheckpoints());
			items.addAll(dashboardData.getWaypoints());
			// Both lists must hold only Lap objects, or toArray into a Lap array throws
			// ArrayStoreException.
			Lap[] array = (Lap[]) items.toArray(new Lap[0]);
			PerformanceAdapter adapter = new PerformanceAdapter(getActivity(),
					array);
			setListAdapter(adapter);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("PerformanceFragment", "onCreateView");
		rootView = inflater.inflate(R.layout.main_chart2, container, false);
		refreshList();


		return rootView;
	}

	@Override
	public void onListItemClick(ListView l, View v, int pos, long id) {
		// List position indexes items directly; checkpoints come first, so position 0 is the first
		// checkpoint when any exist.
		Lap selected = (Lap) items.get(pos);
		String title = getActivity().getResources().getString(R.string.fastest)
				.toUpperCase();
		activity.showMetric(selected, title, "maxSpeed");
		super.onListItemClick(l, v, pos, id);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetched again on every resume, so the list reflects the host's current track data.
		dashboardData = activity.getTrackData();
		refreshList();
	}
}
