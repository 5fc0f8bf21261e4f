/*
 * Top-level settings activity that shows the headers from preference_header and loads only
 * fragments listed there. onCreate runs two one-time write-backs. The global values (threshold,
 * auto start, warning sounds, auto response, insecure Bluetooth) are written back unless
 * isDefaultsSet reports them done, and profile "0" values are copied back unless that profile's
 * flag is set. onPause asks the running service's position manager to reload settings so edits
 * reach the service.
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
public class SettingsActivity extends SherlockPreferenceActivity {
	@Override
	public boolean isValidFragment(String fragmentName) {
		Log.i("SettingsActivity", "fragment name:"+fragmentName);
		// Any fragment name not listed in preference_header returns false and is refused.
		return isHeaderFragment(fragmentName);
	}

	@SuppressWarnings("deprecation")
	private boolean isHeaderFragment(String fragmentName) {
		List<Header> headers = new ArrayList<Header>();
		// Reloaded from the resource on every check rather than cached.
		loadHeadersFromResource(R.xml.preference_header, headers);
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
		loadHeadersFromResource(R.xml.preference_header, target);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);

		// write the current global values back once so they are stored explicitly
		if (!PreferenceStore.isDefaultsSet(this)) {
			// The threshold is written back by name, read through getThresholdName.
			com.braretia.android.PreferenceStore.setThreshold(this,PreferenceStore.getThresholdName(this));
			PreferenceStore.setAutoStart(this,
					PreferenceStore.isAutoStart(this));
			PreferenceStore.setWarningSounds(this,
					PreferenceStore.isWarningSounds(this));
			PreferenceStore.setAutoResponse(this,
					PreferenceStore.isAutoResponse(this));
			// This setter takes the value before the context.
			PreferenceStore.setUseInsecureBluetooth(
					PreferenceStore.isUseInsecureBluetooth(this), this);

			PreferenceStore.setSetDefaults6(this, true);
		}
		
		// "0" is the default profile, the same value ProfileSelectionSettingsActivity shows with
		// the default label.
		String profileId = "0";
		// Same per-profile copy as ProfileSettingsActivity.onCreate. A setting added to one list
		// has to be added to the other to keep profile 0 and numbered profiles aligned.
		if (!PreferenceStore.getSetProfileDefaults(this, profileId)) {
			Log.i("SettingsActivity", "setting profile " + profileId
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
			PreferenceStore.setMuteMusic(PreferenceStore.isMuteMusic(this,
					profileId), this, profileId);

			// Marked only after every write above, so an interrupted run repeats the copy on the
			// next launch.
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
		Log.i("SettingsActivity", "settings saved");

		// Null when no service is running; the settings are then only stored, and nothing is
		// reloaded.
		AppService service = ServiceLocator.getService();
		if (service != null) {
			PositionManager positionManager = service.getPositionManager();
			if (positionManager != null) {
				positionManager.loadSettings();
			}
		}
	}
}
