/*
 * Estimates calories burned for an activity. estimateCalories prefers a heart-rate formula that
 * depends on sex, age and weight. It falls back to a MET value, looked up from the activity name
 * and speed, when no heart rate is given or the formula gives zero or less.
 */
package com.braretia.geo.model;

public class Calories {

	
	/**
	 * Lower-cases the name and tests substrings branch by branch, so the first match wins. For
	 * example, "nordic walking" lands in the running group through "walking", "ice skating" is
	 * caught before "skating", and "sup" matches any name containing those letters. Null or
	 * unmatched names give 2.
	 */
	public static double metForActivity(String activity, double speed) {
		double met = 2;
		if (activity == null)
			return met;
		String name = activity.toLowerCase();
		if (name.contains("running") || name.contains("jogging") || name.contains("walking") || name.contains("rowing")) {
			// Speed thresholds are strict and run from highest down. For example, 3.0 passes 2.99
			// and gives 11, while exactly 4.87 gives 16.
			if (speed > 4.87) {
				met = 18;
			} else if (speed > 4.47) {
				met = 16;
			} else if (speed > 4.02) {
				met = 15;
			} else if (speed > 3.84) {
				met = 14;
			} else if (speed > 3.57) {
				met = 13.5;
			} else if (speed > 3.35) {
				met = 12.5;
			} else if (speed > 3.13) {
				met = 11.5;
			} else if (speed > 2.99) {
				met = 11;
			} else if (speed > 2.68) {
				met = 10;
			} else if (speed > 2.32) {
				met = 9;
			} else if (speed > 2.23) {
				met = 8;
			} else if (speed > 2.01) {
				met = 6.3;
			} else if (speed > 1.78) {
				met = 5;
			} else if (speed > 1.56) {
				met = 3.8;
			} else if (speed > 1.34) {
				met = 3.3;
			} else if (speed > 1.11) {
				met = 3;
			} else {
				met = 2;
			}
			
		} else if(name.contains("sailing")) {
			met = 3;
			
		} else if(name.contains("kayaking")) {
			met = 5;
			
		} else if(name.contains("wheelchair")) {
			// Speeds at or below 1.11 keep this starting value.
			met = 3;
			if (speed > 3.57) {
				met = 7;
			} else if (speed > 2.23) {
				met = 6;
			} else if (speed > 1.78) {
				met = 5;
			} else if (speed > 1.11) {
				met = 4;
			}
			
		} else if(name.contains("gym")||name.contains("elliptical")||name.contains("fitness class")) {
			met = 6;
			
		} else if(name.contains("squash")||name.contains("tennis")) {
			met = 7;

		} else if(name.contains("football")||name.contains("american football")) {
			met = 7;
			
		} else if(name.contains("swimming")) {
			met = 5;
			if (speed > 1) {
				met = 10;
			} else if (speed > .75) {
				met = 9.5;
			} else if (speed > .5) {
				met = 8;
			} else if (speed > .25) {
				met = 6;
			} else {
				met = 5;
			}
			
		} else if(name.contains("cross country skiing")||name.contains("sup")||name.contains("skiking")||name.contains("snowshoeing")) {
			met = 5;
			if (speed > 3.57) {
				met = 14;
			} else if (speed > 2.23) {
				met = 11;
			} else if (speed > 1.78) {
				met = 8;
			} else if (speed > 1.11) {
				met = 7;
			} else {
				met = 5;
			}
		} else if(name.contains("skiing")||name.contains("snowboarding")) {
			met = 7;
		} else if(name.contains("ice skating")) {
			met = 7;
		} else if(name.contains("cycling")||name.contains("mountain biking")||name.contains("mountainbiking")) {
			met = 5;
			if (speed > 8.94) {
				met = 16;
			} else if (speed > 7.15) {
				met = 12;
			} else if (speed > 6.25) {
				met = 10;
			} else if (speed > 5.36) {
				met = 8;
			} else if (speed > 4.47) {
				met = 6;
			} else {
				met = 5;
			}
		} else if(name.contains("inline")||name.contains("skating")) {
			met = 7;
			if (speed > 8.94) {
				met = 12;
			} else if (speed > 7.15) {
				met = 11;
			} else if (speed > 6.25) {
				met = 10;
			} else if (speed > 5.36) {
				met = 9;
			} else if (speed > 4.47) {
				met = 8;
			} else {
				met = 7;
			}
		} else if(name.contains("hiking")||name.contains("nordic walking")) {
			met = 6;
		} else if(name.contains("windsurfing")) {
			met = 5;
			if (speed > 8.94) {
				met = 10;
			} else if (speed > 7.15) {
				met = 9;
			} else if (speed > 6.25) {
				met = 8;
			} else if (speed > 5.36) {
				met = 7;
			} else if (speed > 4.47) {
				met = 6;
			} else {
				met = 5;
			}
		} else if(name.contains("kiteboarding")) {
			met = 6;
			if (speed > 8.94) {
				met = 9;
			} else if (speed > 7.15) {
				met = 8;
			} else if (speed > 6.25) {
				met = 7;
			} else if (speed > 5.36) {
				met = 6;
			} else if (speed > 4.47) {
				met = 5;
			} else {
				met = 6;
			}
		} else if(name.contains("trikking")) {
			met = 6;
			if (speed > 8.94) {
				met = 10;
			} else if (speed > 7.15) {
				met = 10;
			} else if (speed > 6.25) {
				met = 9;
			} else if (speed > 5.36) {
				met = 8;
			} else if (speed > 4.47) {
				met = 7;
			} else {
				met = 6;
			}
		} else if(name.contains("kettlebell")) {
			met = 7;
		} else if(name.contains("abs")) {
			met = 5;
		} else if(name.contains("yoga")||name.contains("pilates")) {
			met = 4;
		} 


		return met;
	}
	
