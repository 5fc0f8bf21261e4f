/*
 * Builds, without showing, the tips dialog: two strings, four images and an OK button whose
 * TipsClickListener dismisses it and may open the personal settings. The caller must call show on
 * the returned dialog.
 */
package com.braretia.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.braretia.android.ui.activity.pro.R;

public class TipsDialog
{	 
	public static Dialog createTipsDialog(Activity activity)
	{
	    Dialog dialog = new Dialog(activity);

	    // The layout must be set first, because the findViewById lookups below search this content
	    // view.
	    dialog.setContentView(R.layout.tips_dialog);
	    dialog.setTitle(R.string.tips);
	    // The listener gets this dialog so its click can dismiss it.
	    Button okBtn = (Button)dialog.findViewById(R.id.ok);
	    okBtn.setOnClickListener( new TipsClickListener(dialog, activity));
	    TextView text1 = (TextView)dialog.findViewById(R.id.text1);
	    text1.setText( activity.getResources().getString(R.string.tips_1) );
	    String tips2 = activity.getResources().getString(R.string.tips_2);
	    TextView text2 = (TextView)dialog.findViewById(R.id.text2);
	    text2.setText( tips2);
	    ImageView image1 = (ImageView)dialog.findViewById(R.id.tipsImage1);
	    image1.setImageResource(R.drawable.arm_strap);
	    ImageView image2 = (ImageView)dialog.findViewById(R.id.tipsImage2);
	    image2.setImageResource(R.drawable.pocketnosignal);
	    ImageView image3 = (ImageView)dialog.findViewById(R.id.tipsImage3);
	    image3.setImageResource(R.drawable.no_signal);
	    ImageView image4 = (ImageView)dialog.findViewById(R.id.tipsImage4);
	    image4.setImageResource(R.drawable.carnosignal);
	    
	    return dialog;
	}

	 
}
