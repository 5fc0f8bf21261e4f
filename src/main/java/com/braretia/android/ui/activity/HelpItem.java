/*
 * Holds one help row. expanded is the only mutable field and starts false, so every row begins
 * collapsed.
 */
package com.braretia.android.ui.activity;

/**
 * One help topic: its title, the summary shown when the row is expanded, and an icon (0 for none).
 */
class HelpItem {
	final String title;
	final String summary;
	final int iconId;
	boolean expanded;

	HelpItem(String title, String summary, int iconId) {
		this.title = title;
		this.summary = summary;
		this.iconId = iconId;
	}
}
