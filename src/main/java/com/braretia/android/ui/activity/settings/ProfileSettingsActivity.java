/*
 * Abstract base for per-profile settings screens. Subclasses supply the profile id through
 * getProfileName and the headers XML through getHeadersResource; the base uses these for the
 * title, the headers shown and the fragments allowed to load. The first time a profile is opened,
 * onCreate reads each current value for that profile and writes it back through its setter, then
 * marks the profile done so the copy runs once per profile. onPause asks the running service's
 * position manager, if there is one, to reload its settings.
 */
package com.braretia.android.ui.activity.settings;

import android.os.Bundle;
import android.util.Log;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.PreferenceStore;
import com.braretia.android.manager.PositionManager;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings Activity
 * 
 */
public abstract class ProfileSettingsActivity extends SherlockPreferenceActivity {

	/**
	 * Used both as the title suffix and as the profile id passed to every PreferenceStore call in
	 * onCreate.
	 */
	public abstract String getProfileName();

	public abstract int getHeadersResource();

	@Override
	public boolean isValidFragment(String fragmentName) {
		Log.i("ProfileSettingsActivity", "fragment name:" + fragmentName);
		// Accepts only fragments named by a header in the subclass's headers resource; any other
		// name returns false. A new fragment therefore has to be listed in that XML before it can
		// load.
		return isHeaderFragment(fragmentName);
	}

	@SuppressWarnings("deprecation")
	private boolean isHeaderFragment(String fragmentName) {
		// Headers are reloaded from the resource on every check rather than cached, so the answer
		// always follows getHeadersResource.
		List<Header> headers = new ArrayList<Header>();
		loadHeadersFromResource(getHeadersResource(), headers);
		for (Header header : headers) {
			if (header.fragment != null && header.fragment.equals(fragmentName)) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onBuildHeaders(List<Header> target) {
		loadHeadersFromResource(getHeadersResource(), target);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setIcon(R.drawable.settings_profiles);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);

		setTitle(getResources().getString(R.string.profile) + " "
				+ getProfileName());

		String profileId = getProfileName();
		// The flag is stored per profile. Once setSetProfileDefaults marks it true this block is
		// skipped on later launches, so a setting added here is not written for profiles already
		// marked.
		if (!PreferenceStore.getSetProfileDefaults(this, profileId)) {
			Log.i("ProfileSettingsActivity", "setting profile " + profileId
					+ " defaults");
			PreferenceStore.setUnits(this,
					PreferenceStore.getUnits(this, profileId), profileId);
			PreferenceStore.setKeepAwake(this,
					PreferenceStore.isKeepAwake(this, profileId), profileId);

			PreferenceStore.setFeedback(this,
					PreferenceStore.isFeedback(this, profileId), profileId);
			PreferenceStore.setPrependAppNameFeedback(this,
					PreferenceStore.getPrependAppNameFeedback(this, profileId),
					profileId);
			PreferenceStore.setDistanceFeedback(this,
					PreferenceStore.isDistanceFeedback(this, profileId),
					profileId);
			PreferenceStore.setTimeFeedback(this,
					PreferenceStore.isTimeFeedback(this, profileId), profileId);
			PreferenceStore.setSpeedFeedback(this,
					PreferenceStore.isSpeedFeedback(this, profileId), profileId);
			PreferenceStore.setAveragePaceFeedback(this,
					PreferenceStore.isAveragePaceFeedback(this, profileId),
					profileId);
			PreferenceStore.setAveSpeedFeedback(this,
					PreferenceStore.isAveSpeedFeedback(this, profileId),
					profileId);
			PreferenceStore.setHeartRateFeedback(this,
					PreferenceStore.isHeartRateFeedback(this, profileId),
					profileId);

			PreferenceStore.setCadenceFeedback(this,
					PreferenceStore.getCadenceFeedback(this, profileId),
					profileId);
			PreferenceStore.setFeedBackDistance(this,
					PreferenceStore.getFeedBackDistance(this, profileId),
					profileId);
			PreferenceStore.setFeedBackTime(this,
					PreferenceStore.getFeedBackTime(this, profileId), profileId);
			PreferenceStore.setMaxSpeedFeedback(this,
					PreferenceStore.getMaxSpeedFeedback(this, profileId),
					profileId);

			PreferenceStore.setVerbose(this,
					PreferenceStore.isVerbose(this, profileId), profileId);
			PreferenceStore.setLanguage(this,
					PreferenceStore.getLanguage(this, profileId), profileId);
			PreferenceStore.setBpmTimeFeedback(this,
					PreferenceStore.getBpmTimeFeedback(this, profileId),
					profileId);
			// setMuteMusic takes the value before the context, unlike the other setters.
			PreferenceStore.setMuteMusic(PreferenceStore.isMuteMusic(this,
					profileId), this, profileId);

			// Written only after every value above, so a run that is interrupted repeats the whole
			// copy on the next launch.
			PreferenceStore.setSetProfileDefaults(this, true, profileId);
		}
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

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("Settings", "settings saved");

		// The service may not be running; both null checks let the screen close without it, and
		// settings are then simply not pushed.
		AppService service = ServiceLocator.getService();
		if (service != null) {
			PositionManager positionManager = service.getPositionManager();
			if (positionManager != null) {
				positionManager.loadSettings();
			}
		}
	}
}
