/*
 * Supplies profile name "1" and the header resource profile_pref_header_1 to
 * ProfileSettingsActivity for this profile.
 */
package com.braretia.android.ui.activity.settings;

import com.braretia.android.ui.activity.pro.R;

public class Profile1Settings extends ProfileSettingsActivity {
	@Override
	public String getProfileName() {
		return "1";
	}

	@Override
	public int getHeadersResource() {
		return R.xml.profile_pref_header_1;
	}
}
