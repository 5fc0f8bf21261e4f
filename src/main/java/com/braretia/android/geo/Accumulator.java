/*
 * Folds TrackSummary values into one summary point, counting each fold; merging another
 * accumulator forwards its point and ignores null.
 */
package com.braretia.android.geo;

public abstract class Accumulator {

	protected long key;

	protected int count;

	protected TrackSummary point;


	/**
	 * Accumulate track point.
	 */
	public abstract void accumulate(TrackSummary point);

	public TrackSummary getPoint() {
		return point;
	}

	/**
	 * Accumulate accumulator.
	 */
	public void accumulate(Accumulator accumulator) {
		if (accumulator != null) {
			accumulate(accumulator.getPoint());
		}
	}

	public boolean isEmpty() {
		return count == 0;
	}
}
