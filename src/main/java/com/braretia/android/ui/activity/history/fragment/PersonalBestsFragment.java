/*
 * Shows one year's personal bests for a selected category as a list page. onCreate derives the
 * year from the page position and restores saved lists. onResume takes the category from a
 * PersonalBestTabsActivity host and then either starts a PersonalBestsLoader thread or redraws
 * from data it already has. The loader writes its results straight into this fragment's fields on
 * its own thread, then posts a ListRefresher and a ProgressHider to a Handler. refreshList pushes
 * the categories to the host and rebuilds the adapter, while the loaded flag decides whether
 * onResume fetches again.
 */
package com.braretia.android.ui.activity.history.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.activity.history.HistoryDashboardActivity;
import com.braretia.android.ui.activity.history.PersonalBestTabsActivity;
import com.braretia.android.ui.activity.pro.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

public class PersonalBestsFragment extends SherlockListFragment {
	
	/**
	 * year starts as the current year shifted by position minus 6, and the loader overwrites it
	 * with the id of the group it gets back.
	 */
	protected int selectedIndex, year;

	/**
	 * Raw lists filled by the loader or by saved state; personalBests holds PersonalBest items,
	 * and categories is handed to the host activity.
	 */
	protected ArrayList personalBests, categories;
	protected TextView emptyView;
	/**
	 * authToken is set by the loader from the account lookup, with an empty value stored as null.
	 */
	protected String category, authToken;
	/**
	 * True once data is present from saved state or a finished load, so onResume redraws instead
	 * of fetching.
	 */
	protected boolean loaded;
	
	
	/**
	 * Page position from the "pos" argument, used to pick the year and reported to the host when
	 * no token is available.
	 */
	protected int position;
	protected View rootView;
	
	
	/**
	 * One shared task, posted by the loader at the end of every run whether the load succeeded or
	 * not.
	 */
	final Runnable hideProgressTask = new ProgressHider(this);
	
	/**
	 * Stores the position in the arguments bundle so it survives re-creation, and onCreate reads
	 * it back under "pos".
	 */
	public static PersonalBestsFragment newInstance(int position) {
		PersonalBestsFragment f = new PersonalBestsFragment();

		Bundle b = new Bundle();
		b.putInt("pos", position);

		f.setArguments(b);

		return f;
	}

	final void refreshList() {
		// The loader may post after the view is gone or the fragment is detached, so both are
		// checked. The host is assumed to be a PersonalBestTabsActivity. setCategories can select a
		// new category and so detach this page, so the adapter gets the activity checked here.
		FragmentActivity activity = getActivity();
		if (rootView != null && activity != null) {
			((PersonalBestTabsActivity) activity).setCategories(categories);

			setListAdapter(new PersonalBestAdapter(activity,
					(PersonalBest[]) personalBests
							.toArray(new PersonalBest[0])));

			// An empty result shows the "none" text view instead of leaving a blank list.
			if (personalBests.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Called from the loader thread, so loaded is set at once while the redraw runs later on the
	 * handler's thread.
	 */
	public void scheduleRefresh(Handler handler) {
		handler.post(new ListRefresher(this));
		loaded = true;
	}

	/**
	 * Shows the indeterminate progress bar and starts a loader thread. The Handler is built here,
	 * so results post back to the calling thread's Looper, which that thread must have.
	 */
	public void fetchPersonalBests(boolean inBackground) {

		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
		Handler handler = new Handler();

		

		Credentials credentials = PreferenceStore
				.getCredentials(getActivity());
		PersonalBestsLoader l = new PersonalBestsLoader(this,credentials,handler);
		l.start();
		

	}

	/**
	 * Returns false and fetches nothing when the category is null or unchanged; otherwise it
	 * stores the category and starts a new load, so "run" followed by "run" gives false.
	 */
	public boolean setCategory(String category) {
		boolean updated = true;
		if (category == null || category.equals(this.category)) {
			Log.i("PersonalBestsFragment", "category unchanged from:"
					+ this.category + " to:" + category);
			updated = false;
		} else {
			Log.i("PersonalBestsFragment", "updatedCategory from:"
					+ this.category + " to:" + category);
			this.category = category;
			fetchPersonalBests(true);
		}

		return updated;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments the position defaults to 1.
		this.position = getArguments() != null ? getArguments().getInt("pos")
				: 1;

		// Position 6 gives the current year and each step is one year, so position 4 asks for two
		// years back and position 7 for next year.
		GregorianCalendar c = new GregorianCalendar();
		c.setTime(new Date());
		c.add(GregorianCalendar.YEAR, this.position - 6);

		this.selectedIndex = -1;
		this.year = c.get(GregorianCalendar.YEAR);

		// Saved values replace the computed year and the category.
		if (savedInstanceState != null) {
			personalBests = savedInstanceState
					.getParcelableArrayList("personalBests");

			categories = savedInstanceState.getParcelableArrayList("categories");
			year = savedInstanceState.getInt("year");
			category = savedInstanceState.getString("category");

		}

		// Only a restored personalBests list counts as loaded; categories alone do not.
		if (personalBests != null) {
			loaded = true;
			Log.i("PersonalBestsFragment","got personal bests from instance state");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.personal_bests_list,
				container, false);

		emptyView = (TextView) rootView.findViewById(R.id.personalBestsNone);

		return rootView;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Positions at or past the size of the data are ignored.
		if (position < personalBests.size()) {

			

			Intent intent = new Intent(getActivity(),
					HistoryDashboardActivity.class);

			// The value sent as trackId is the item's getRank() result.
			int trackId = ((PersonalBest) personalBests.get(position)).getRank();
			
			intent.putExtra("trackId", trackId);
			intent.putExtra("category", category);

			

			Log.i("PersonalBestsFragment", "viewing track Id:" + trackId);


			getActivity().startActivity(intent);
		}

	}

	@Override
	public void onResume() {

		super.onResume();
		
		// Only a PersonalBestTabsActivity host supplies the category, and a first or changed
		// category clears loaded so the data is fetched again.
		if (this.getActivity() != null
				&& this.getActivity() instanceof PersonalBestTabsActivity) {

			String category = ((PersonalBestTabsActivity) getActivity()).getActivityName();

			if (this.category == null || !this.category.equals(category)) {
				this.category = category;
				loaded = false;
			}
		}
		
		// When data is already present the progress bar is cleared and the list is redrawn without
		// a network call.
		if (!loaded) {
			fetchPersonalBests(true);
		} else {
			this.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
			refreshList();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		// Save state of the item data set.
		if (personalBests != null) {
			// Nothing is saved until a load has produced data, so a fresh fragment is restored
			// with its computed year.
			outState.putParcelableArrayList("personalBests", personalBests);
			outState.putParcelableArrayList("categories", categories);
			outState.putInt("year", year);
			outState.putString("category", category);
			
		}
	}

}
