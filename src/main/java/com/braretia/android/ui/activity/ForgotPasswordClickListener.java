/*
 * The reset URL is built once, when the listener is constructed, so a later change of server is
 * not picked up.
 */
package com.braretia.android.ui.activity;

import com.braretia.android.PreferenceStore;

/**
 * Opens the server's password reset page in the browser.
 */
class ForgotPasswordClickListener extends WebLinkClickListener {
	ForgotPasswordClickListener(MyAccountActivity activity) {
		super(activity, PreferenceStore.getServerUrl(true) + "/forgotpassword");
	}
}
