/*
 * Shows the about and upgrade screen: a title made of the app name and version, linkified text
 * views, and buttons each bound to its own click listener holding this activity. The upgrade
 * section is hidden for users with pro access. The action bar home icon returns to
 * StartUpActivity, clearing the activities above it.
 */
package com.braretia.android.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.activity.pro.R;

public class UpgradeActivity extends SherlockActivity {
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade);

		final ActionBar ab = getSupportActionBar();
		ab.setDisplayShowTitleEnabled(false);
		ab.setDisplayHomeAsUpEnabled(true);

		final Resources r = getResources();
		// The title is the app name, then " V" and the version name, so version 2.1 ends in "
		// V2.1"; it is shown both in the versionName view and in the action bar.
		final StringBuilder tb = new StringBuilder(r.getString(R.string.app_name));
		tb.append(" V");
		tb.append(PreferenceStore.getVersionName(this));
		final String title = tb.toString();
		final TextView t = (TextView) findViewById(R.id.versionName);
		t.setText(title);
		ab.setTitle(title);

		final View upgradeSection = findViewById(R.id.upgradeSection);
		// Only hiding happens here; without pro access the section keeps the visibility from its
		// layout.
		if (PreferenceStore.hasProAccess(this)) {
			upgradeSection.setVisibility(View.GONE);
		}

		final TextView view = (TextView) findViewById(R.id.webLink);
		// Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in
		// these texts into tappable links.
		Linkify.addLinks(view, Linkify.ALL);
		final TextView antPlusDirectory = (TextView) findViewById(R.id.antPlusDirectory);
		Linkify.addLinks(antPlusDirectory, Linkify.ALL);

		final Button followButton = (Button) findViewById(R.id.follow);
		followButton.setOnClickListener(new FollowClickListener(this));

		final Button youtubeButton = (Button) findViewById(R.id.youtube);
		youtubeButton.setOnClickListener(new VideoClickListener(this));

		final Button likeButton = (Button) findViewById(R.id.like);
		likeButton.setOnClickListener(new LikeClickListener(this));

		final Button satisfactionButton = (Button) findViewById(R.id.getSatisfaction);
		satisfactionButton.setOnClickListener(new SatisfactionClickListener(this));

		final Button buyHrmButton = (Button) findViewById(R.id.buyHrm);
		buyHrmButton.setOnClickListener(new BuyHrmClickListener(this));
		final Button buyClothingUsaButton = (Button) findViewById(R.id.buyClothingUsa);
		buyClothingUsaButton.setOnClickListener(new BuyClothingUsaClickListener(this));
		final Button buyClothingEuropeButton = (Button) findViewById(R.id.buyClothingEurope);
		buyClothingEuropeButton.setOnClickListener(new BuyClothingEuropeClickListener(this));

		final Button blogButton = (Button) findViewById(R.id.blog);
		blogButton.setOnClickListener(new BlogClickListener(this));

		final Button roadMapButton = (Button) findViewById(R.id.roadMap);
		roadMapButton.setOnClickListener(new RoadMapClickListener(this));

		// The package name is handed to both the rate and the share listeners.
		final String appPackageName = getPackageName();

		final Button rateApp = (Button) findViewById(R.id.rate_app);
		rateApp.setOnClickListener(new RateAppClickListener(this, appPackageName));

		final Resources resources = getResources();
		final Button shareApp = (Button) findViewById(R.id.share_app);
		shareApp.setOnClickListener(new ShareAppClickListener(this, resources, appPackageName));

		final Button upgradeButton = (Button) findViewById(R.id.upgrade);
		upgradeButton.setOnClickListener(new UpgradeClickListener(this));

		// The unlock subscription button opens the account flow through its own listener.
		final Button activationButton = (Button) findViewById(R.id.unlockSubscription);
		activationButton.setOnClickListener(new MyAccountClickListener(this));

		final Button licenseButton = (Button) findViewById(R.id.license);
		licenseButton.setOnClickListener(new LicenseClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean handled = true;
		int itemId_ = item.getItemId();
		// If StartUpActivity is already in the task, CLEAR_TOP finishes the activities above it
		// instead of stacking a second copy.
		if (itemId_ == android.R.id.home) {
			// Action bar icon
			final Intent intent = new Intent(this, StartUpActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			// Other items go to the superclass, and its result is returned.
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
}
