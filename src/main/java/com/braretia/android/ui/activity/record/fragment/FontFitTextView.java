/*
 * TextView whose font size follows its height, taking the full width offered by the measure spec.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class FontFitTextView extends TextView {

	public FontFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		int h = getMeasuredHeight();
		// Text is half the measured height in pixels: a height of 80 px gives 40 px text.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, h / 2);
		setMeasuredDimension(parentWidth, h);
	}
	@Override
	protected void onSizeChanged(int w, int h, int ow, int oldh) {
		// Resizes only when the height changes, since width does not affect the font size.
		if (h != oldh) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, h / 2);
		}
	}
}
