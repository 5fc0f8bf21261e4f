/*
 * Supplies profile name "3" and the header resource profile_pref_header_3 to
 * ProfileSettingsActivity for this profile.
 */
package com.braretia.android.ui.activity.settings;

import com.braretia.android.ui.activity.pro.R;

public class Profile3Settings extends ProfileSettingsActivity {
	@Override
	public String getProfileName() {
		return "3";
	}

	@Override
	public int getHeadersResource() {
		return R.xml.profile_pref_header_3;
	}
}
