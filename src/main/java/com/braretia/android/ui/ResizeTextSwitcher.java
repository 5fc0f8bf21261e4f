package com.braretia.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextSwitcher;
import android.widget.TextView;

/**
 * ResizeTextSwitcher is a TextSwitcher that sizes its text from its height and its width to height ratio.
 * Setting "compact" makes the text slightly bigger on narrow views.
 */
public class ResizeTextSwitcher extends TextSwitcher {

	boolean compact = false;
	
	public ResizeTextSwitcher(Context context) {
		super(context);
	}
	
	public ResizeTextSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCompact(boolean compact) {
		this.compact = compact;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,heightMeasureSpec);
		// These give the size from the last layout, so the first pass sees 0 and sets a text size
		// of 0.
		int width = this.getWidth();
		int height = this.getHeight();
		float textSize = height/1.7f;
		if (height > 0) {
			// Integer division: 300 by 160 gives 1, which counts as narrow and gives 64 px text,
			// or 80 px when compact.
			if (width/height < 2) {
				if (compact) {
					textSize = height / 2.0f;
				} else {
					textSize = height / 2.5f;
				}
			}
		}
		((TextView)getCurrentView()).setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		((TextView)getNextView()).setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
	}
	
	@Override
	public void setCurrentText(CharSequence text) {
		((TextView)getCurrentView()).setText(text);
	}

	@Override
	public void setText(CharSequence text) {
		((TextView)getNextView()).setText(text);
		// Showing the next view animates the change. setCurrentText edits the visible view in
		// place.
		this.showNext();
	}
}
