/*
 * Stand-in for the Android Wear support library's ConfirmationActivity (com.google.android.support:wearable is
 * not served): shows the EXTRA_MESSAGE (under a tick for SUCCESS_ANIMATION) for a moment, then finishes.
 */
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ConfirmationActivity extends Activity {

	public static final String EXTRA_MESSAGE = "message";
	public static final String EXTRA_ANIMATION_TYPE = "animation_type";
	public static final int SUCCESS_ANIMATION = 1;

	private static final long SHOWN_MILLIS = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int type = getIntent().getIntExtra(EXTRA_ANIMATION_TYPE, SUCCESS_ANIMATION);
		String message = getIntent().getStringExtra(EXTRA_MESSAGE);
		TextView view = new TextView(this);
		view.setGravity(Gravity.CENTER);
		// Shows a tick character in a TextView, unlike the library's activity, which plays an
		// animation.
		view.setText((type == SUCCESS_ANIMATION ? "\u2714\n" : "") + (message == null ? "" : message));
		setContentView(view);
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, SHOWN_MILLIS);
	}
}
