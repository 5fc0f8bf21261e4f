/*
 * Screen that prepares voice installation for the language passed in the "language" intent extra.
 * onCreate fills the texts and hides the OK button when PreferenceStore.femaleByLanguage maps the
 * language to false. It then hides all four install buttons, creates the Handler and starts
 * LanguageInitThread. The voice name arrays, labels and checkRunnable are public or
 * package-visible fields, so classes such as LanguageInitThread and LanguageButtonsUpdater can
 * read and change them.
 */
package com.braretia.android.ui.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.activity.pro.R;

public class LanguageActivity extends SherlockActivity {

	public static String TAG = "LanguageActivity";
	/**
	 * Four button ids, one per slot in maleVoiceNames and femaleVoiceNames; the loop bound of 4 in
	 * onCreate depends on this length.
	 */
	public static final int[] installLanguageIds = { R.id.install_language_1,
		R.id.install_language_2, R.id.install_language_3,
		R.id.install_language_4 };

	public String[] maleVoiceNames = { "", "", "", "" };
	public String[] femaleVoiceNames = { "", "", "", "" };

	String language;
	String maleLabel = "";
	String femaleLabel = "";
	String[] missingLanguages = null;
	String[] installedVoices = null;
	Handler handler = null;
	TextView titleView = null;
	Runnable checkRunnable = new LanguageButtonsUpdater(this);


	protected void startInstall() {
		new LanguageInitThread(this).start();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate: start");
		
		
		setContentView(R.layout.language);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayShowTitleEnabled(false);
		ab.setDisplayHomeAsUpEnabled(true);
		language = getIntent().getStringExtra("language");
		this.titleView = (TextView) findViewById(R.id.install_language_title);
		TextView description = (TextView) findViewById(R.id.install_language_desc);
		TextView svoxTitle = (TextView) findViewById(R.id.install_svox_title);
		TextView svoxDesc = (TextView) findViewById(R.id.install_svox_desc);
		final Button buttonOk = (Button) findViewById(R.id.install_language_ok);
		buttonOk.setOnClickListener(new CloseClickListener(this));
		Log.i(TAG, "onCreate: halfway");
		// When the map holds false for this language, the texts switch to the missing-language and
		// svox install instructions and the OK button is hidden.
		if (!(Boolean) PreferenceStore.femaleByLanguage.get(language)) {
			description.setText(R.string.install_missing_language_desc);
			svoxTitle.setText(R.string.install_svox);
			svoxDesc.setText(R.string.install_svox_desc);
			buttonOk.setVisibility(View.GONE);
		}

		final Resources res = getResources();
		this.maleLabel = res.getString(R.string.install_male);
		this.femaleLabel = res.getString(R.string.install_female);
		// All four install buttons start out hidden.
		for (int i = 0; i < 4; i++) {
			Button button = (Button) findViewById(installLanguageIds[i]);
			button.setVisibility(View.GONE);
		}
		// The Handler is created on the UI thread and assigned before startInstall, so it is
		// already set when LanguageInitThread starts.
		handler = new Handler();
		this.startInstall();
		Log.i(TAG, "onCreate: done");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		/* appIcon selected (upButton) */
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}

}
