/*
 * Builds in code a preference screen, stored in the "prefs" shared preferences, that has one entry
 * per numbered profile and one list per activity category choosing that category's profile.
 * onCreate calls buildPreferenceScreen, which also fills the parallel categoryNames and
 * categoryPreferences arrays. onResume registers this activity as a change listener and onPause
 * unregisters it. While registered, onSharedPreferenceChanged uses the two arrays to refresh the
 * summary of whichever category list changed. Profile index 0 is the default profile and gets no
 * entry of its own.
 */
package com.braretia.android.ui.activity.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.ActivityCategories;

/**
 * Settings Activity
 * 
 */
public class ProfileSelectionSettingsActivity extends SherlockPreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Parallel to categoryNames: element i is the list whose key is "categoryProfile" plus
	 * categoryNames[i]. Both arrays are set in buildPreferenceScreen and read by
	 * onSharedPreferenceChanged.
	 */
	protected ListPreference[] categoryPreferences;
	protected String[] categoryNames;

	@SuppressWarnings("deprecation")
	private PreferenceScreen buildPreferenceScreen() {
		PreferenceManager manager = getPreferenceManager();

		// The file is named before any preference is created, so every keyed preference below,
		// including each "categoryProfile..." list, reads and writes "prefs". That is the same
		// file onResume listens to.
		manager.setSharedPreferencesName("prefs");
		PreferenceScreen root = manager.createPreferenceScreen(this);

		Resources res = getResources();
		PreferenceCategory profileConfigurationCat = new PreferenceCategory(
				this);
		profileConfigurationCat.setTitle(R.string.profile);
		root.addPreference(profileConfigurationCat);

		String profileString = res.getString(R.string.profile);
		String defaultString = res.getString(R.string.default_profile);
		// Starts at 1 because index 0 is the default profile, which has no separate screen here.
		// With three profile ids, screens are added for the ids at indexes 1 and 2.
		for (int i = 1; i < PreferenceStore.profileIds.length; i++) {
			PreferenceScreen profile = getPreferenceManager()
					.createPreferenceScreen(this);
			// Above API level 14, each profile opens its own class from profileClasses with the
			// index as an int extra. Otherwise every profile opens LegacySettingsActivity and the
			// index goes in as a String, so each receiver must read the matching type.
			if (Build.VERSION.SDK_INT>14) {
				Intent intent = new Intent(this,
						PreferenceStore.profileClasses[i]);
				intent.putExtra("profile", i);
				profile.setIntent(intent);
				profile.setTitle(profileString + " "
						+ PreferenceStore.profileIds[i]);
				root.addPreference(profile);
			} else {
				Intent intent = new Intent(this,
						LegacySettingsActivity.class);
				intent.putExtra("profile", "" + i);
				profile.setIntent(intent);
				profile.setTitle(profileString + " "
						+ PreferenceStore.profileIds[i]);
				root.addPreference(profile);
			}
		}

		// Labels are aligned index for index with PreferenceStore.profileIds, which serve as the
		// stored entry values. Entry 0 is the default label; each other entry is the profile
		// label, a space, and the id.
		String entries[] = new String[PreferenceStore.profileIds.length];
		entries[0] = defaultString;
		for (int i = 1; i < PreferenceStore.profileIds.length; i++) {
			entries[i] = profileString + " " + PreferenceStore.profileIds[i];
		}

		categoryNames = ActivityCategories.getInstance(this).getAllNames();
		categoryPreferences = new ListPreference[categoryNames.length];
		PreferenceCategory categoryConfigurationCat = new PreferenceCategory(
				this);
		categoryConfigurationCat.setTitle(R.string.category);
		root.addPreference(categoryConfigurationCat);

		for (int i = 0; i < categoryNames.length; i++) {
			ListPreference lp = new ListPreference(this);
			lp.setEntries(entries);
			lp.setEntryValues(PreferenceStore.profileIds);
			lp.setDialogTitle(categoryNames[i]);
			// The key embeds the category name, so each category stores its chosen profile id
			// separately. onSharedPreferenceChanged rebuilds the same string to find which list
			// changed.
			lp.setKey("categoryProfile" + categoryNames[i]);
			lp.setTitle(categoryNames[i]);
			lp.setDefaultValue("0");
			// The summary is computed from the stored value at build time. "0" shows the default
			// label; any other value shows the profile label plus the value, so "2" becomes the
			// profile label followed by " 2".
			String current = PreferenceStore.getCategoryProfile(this,
					categoryNames[i]);
			if (current.equals("0")) {
				lp.setSummary(defaultString);
			} else {
				lp.setSummary(profileString + " " + current);
			}
			categoryPreferences[i] = lp;
			categoryConfigurationCat.addPreference(lp);
		}

		return root;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setIcon(R.drawable.settings_profiles);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);

		setTitle(R.string.profiles);
		setPreferenceScreen(buildPreferenceScreen());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
		super.onPause();

		getSharedPreferences("prefs", MODE_PRIVATE)
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();

		// Registering here and unregistering in onPause limits summary updates to the time this
		// activity is in the foreground.
		getSharedPreferences("prefs", MODE_PRIVATE)
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		Resources res = getResources();

		// Linear search over the categories. A key that matches no category, such as another
		// setting in "prefs", leaves every summary unchanged.
		for (int i = 0; i < categoryPreferences.length; i++) {
			if (key.equals("categoryProfile" + categoryNames[i])) {
				// Falls back to "0", the default profile, when the key holds no value.
				String current = sharedPreferences.getString(key, "0");
				categoryPreferences[i].setSummary(res
						.getString(R.string.profile)
						+ " " + current);
				if (current.equals("0")) {
					categoryPreferences[i].setSummary(res
							.getString(R.string.default_profile));
				} else {
					categoryPreferences[i].setSummary(res
							.getString(R.string.profile)
							+ " " + current);
				}
			}
		}
	}
}
