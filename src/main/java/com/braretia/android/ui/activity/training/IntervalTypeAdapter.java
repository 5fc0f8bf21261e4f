/*
 * List adapter for the interval type dialog. It builds one IntervalTypeItem per description, using
 * the icon at the same index. Each list position is inflated as a category row that shows the
 * item's label and icon.
 */
package com.braretia.android.ui.activity.training;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braretia.android.ui.activity.pro.R;

import java.util.ArrayList;

public class IntervalTypeAdapter extends BaseAdapter {
  
	private final ArrayList items = new ArrayList();
	  private final LayoutInflater inflater;
	  
	  /**
	   * imageResIDs must be at least as long as descriptions, since both are indexed by the same
	   * i; extra icons are ignored.
	   */
	  public IntervalTypeAdapter(Context context, int[] imageResIDs, String[] descriptions) {
	    inflater =
	        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    
	    Resources res = context.getResources();
	    
	    for(int i = 0; i < descriptions.length; i ++  ){
	    	
	  	      items.add(new IntervalTypeItem(this, res, descriptions[i], imageResIDs[i],
	  	          0));
	    	
	    }
	       
	    
	  }
	  
	  @Override
	  public int getCount() {
	    return items.size();
	  }

	  @Override
	  public Object getItem(int i) {
	    return items.get(i);
	  }

	  @Override
	  public long getItemId(int i) {
	    return i;
	  }

	  @Override
	  public View getView(int i, View convertView, ViewGroup viewGroup) {
	    final IntervalTypeItem item =
	        (IntervalTypeItem) getItem(i);
	    // Reuses a recycled row when the list supplies one and inflates a new row only otherwise.
	    View view =  convertView;
	    if(view == null){
	    	view = inflater.inflate(R.layout.category, viewGroup, false );
	    }
	    view.setTag(item);
	    TextView text =   (TextView) view.findViewById(R.id.trackCategory);
	    text.setText(item.label);
	    // Label text is forced to white only on API levels above 14; older levels keep the
	    // layout's color.
	    if(Build.VERSION.SDK_INT > 14)
	    	text.setTextColor(Color.WHITE);
	    
	    ((ImageView) view.findViewById(R.id.trackCategoryImg))
	        .setImageDrawable(item.icon);
	    return view;
	  }
}
