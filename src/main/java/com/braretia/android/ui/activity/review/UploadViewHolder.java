/*
 * Holds an upload row's four child views so recycled rows skip lookups.
 */
package com.braretia.android.ui.activity.review;

import android.widget.ProgressBar;
import android.widget.TextView;

class UploadViewHolder {
	TextView categoryView;
	TextView progressText;
	ProgressBar progressBar;
	TextView whenText;
}
