/*
 * Wraps the Google Play services error dialog in a support DialogFragment so a fragment manager
 * can show it. newInstance stores the status code in the arguments bundle, and onCreateDialog
 * reads it back to build the dialog.
 */
package com.braretia.android.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * A fragment to display a Google Play services error dialog
 */
public class ErrorDialogFragment extends DialogFragment {

	static ErrorDialogFragment newInstance(int status) {
		Bundle args = new Bundle();
		args.putInt("status", status);
		ErrorDialogFragment edf = new ErrorDialogFragment();
		edf.setArguments(args);
		return edf;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int errorCode = getArguments().getInt("status");
		// Request code 0 is passed to the library together with the hosting activity.
		return GooglePlayServicesUtil.getErrorDialog(errorCode, getActivity(), 0);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

}
