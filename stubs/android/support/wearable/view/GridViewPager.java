/*
 * Stand-in for the Android Wear support library's GridViewPager (com.google.android.support:wearable is not
 * served): a plain pager over a grid of pages, one page on screen at a time. A fling moves one column
 * (sideways) or one row (up or down) within the adapter's grid; moving tells the OnPageChangeListener.
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class GridViewPager extends FrameLayout {

	public interface OnPageChangeListener {
		void onPageScrolled(int row, int column, float rowOffset, float columnOffset, int rowOffsetPixels, int columnOffsetPixels);

		void onPageSelected(int row, int column);

		void onPageScrollStateChanged(int state);
	}

	private FragmentGridPagerAdapter adapter;
	private OnPageChangeListener listener;
	private int row;
	private int column;
	private final GestureDetector flings;

	public GridViewPager(Context context) {
		this(context, null);
	}

	public GridViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		flings = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
				if (Math.abs(velocityX) > Math.abs(velocityY)) {
					setCurrentItem(row, column + (velocityX < 0 ? 1 : -1));
				} else {
					setCurrentItem(row + (velocityY < 0 ? 1 : -1), column);
				}
				return true;
			}
		});
	}

	public void setAdapter(FragmentGridPagerAdapter adapter) {
		this.adapter = adapter;
		adapter.attach(this);
		row = 0;
		column = 0;
		showCurrentPage();
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	/** Moves to the page, kept inside the grid; tells the listener when the page changes. */
	public void setCurrentItem(int row, int column) {
		int newRow = Math.max(0, Math.min(row, adapter.getRowCount() - 1));
		int newColumn = Math.max(0, Math.min(column, adapter.getColumnCount(newRow) - 1));
		boolean moved = newRow != this.row || newColumn != this.column;
		this.row = newRow;
		this.column = newColumn;
		if (moved) {
			showCurrentPage();
			if (listener != null) {
				// Only onPageSelected is ever called here; the library's pager also reports scroll
				// offsets and scroll state to the listener.
				listener.onPageSelected(newRow, newColumn);
			}
		}
	}

	void showCurrentPage() {
		// Only the current page is shown; the library's pager also keeps offscreen neighbours, as
		// setOffscreenPageCount sets.
		adapter.showPage(this, row, column);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		flings.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}
}
