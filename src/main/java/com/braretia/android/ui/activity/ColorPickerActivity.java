/*
 * Lists palette colours and stores the tapped one in AppPrefs before closing.
 */
package com.braretia.android.ui.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.braretia.android.AppPrefs;
import com.braretia.android.ColorPalette;

public class ColorPickerActivity extends ListActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ColorPickerAdapter(this));
	}
	
   
    @Override 
    protected void onListItemClick(ListView l, View v, int position, long id) { 
    	// The row position indexes ColorPalette.colors directly, so rows must follow that array's
    	// order.
    	AppPrefs.setValue(this, ColorPalette.colors[position]);
        super.onListItemClick(l, v, position, id);
        finish();
    } 
	
}
