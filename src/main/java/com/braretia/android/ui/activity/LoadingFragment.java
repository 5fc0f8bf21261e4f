/*
 * Fragment shown while a page loads. By default it shows a progress bar; after a failure it shows
 * a panel with a message and a retry button. setState records why loading failed, and onCreateView
 * reads those flags to choose what to show and whether the activity's indeterminate progress
 * indicator spins. Retry presses go to LoadingRetryListener, which reads the same flags and
 * position.
 */
package com.braretia.android.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.braretia.android.ui.activity.pro.R;

public class LoadingFragment extends SherlockFragment {
	protected Button retryButton;
	protected TextView failedMessageView;
	protected View failedView;
	protected ProgressBar progressBar;
	protected View rootView;
	/**
	 * Index passed in through the "pos" argument. The retry listener hands it back to the
	 * activity.
	 */
	int position;
	boolean requestFailed;
	boolean invalidLogin;
	boolean trackPrivate;
	
	public static LoadingFragment newInstance(int position){
		LoadingFragment loadingFragment = new LoadingFragment();
		Bundle args = new Bundle();
		args.putInt("pos", position);
		loadingFragment.setArguments(args);
		return loadingFragment;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the position defaults to 1.
        this.position = getArguments() != null ? getArguments().getInt("pos") : 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("LoadingFragment", "onCreateView");
		rootView = inflater.inflate(R.layout.loading, container, false);
		failedView = rootView.findViewById(R.id.failed);
		failedMessageView = (TextView) rootView.findViewById(R.id.failedMessage);
		progressBar = (ProgressBar) rootView.findViewById(R.id.loading);
		retryButton = (Button)rootView.findViewById(R.id.failedButton);
		retryButton.setOnClickListener(new LoadingRetryListener(LoadingFragment.this));
		// Any failure flag replaces the spinner with the failure panel. When several flags are
		// set, requestFailed wins over invalidLogin, which wins over trackPrivate.
		if (requestFailed || invalidLogin || trackPrivate) {
			progressBar.setVisibility(View.GONE);
			failedView.setVisibility(View.VISIBLE);
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
			if (requestFailed) {
				failedMessageView.setText(R.string.request_failed_try_again);
			} else if (invalidLogin) {
				failedMessageView.setText(R.string.invalid_email_or_password);
			} else if (trackPrivate) {
				failedMessageView.setText(R.string.sorry_track_private);
			}
		} else {
			failedView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
		}
		return rootView;
	}	
	
    /**
     * Only stores the flags and does not touch views that already exist, so the flags take effect
     * the next time onCreateView runs.
     */
    public void setState(boolean requestFailed, boolean invalidLogin, boolean trackPrivate) {
    	this.requestFailed = requestFailed;
    	this.invalidLogin = invalidLogin;
    	this.trackPrivate = trackPrivate;
    }

}
