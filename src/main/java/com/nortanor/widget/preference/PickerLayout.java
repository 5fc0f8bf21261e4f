/*
 * Builds the picker view as a padded GradientFrame holding one horizontal row. Each added
 * WheelColumn's wheel is appended to that row from left to right. The columns are kept in a list
 * in the same order, so getValue(i) reads the i-th column added.
 */
package com.nortanor.widget.preference;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class PickerLayout {
	
	private Context context;
	private GradientFrame frame;
	/**
	 * A raw list; getValue casts its entries back to WheelColumn.
	 */
	private ArrayList columns = new ArrayList();
	private LinearLayout row;
	
	
	public PickerLayout(Context context) {
		super();
		this.context = context;
		frame = new GradientFrame(this.context);
		frame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		frame.setPadding(10, 10, 10, 10);
		row = new LinearLayout(context, null);
		frame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		frame.setGravity(Gravity.CENTER_HORIZONTAL);
		
		frame.addView(row);
	}
	
	public int getValue(int i) {
		
		WheelColumn column = (WheelColumn)columns.get(i);
		return (column != null) ? column.getSelectedIndex() : 0;
	}
	
	public View getView() {
		return frame;
	}

	/**
	 * value is the starting row index; height and width are handed to WheelColumn in that order.
	 */
	public void addColumn(String[] values, int value, int height, int width) {
		
		WheelColumn column;
		column = new WheelColumn(context, values, height, width, value);
		columns.add(column);

		// Only the wheel view joins the layout; the column object stays in the list to answer
		// getValue.
		row.addView(column.wheel);
	
	}
}
