/*
 * Supplies the group and child rows of the expandable navigation drawer. Groups are DrawerItem
 * objects, and children are nested lists of text with one list per group index. selectedChildren
 * holds one highlighted child index per group. getGroupView and getChildView inflate or recycle
 * row layouts and color them by selection and the showBadges flag. Expanding or collapsing a group
 * forwards its position to StartUpActivity.onDrawerItemSelected.
 */
package com.braretia.android.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braretia.android.ui.ChartColors;
import com.braretia.android.ui.activity.pro.R;

import java.util.ArrayList;

public class DrawerListAdapter extends BaseExpandableListAdapter {
	boolean showBadges;
	public LayoutInflater inflater;
	public ArrayList groups, currentChildren;
	public ArrayList children = new ArrayList();
	public int[] selectedChildren = null;
	StartUpActivity drawerActivity;

	public DrawerListAdapter(final StartUpActivity drawerActivity,
			final ArrayList groups, final ArrayList children,
			final boolean showBadges) {
		this.drawerActivity = drawerActivity;
		// Sized once from the current group count; the zero defaults mark child 0 of each group as
		// selected until onChildClick overwrites an entry.
		selectedChildren = new int[groups.size()];
		this.showBadges = showBadges;
		this.groups = groups;
		this.children = children;
		inflater = (LayoutInflater) drawerActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getChild(final int groupPosition, final int childPosition) {
		return null;
	}

	@Override
	public long getChildId(final int groupPosition, final int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			final boolean isLastChild, View convertView, final ViewGroup parent) {

		// Kept in a field; each call replaces it with the list for the requested group.
		currentChildren = (ArrayList) children.get(groupPosition);
		// convertView is non-null when the list recycles a row, so inflation happens only for new
		// rows.
		if (convertView == null) {
			final int resource = R.layout.drawer_list_child;
			convertView = inflater.inflate(resource, parent, false);
		}

		final TextView childItem = (TextView) convertView;
		childItem.setText((CharSequence) currentChildren.get(childPosition));
		// The selected child is drawn blue with white text; unselected rows take the dark scheme
		// when showBadges is set and the light gray scheme otherwise.
		if (selectedChildren[groupPosition] == childPosition) {
			childItem.setBackgroundColor(ChartColors.BLUE);
			childItem.setTextColor(Color.WHITE);
		} else {
			if (showBadges) {
				childItem.setTextColor(Color.WHITE);
				childItem.setBackgroundColor(ChartColors.BLACK_SOFT);
			} else {
				childItem.setTextColor(Color.BLACK);
				childItem.setBackgroundColor(Color.LTGRAY);
			}
		}
		convertView.setTag(currentChildren.get(childPosition));

		return convertView;
	}

	@Override
	public int getChildrenCount(final int groupPosition) {
		// A group past the end of children reports zero children, so groups can exist without a
		// child list.
		return groupPosition < children.size() ? ((ArrayList) children
				.get(groupPosition)).size() : 0;
	}

	@Override
	public Object getGroup(final int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(final int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded,
			View convertView, final ViewGroup parent) {
		if (convertView == null) {
			final int resource = R.layout.drawer_list_item;
			convertView = inflater.inflate(resource, parent, false);
		}
		final DrawerItem item = (DrawerItem) groups.get(groupPosition);
		convertView.findViewById(R.id.navBorder);
		final TextView label = ((TextView) convertView
				.findViewById(R.id.navLabel));
		label.setText(item.labelRes);
		label.setTextColor(Color.WHITE);

		final ImageView iconView = (ImageView) convertView
				.findViewById(R.id.navIcon);
		iconView.setImageResource(item.iconRes);
		// Group position 10 shows item.count as text, with a pink background while the count is
		// below 50; other groups fill the badge text only when textRes is nonzero.
		if (groupPosition == 10) {
			final TextView text = ((TextView) convertView
					.findViewById(R.id.navText));
			text.setText("" + item.count);
			text.setTextColor(Color.WHITE);
			if (item.count < 50) {
				text.setBackgroundColor(ChartColors.PINK);
			}
		} else if (item.textRes != 0) {
			final TextView text = ((TextView) convertView
					.findViewById(R.id.navText));
			text.setText(item.textRes);
			text.setBackgroundColor(Color.TRANSPARENT);
			if (showBadges) {
				text.setTextColor(Color.WHITE);
			} else {
				text.setTextColor(Color.BLACK);
			}
		}
		// Tagging the row with its DrawerItem lets code holding only the view find the item.
		convertView.setTag(groups.get(groupPosition));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(final int arg0, final int arg1) {
		return true;
	}

	/**
	 * Collapse and expand both count as selecting the group, so a tap on a group runs its action
	 * whichever way it toggles.
	 */
	@Override
	public void onGroupCollapsed(final int groupPosition) {
		super.onGroupCollapsed(groupPosition);
		drawerActivity.onDrawerItemSelected(groupPosition);
	}

	@Override
	public void onGroupExpanded(final int groupPosition) {
		super.onGroupExpanded(groupPosition);
		drawerActivity.onDrawerItemSelected(groupPosition);
	}
}
