/*
 * Declares callbacks for selecting and deselecting drawer groups and children, and for a changed
 * item position.
 */
package com.braretia.android.ui.activity;

public interface DrawerStateListener {

	void onGroupSelected(int group);

	void onGroupDeselected(int group);

	void onChildSelected(int child);

	void onChildDeselected(int child);

	void onItemChanged(int position);

}
