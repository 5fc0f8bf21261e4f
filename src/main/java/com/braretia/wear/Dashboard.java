/*
 * Holds the latest workout figures as plain mutable fields, with no checks and no derived values.
 * Other classes write it, and the dashboard fragments read it about once a second to fill their
 * text views and gauges.
 */
package com.braretia.wear;

public class Dashboard  {
	
	/**
	 * DashMainFragment builds its live clock from startTime, elapsedBase and pauseTime as
	 * elapsedBase + (now − startTime) − pauseTime, where now is SystemClock.elapsedRealtime(). All
	 * three are therefore read as milliseconds on that clock.
	 */
	private long startTime;
	private long elapsedBase;
	private long pauseTime;
	private boolean started;
	
	/**
	 * Unit selector, passed unchanged to the Distance, Speed and Pace formatters.
	 */
	private int units;
	
	/**
	 * DashMainFragment multiplies this by 1000 before formatting, unlike the millisecond time
	 * fields above.
	 */
	private int duration;
	private double distance;	
	private double speed;
	private double pace;
	private double maxSpeed;

    private int calories;
    private int heartRate;
    private int maxHeartRate;
    /**
     * The HR % gauge reads this against a fixed maximum of 100.
     */
    private int heartRatePercent;
		
	public long getStartTime() {
		return startTime;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setCalories(int calories) {
		this.calories = calories;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setStarted(boolean started) {
		this.started = started;
	}

	public long getElapsedBase() {
		return elapsedBase;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setElapsedBase(long elapsedBase) {
		this.elapsedBase = elapsedBase;
	}

	public long getPauseTime() {
		return pauseTime;
	}

	public void setPace(double pace) {
		this.pace = pace;
	}

	public void setUnits(int units) {
		this.units = units;
	}

	public void setPauseTime(long pauseTime) {
		this.pauseTime = pauseTime;
	}

	public int getCalories() {
		return calories;
	}

	public void setMaxSpeed(double maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	public void setMaxHeartRate(int maxHeartRate) {
		this.maxHeartRate = maxHeartRate;
	}

	public double getDistance() {
		return distance;
	}

	public void setHeartRate(int heartRate) {
		this.heartRate = heartRate;
	}

	public int getDuration() {
		return duration;
	}

	public void setHeartRatePercent(int heartRatePercent) {
		this.heartRatePercent = heartRatePercent;
	}			
	
	public double getSpeed() {
		return speed;
	}

	public double getPace() {
		return pace;
	}

	public int getUnits() {
		return units;
	}

	public double getMaxSpeed() {
		return maxSpeed;
	}

	public int getMaxHeartRate() {
		return maxHeartRate;
	}

	public int getHeartRate() {
		return heartRate;
	}

	public int getHeartRatePercent() {
		return heartRatePercent;
	}	
	
}