	public static int estimateCalories(int weightKg, String activity, int duration, double speed, int avgHeartRate, int age, boolean male) {
		int calories = 0;
		// A zero or negative heart rate skips the formula, so calories stays 0 and the MET path
		// runs.
		if(avgHeartRate > 0)
			calories = estimateHeartRateCalories(male, age, weightKg, avgHeartRate, duration);
		
		// If no HR - use speed based calc
		if(calories <= 0) {
			double met = metForActivity(activity, speed);
			// MET times 3.5 times weight over 200 gives a per-minute rate, which duration/60.0
			// then scales. With MET 10, 70 kg and duration 3600 this is 12.25 times 60, or 735,
			// truncated to int.
			calories = (int) ((((met * 3.5) * weightKg) / 200) * (duration / 60.0));
		}
		
		return calories;
	}
	
	/**
	 * Return Calories based on Heart Method
	 */
	public static int estimateHeartRateCalories(boolean male, int age, int weightKg, int avgHeartRate, int duration) {

		double kcal = 0;
		
		// Example for a man with heart rate 150, weight 70 and age 30: the bracket is 59.505,
		// dividing by 4.184 gives 14.22, and times 0.9 gives 12.80. Duration 3600 scales this by
		// 60 to 767.99, which is returned as 767.
		if(male) {
			// Men Calories = ((-55.0969 + 0.6309 x Heart Rate + 0.1988 x Weight + 0.2017 x Age)/4.184) x 0.9 x Minutes
			double kJoules = (-55.0969 + (.6309*avgHeartRate) + (.1988*weightKg) + (.2017*age)) / 4.184;
			
			kcal = kJoules *.9* (duration/60.0);
			
		} else {
			// Women Calories = ((-20.4022 + 0.4472 x Heart Rate + 0.1263 x Weight + 0.074 x Age)/4.184) x 0.9 x Minutes
			kcal = (-20.4022 +(.4472*avgHeartRate)+(.1263*weightKg)+(.074*age)) / 4.184*.9*(duration/60.0);
		}
		
		// The cast truncates toward zero. A low heart rate can make the bracket negative, and
		// estimateCalories then treats the result as no estimate.
		return (int)kcal;
	}

}
