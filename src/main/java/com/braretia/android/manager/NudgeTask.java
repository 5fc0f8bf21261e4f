package com.braretia.android.manager;

/**
 * Counts a nudge and registers the GPS listener again
 */
class NudgeTask implements Runnable {
	
	final PositionManager outer;

	NudgeTask(PositionManager positionManager) {
		outer = positionManager;
	}
	
	/**
	 * Runs on the handler. Failures are swallowed, leaving the listener unregistered.
	 */
	public void run() {
		try {
			outer.nudgeCount++;
			outer.registerGpsListener();
		} catch (Throwable e) {
			// ignored
		}
	}
}
