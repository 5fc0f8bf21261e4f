/*
 * Compares a workout against a recorded Track. The track's points are loaded on the first
 * getPoints call and matched against moving time by their getLapIndex value. While the race is
 * unfinished, each update picks the current, previous and next points, refreshes the distance
 * fields, and decides whether the race is finished and won. After finishing, update only refreshes
 * unitMeters.
 */
package com.braretia.android.workout;

import android.util.Log;

import com.braretia.android.geo.Track;
import com.braretia.android.geo.TrackSummary;
import com.braretia.android.workout.point.RacePoint;

import java.util.ArrayList;

public class Race {

	private Track session;
	private ArrayList points;
	
	public double currentTime;
	public double elapsedDistance;
	public double totalDistance;
	public double remainingDistance;
	
	public RacePoint nextPoint;
	public RacePoint currentPoint;
	public RacePoint previousPoint;
	
	public boolean finished = false;
	public boolean won = false;
	public double unitMeters = 1000;
	
	/**
	 * The target distance is fixed from the track when the race is constructed.
	 */
	public Race(Track session) {
		this.session = session;
		totalDistance = session.getDistance();
	}
	
	public Track getSession() {
		return session;
	}
	
	public void update(int units, double distance, int movingTime) {
		Log.i("Race", "updating race");
		
		double unit;
		if (units == 1) {
			unit = 1609.343994140625;
		} else if (units == 2) {
			unit = 1852.0;
		} else {
			unit = 1000.0;
		}
		unitMeters = unit;
		
		if (!finished) {
			ArrayList points = getPoints();

			int counter = 0;
			for (Object object : points) {
				TrackSummary point = (TrackSummary) object;

				double sessionTime = point.getLapIndex();
				// A point qualifies when its value exceeds movingTime minus 5, so a point less
				// than 5 seconds behind is still current. At movingTime 60, a point at 58 is
				// chosen but one at 55 is not.
				if (sessionTime > movingTime -5) {
					currentPoint = new RacePoint(point);
					Log.i("Race", "current point, current time " + movingTime + " track time " + sessionTime);

					break;
				}
				counter++;
			}
			// currentPoint is set in this loop or on an earlier call; it stays null when no point
			// lies past movingTime - 5, and currentTime then keeps its value.
			if (currentPoint != null) {
				currentTime = currentPoint.trackPoint.getAltitude();
			}
			remainingDistance = totalDistance - distance;
			elapsedDistance = distance;
			// Reaching the distance wins, and this is checked before the time limit. Otherwise
			// movingTime reaching getElapsedSeconds() ends the race as lost.
			if (elapsedDistance >= totalDistance) {
				finished = true;
				won = true;
			} else {
				if (movingTime >= session.getElapsedSeconds()) {
					finished = true;
					won = false;
				}
			}

			if (finished) {
				previousPoint = null;
				currentPoint = null;
				nextPoint = null;
			}

			// If no point qualified, counter equals the list size, so previous becomes the last
			// point and next is null.
			if (!finished) {
				int currentIndex = counter;
				if (currentIndex - 1 >= 0) {
					previousPoint = new RacePoint((TrackSummary) points.get(currentIndex - 1));
				} else {
					previousPoint = null;
				}

				if (currentIndex + 1 < points.size()) {
					nextPoint = new RacePoint((TrackSummary) points.get(currentIndex + 1));
				} else {
					nextPoint = null;
				}
			}
		}
	}
	
	public ArrayList getPoints() {
		// The points are loaded from the session on the first call and reused after that.
		if(points == null){
			points = session.loadPoints();
		}
		return points;
	}
	
}
