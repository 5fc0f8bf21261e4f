/*
 * Lists the kinds of track list defined by TrackMetaCatalog, each row with a title and an icon,
 * for the username and optional category in the launching intent. A missing or empty username
 * finishes the activity. Tapping a row opens TrackListActivity, passing the row index as "what"
 * along with the category and username. The title is the category, with its icon, or an "all
 * sports" string when no category is given.
 */
package com.braretia.android.ui.activity.history;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.ui.UpgradeLauncher;
import com.braretia.android.ui.activity.ActivityCategories;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.xml.data.TrackMetaCatalog;

public class MetaListActivity extends SherlockListActivity {
	protected boolean hasUsername;
	protected String username, category;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Resources resources = getResources();

		setContentView(R.layout.white_list);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		username = getIntent().getStringExtra("username");
		category = getIntent().getStringExtra("category");
		// An empty username counts as missing, the same as null.
		if (username != null && username.length() > 0) {
			hasUsername = true;
		}
		//titles and icons of the track lists
		String listContent[] = new String[TrackMetaCatalog.metaTitleIds.length];
		int listIcons[] = new int[TrackMetaCatalog.metaIconIds.length];

		if (!hasUsername) {
			finish();
		} else {
			// Uses the catalog's own array instead of the blank one allocated above.
			listIcons = TrackMetaCatalog.metaIconIds;
			for (int i = 0; i < listContent.length; i++) {
				// Row i pairs title i with icon i, so the two catalog arrays line up by index.
				listContent[i] = resources.getString(TrackMetaCatalog.metaTitleIds[i]);
			}
		}

		//set it in the adapter
		setListAdapter(new CategoryListAdapter2(this, listContent, listIcons));

		String title;

		// With no category the title falls back to the all-sports string and the action bar keeps
		// its default icon.
		if (category != null) {

			title = category;
			actionBar.setIcon(ActivityCategories.getInstance(this).getIcon(category));
		} else {
			title = resources.getString(R.string.chart_all_sports);
		}
		this.setTitle(title);
	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		getSupportMenuInflater().inflate(R.menu.standard_menu, menu);
		return true;
	}

	@Override
	protected void onListItemClick(ListView listView, View view, int pos, long id) {

		Intent intent = new Intent(this, TrackListActivity.class);

		// The row position is sent as the index into the catalog arrays.
		intent.putExtra("what", pos);
		intent.putExtra("category", category);
		intent.putExtra("username", username);

		startActivityForResult(intent, 0);
		super.onListItemClick(listView, view, pos, id);

	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {

		// Returns false for every item, including the ones handled below.
		boolean ret = false;
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
			case android.R.id.home:
				finish();
			break;

			case R.id.about:
				UpgradeLauncher.openUpgrade(this);
				break;
		}
		return ret;
	}

}
