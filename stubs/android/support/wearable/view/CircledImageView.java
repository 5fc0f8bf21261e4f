/*
 * Stand-in for the Android Wear support library's CircledImageView (com.google.android.support:wearable is not
 * served): an image drawn on a filled circle of the circle colour.
 */
package android.support.wearable.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircledImageView extends ImageView {

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircledImageView(Context context) {
		this(context, null);
	}

	public CircledImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Circle colour and radius from XML are ignored here, unlike the library's view, which
		// reads them.
		circlePaint.setColor(0);
		setScaleType(ScaleType.CENTER);
	}

	public void setCircleColor(int color) {
		circlePaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, circlePaint);
		super.onDraw(canvas);
	}
}
