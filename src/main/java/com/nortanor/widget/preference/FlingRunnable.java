/*
 * Animates a fling. Each tick, repeated every 10 ms, shrinks the column's velocity and scrolls by
 * a fraction of it. It hands over to the snap task once the wheel slows or reaches an end.
 */
package com.nortanor.widget.preference;

class FlingRunnable implements Runnable {
	final WheelColumn column;
	FlingRunnable(WheelColumn column) {
		this.column = column;
	}

	@Override
	public void run() {
		column.velocity /= 1.05;
		if(Math.abs(column.velocity) < 50) {
			column.handler.postDelayed(column.snapTask, 10);
		}
		else if(column.scrollBy((int)column.velocity/50)) {
			column.handler.postDelayed(this, 10);
		}
		else {
			column.handler.postDelayed(column.snapTask, 10);
		}
	}
}
