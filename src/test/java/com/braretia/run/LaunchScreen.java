/*
 * Starts one launcher activity under Robolectric and prints its view tree, any dialog showing over
 * it and the next activity it asked to start. launch picks the activity from the manifest's
 * launcher entries using the app property, and switches to the watch configuration for wear
 * activities. It then lets the main looper run for half a second and hands the decor view to
 * print, which walks the tree depth-first and indents each level.
 */
package com.braretia.run;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braretia.server.StandInServer;

/**
 * Starts a launcher activity of the manifest as a launcher would and prints what is on screen.
 * System property {@code app}: {@code main} (the phone app), {@code wear} (the watch app, started in the
 * watch configuration) or a fully qualified activity class. Run through {@link RunApp}, not as a test.
 * Unless the system property {@code braretia.server} names a server, the app talks to the stand-in
 * server, started here on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreen {

	@Test
	public void launch() throws Exception {
		// A StandInServer is started only when the property is unset; port 0 lets the system
		// choose, and the property is set before the activity is built.
		if (System.getProperty("braretia.server") == null) {
			System.setProperty("braretia.server", StandInServer.start(0).getAddress());
		}
		String app = System.getProperty("app", "main");
		// Limited to launcher activities of this application's own package.
		Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(query, 0);
		String name = null;
		// When several entries match, the last one in the list is kept.
		for (ResolveInfo info : launchers) {
			String candidate = info.activityInfo.name;
			boolean wear = candidate.startsWith("com.braretia.wear.");
			if (app.equals(candidate) || ("wear".equals(app) && wear) || ("main".equals(app) && !wear)) {
				name = candidate;
			}
		}
		// If nothing matched, app is used directly as a class name, and Class.forName below throws
		// if no such class exists.
		if (name == null) {
			name = app;
		}
		if (name.startsWith("com.braretia.wear.")) {
			// Has to happen before the activity is built, so that its resources resolve with the
			// watch qualifier.
			RuntimeEnvironment.setQualifiers("+watch");
		}
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), name);
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
		// Advances the main looper by 500 ms and runs every message posted up to then, so work the
		// activity delayed shows up in the printout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		System.out.println("started " + name + " title=\"" + activity.getTitle() + "\"");
		print(activity.getWindow().getDecorView(), "", activity.getResources());
		// The latest dialog may already have been dismissed, hence the isShowing check.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog on top:");
			print(dialog.getWindow().getDecorView(), "  ", activity.getResources());
		}
		// peek only reads the queued intent and leaves it in place.
		Intent started = shadowOf(activity).peekNextStartedActivity();
		if (started != null) {
			System.out.println("next activity: " + started);
		}
	}

	/**
	 * Prints one line per view: its class, its resource entry name or raw id, the text of a
	 * non-empty TextView and a marker when the view is not visible. It then recurses into the
	 * children, two spaces deeper.
	 */
	private static void print(View view, String indent, Resources res) {
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
		if (view.getId() != View.NO_ID) {
			try {
				// Ids with no resource entry, such as ones set at runtime, are printed as raw
				// numbers after #.
				line.append(" @").append(res.getResourceEntryName(view.getId()));
			} catch (Resources.NotFoundException e) {
				line.append(" #").append(view.getId());
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (view.getVisibility() != View.VISIBLE) {
			line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
		}
		System.out.println(line);
		if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
			ViewPager pager = (ViewPager) view;
			// A ViewPager holds only the current page and the pages kept beside it as children, so
			// the full page count is printed, since the children walked next are not all of its
			// pages.
			System.out.println(indent + "  (" + pager.getAdapter().getCount() + " pages; the pages beside the current one:)");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ", res);
			}
		}
	}
}
