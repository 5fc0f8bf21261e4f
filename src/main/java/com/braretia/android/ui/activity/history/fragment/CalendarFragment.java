/*
 * Shows one month of tracks as a calendar page. The page position picks the month, and the week
 * can start on Monday or Sunday. Tracks are fetched once by CalendarLoaderThread and kept in the
 * tracks field. A later resume or a restored instance state reuses that list. The loader hands
 * results back through a Handler created on the thread that called loadTracks. Both progress and
 * rendering reach the UI through posted runnables.
 */
package com.braretia.android.ui.activity.history.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.activity.history.CalendarModel;
import com.braretia.android.ui.activity.pro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarFragment extends SherlockFragment {
	protected String response;
	protected int month;
	protected int year;
	protected CalendarModel model;
	protected View rootView;
	protected Collection tracks;
	protected boolean loaded;
	/**
	 * Page position read from the "pos" argument; 35 is the current month, and each step away from
	 * 35 moves one month.
	 */
	protected int monthOffset;
	protected boolean mondayFirst;

	final Runnable hideProgress = new CalendarHideProgressRunnable(this);

	public static CalendarFragment newInstance(int pos) {
		CalendarFragment f = new CalendarFragment();
		Bundle args = new Bundle();
		args.putInt("pos", pos);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the offset defaults to 1, which lands 34 months before the current
		// one.
		monthOffset = getArguments() != null ? getArguments().getInt("pos")
				: 1;
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(new Date());
		// page 35 shows the current month
		calendar.add(Calendar.MONTH, monthOffset - 35);
		// Example: for pos 33 in February, add(MONTH, -2) rolls back into December of the previous
		// year, so both month and year are read after the add.
		month = calendar.get(Calendar.MONTH);
		year = calendar.get(Calendar.YEAR);
		mondayFirst = PreferenceStore.getWeekStartDay(getActivity()).equals(
				"monday");
		model = new CalendarModel(month, year, null, mondayFirst);
		// Restoring tracks from saved state marks the page loaded, so onResume renders the cached
		// list instead of fetching again.
		if (savedInstanceState != null) {
			tracks = savedInstanceState.getParcelableArrayList("tracks");
		}
		if (tracks != null) {
			loaded = true;
			Log.i("CalendarFragment", "got tracks from instance state");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.calendar, container, false);
		// For a Sunday-first week the seven header cells are relabelled Sunday through Saturday;
		// otherwise the labels from the inflated layout stay.
		if (!mondayFirst) {
			TextView tv = (TextView) rootView.findViewById(R.id.weekDay1);
			tv.setText(R.string.sunday);
			tv = (TextView) rootView.findViewById(R.id.weekDay2);
			tv.setText(R.string.monday);
			tv = (TextView) rootView.findViewById(R.id.weekDay3);
			tv.setText(R.string.tuesday);
			tv = (TextView) rootView.findViewById(R.id.weekDay4);
			tv.setText(R.string.wednesday);
			tv = (TextView) rootView.findViewById(R.id.weekDay5);
			tv.setText(R.string.thursday);
			tv = (TextView) rootView.findViewById(R.id.weekDay6);
			tv.setText(R.string.friday);
			tv = (TextView) rootView.findViewById(R.id.weekDay7);
			tv.setText(R.string.saturday);
		}

		return rootView;
	}

	/**
	 * Shows the progress spinner and starts the loader thread. The Handler is bound to the calling
	 * thread, normally the main thread from onResume, so posts from the loader run there.
	 */
	public void loadTracks(boolean animate) {
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(
				true);
		final Handler handler = new Handler();

		Credentials creds = PreferenceStore.getCredentials(getActivity());
		new CalendarLoaderThread(this, creds, handler).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume fetches tracks; later resumes only clear the spinner and redraw from
		// the tracks already held.
		if (!loaded) {
			loadTracks(true);
		} else {
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(
					false);
			populateCalendar();
		}
	}

	final void populateCalendar() {
		// Renders only while a view and an activity exist and the model accepts the tracks, so
		// calls made before onCreateView or after detach do nothing.
		if (rootView != null && getActivity() != null && model.setTracks(tracks)) {
			model.render(rootView, getActivity());
		}
	}

	public void postTracks(Handler handler) {
		handler.post(new CalendarRefreshRunnable(this));
		// Set after posting, so any later onResume draws from the cached tracks instead of loading
		// again.
		loaded = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Tracks are stored only when present, and the collection must be an ArrayList of
		// Parcelables for this cast to hold.
		if (tracks != null) {
			outState.putParcelableArrayList("tracks", (ArrayList<? extends Parcelable>) tracks);
		}
	}
}
