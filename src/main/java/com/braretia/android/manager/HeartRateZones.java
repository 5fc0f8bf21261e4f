/*
 * Maps a heart rate to a zone from 0 to 5 and to an intensity percent. The constructor fixes five
 * thresholds. They come either from the Karvonen formula over resting and maximum rate, or from
 * fixed fractions of an age-based maximum. heartRateZone compares against those thresholds while
 * hr50 is positive, and otherwise against percents of the age-based maximum.
 */
package com.braretia.android.manager;

import android.util.Log;

import com.braretia.android.ui.activity.pro.R;

public class HeartRateZones {
	
	private static final String[] zoneNames = {"Rest","Warm up","Fat burn","Aerobic","Anerobic","Red line"};
	/**
	 * Indexed by the zone number from heartRateZone: six entries for zones 0 to 5.
	 */
	public static final int[] zoneNameResIds = {R.string.rest_zone,R.string.light_zone,R.string.fat_burn_zone,R.string.aerobic_zone,
			R.string.anaerobic_zone,R.string.red_line_zone};
	private boolean useKarvonen = true;

	public static double[] zonePercents = new double[] {50,60,70,80,90,100};
	public  int maxHr,hr50,hr60,hr70,hr80,hr90;
	private int restHr,age;
	
	public HeartRateZones(int age,int restHr,int maxHr,boolean useKarvonen) {
		this.age = age;
		this.restHr = restHr;
		this.maxHr = maxHr;
		if (useKarvonen) {
			hr90 = karvonenHr(90,restHr,maxHr); hr80 = karvonenHr(80,restHr,maxHr); 
			hr70 = karvonenHr(70,restHr,maxHr); hr60 = karvonenHr(60,restHr,maxHr); 
			hr50 = karvonenHr(50,restHr,maxHr);
			Log.i("Feedback","Karvonen max hr "+maxHr+" rest hr "+restHr+" 90% "+hr90+" 80% "+hr80+" 70% "+hr70+" 60% "+hr60+" 50% "+hr50);
		}
		else {
			// Discards the passed maximum. With age 50 the maximum becomes 208 - 35 = 173, so hr50
			// = 86.
			this.maxHr = maxHr = maxHrForAge(age);
			hr90 = (int) (0.9*maxHr); hr80 = (int) (0.8*maxHr); 
			hr70= (int) (0.7*maxHr); hr60 = (int) (0.6*maxHr); hr50 = (int) (0.5*maxHr);
		}
	}

	public static int karvonenHr(int zone, int restHr, int maxHr) {
		// Example: rest 60, max 190, zone 50 gives 130 * 0.5 + 60 = 125. The cast truncates rather
		// than rounds.
		return (int) ((maxHr-restHr)*(zone/100.0) + (restHr));
	}
	
	public static int maxHrForAge(int age) {
		return 208 - (int) ( .7 *  age);
	}
	
	public int zoneForHeartRate(int hr) {
		return zoneForRestHeartRate(age,hr,useKarvonen);
	}
	
	public int zoneForRestHeartRate(int age,int hr,boolean karvonen) {
		return heartRateZone(hr);
	}

	public int intensityPercent(int hr) {
		int pct = 0;
		if (useKarvonen && maxHr > 0)
			pct = (int) ((((float) hr)/maxHr)*100.0f); 
		else {
			double maxMhr = maxHrForAge(age);
			if (maxMhr > 0)
				pct = (int) ((((float) hr)/ maxMhr )*100.0);
		}
		// Capped at 100. A rate of 150 against a maximum of 190 gives 78, since the fraction is
		// truncated.
		return pct>100?100:pct;
	}
	
	public int heartRateZone(int hr) {
		int zone = 0;
		if (useKarvonen && hr50 > 0) {
			// Bounds are strict, so a rate equal to a threshold stays in the lower zone. With hr50
			// = 125 and hr60 = 138, a rate of 125 gives 0 and 130 gives 1.
			if (hr > hr90) zone = 5;
			else if (hr > hr80) zone = 4;
			else if (hr > hr70) zone = 3;
			else if (hr > hr60) zone = 2;
			else if (hr > hr50) zone = 1;
		}
		else {
			double pct = ((double) hr/maxHrForAge(age))*100.0;
			if (pct > 90) zone = 5;
			else if (pct > 80) zone = 4;
			else if (pct > 70) zone = 3;
			else if (pct > 60) zone = 2;
			else if (pct > 50) zone = 1;			
		}
		return zone;
	}
}
