/*
 * Eases the wheel until a row boundary lines up after scrolling stops, repeating every 10 ms until
 * no distance remains.
 */
package com.nortanor.widget.preference;

import android.util.Log;

class SnapRunnable implements Runnable {
	final WheelColumn column;
	SnapRunnable(WheelColumn column) {
		this.column = column;
	}

	@Override
	public void run() {
		int mod = column.wheel.offset % column.wheel.itemHeight;
		// Picks the nearer boundary: with itemHeight 74 and mod 50, y becomes -24 and is then
		// negated to 24, moving on to the next row.
		int y = mod > column.wheel.itemHeight / 2 ? mod - column.wheel.itemHeight : mod; 
		y = -y;
		if(Math.abs(y) < 1) {
			column.wheel.moveBy(y);
			Log.i("stopping offset", ""+ y);
		}
		else {
			// Large gaps close by a fifth per tick (24 moves 4); small ones close in a single
			// step.
			if(Math.abs(y) > 10) {
				column.scrollBy(y/5);
			}
			else
				column.scrollBy(y);
			column.handler.postDelayed(this, 10);
		}
	}
}
