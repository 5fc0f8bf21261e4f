/*
 * Supplies profile name "2" and the header resource profile_pref_header_2 to
 * ProfileSettingsActivity for this profile.
 */
package com.braretia.android.ui.activity.settings;

import com.braretia.android.ui.activity.pro.R;

public class Profile2Settings extends ProfileSettingsActivity {
	@Override
	public String getProfileName() {
		return "2";
	}

	@Override
	public int getHeadersResource() {
		return R.xml.profile_pref_header_2;
	}
}
