/*
 * Keeps one shared registry of activity category names, icons and per-category response settings.
 * It is built from two fixed tables plus user-defined names stored in PreferenceStore. getInstance
 * builds it on the first call and returns the same object after that. Base and custom names are
 * visible. Extended names appear only in the full and extended lists. addCustomName updates the
 * in-memory maps and rewrites the whole stored list. Icon lookups need the exact name, while
 * response settings are matched by lower-case name.
 */
package com.braretia.android.ui.activity;

import android.content.Context;
import android.util.Log;

import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.activity.pro.R;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * Singleton class for global activity categories
 */
public class ActivityCategories
{
	/**
	 * Null until the first getInstance call; every later call returns this object.
	 */
	private static ActivityCategories instance;
	// name, icon, response setting
	private static final Object[][] baseCategories =
    {        
		{ "General", R.drawable.cat_compass, 3 },
        { "Running", R.drawable.cat_running, 0 },
        { "Running track", R.drawable.cat_running, 3 },
        { "Running trail", R.drawable.cat_running, 2 },
        { "Running treadmill", R.drawable.cat_running_treadmill, 0 },
        { "Cycling", R.drawable.cat_cycling, 3 },
        { "Mountain Biking", R.drawable.cat_mountain_biking, 3 },
        { "Skiing", R.drawable.cat_skiing, 3 },
        { "Hiking", R.drawable.cat_hiking, 0 },
        { "Walking", R.drawable.cat_walking, 0 },
        { "Sailing", R.drawable.cat_sailing, 0 },
        { "Snowboarding", R.drawable.cat_snowboarding, 3 },
        { "Trikking", R.drawable.cat_trikking, 3 },
        { "Gym", R.drawable.cat_gym, 3 }
    };    
	
	/**
	 * Rows have the same layout as baseCategories, but these names go into allNames and
	 * extendedNames, not visibleNames.
	 */
	private static final Object[][] extendedCategories =
	{
		{ "Driving", R.drawable.cat_driving, 3 },
		{ "Longboarding", R.drawable.cat_skateboard, 3 },
		{ "Skateboarding", R.drawable.cat_skateboard, 3 },
		{ "Offroad", R.drawable.cat_offroad, 3 },
		{ "Helicopter", R.drawable.cat_helicopter, 3 },
		{ "Air balloon", R.drawable.cat_air_balloon, 3 },
		{ "Jetski", R.drawable.cat_jetski, 3 },
		{ "Waterski", R.drawable.cat_waterski, 3 },
		{ "Wheelchair", R.drawable.cat_wheelchair, 3 },
		{ "Rope Jumping", R.drawable.cat_skipping, 3 },
		{ "Elliptical", R.drawable.cat_elliptical, 3 },
		{ "Motor boat", R.drawable.cat_motorboat, 3 },
		{ "Badminton", R.drawable.cat_badminton, 3 },
		{ "Table tennis", R.drawable.cat_table_tennis, 3 },
		{ "Football", R.drawable.cat_football, 3 },
		{ "American football", R.drawable.cat_american_football, 3 },
		{ "Rugby", R.drawable.cat_rugby, 3 },
		{ "Hockey", R.drawable.cat_hockey, 3 },
		{ "Motorbike", R.drawable.cat_motorbike, 3 },
		{ "Baseball", R.drawable.cat_baseball, 3 },
		{ "Basketball", R.drawable.cat_basketball, 3 },
		{ "Ice hockey", R.drawable.cat_icehockey, 3 },
		{ "Ice skating", R.drawable.cat_ice_skating, 3 },
		{ "Swimming", R.drawable.cat_swimming, 3 },
		{ "Snowmobile", R.drawable.cat_snowmobile, 3 },
		{ "Quad bike", R.drawable.cat_quadbike, 3 },
		{ "Trail bike", R.drawable.cat_trailbike, 3 },
		{ "Boxing", R.drawable.cat_boxing, 3 },
		{ "Tennis", R.drawable.cat_tennis, 3 },
		{ "Squash", R.drawable.cat_squash, 3 },
		{ "Fitness class", R.drawable.cat_fitness_class, 3 },
		{ "Flying", R.drawable.cat_flying, 3 },
		{ "Windsurfing", R.drawable.cat_windsurfing, 3 },
		{ "Kiteboarding", R.drawable.cat_kiteboarding, 3 },
		{ "Inline Skating", R.drawable.cat_inline_skating, 3 },
		{ "Base jumping", R.drawable.cat_base_jumping, 3 },
		{ "Sky diving", R.drawable.cat_skydiving, 3 },
		{ "Gliding", R.drawable.cat_gliding, 3 },
		{ "Rowing", R.drawable.cat_rowing, 0 },
		{ "Kayaking", R.drawable.cat_kayaking, 0 },
		{ "Paragliding", R.drawable.cat_paragliding, 3 },
		{ "Sledging", R.drawable.cat_sledging, 2 },
		{ "Cross country skiing", R.drawable.cat_cross_country_skiing, 0 },
		{ "Snowshoeing", R.drawable.cat_snowshoe, 0 },
		{ "Horse riding", R.drawable.cat_horse_riding, 3 },
		{ "Suping", R.drawable.cat_sup, 2 },
		{ "Nordic walking", R.drawable.cat_hiking, 2 },
		{ "Kettlebell", R.drawable.cat_kettlebell, 2 },
		{ "Yoga", R.drawable.cat_yoga, 2 },
		{ "Pilates", R.drawable.cat_yoga, 2 },
		{ "Abs", R.drawable.cat_abs, 2 }
	};
	/**
	 * Each key maps to itself, so values() returns names in natural String order, which is
	 * case-sensitive; for example "Mountain Biking" sorts before "Running", and a custom "abs"
	 * sorts after "Yoga" because upper case sorts first.
	 */
	private TreeMap allNames, visibleNames, extendedNames;
    /**
     * iconsByName holds only names from the fixed tables, so custom names fall back to
     * cat_general; responseSettings is keyed by lower-case name; customNames is a HashMap, so the
     * order in which its names are saved is unspecified.
     */
    private HashMap iconsByName, customNames, responseSettings;


	/**
	 * Loads the fixed tables first and then the stored custom names; a stored name that matches a
	 * fixed one, such as "Driving", also becomes visible and is counted as custom.
	 */
	private ActivityCategories(Context context)
	{    		
		iconsByName = new HashMap();
		responseSettings = new HashMap();
		allNames = new TreeMap();
		visibleNames = new TreeMap();
		extendedNames = new TreeMap();
        customNames = new HashMap();

        for (int i = 0; i < baseCategories.length; i++)
        {
        	visibleNames.put((String)baseCategories[i][0], (String)baseCategories[i][0]);
        	allNames.put((String)baseCategories[i][0], (String)baseCategories[i][0]);
        	iconsByName.put((String)baseCategories[i][0], (Integer)baseCategories[i][1]);
        	// The key is lower-cased so getResponseSetting finds the row whatever case the caller
        	// uses.
        	responseSettings.put(((String)baseCategories[i][0]).toLowerCase(), (Integer)baseCategories[i][2]);
        }
        for (int i = 0; i < extendedCategories.length; i++)
        {
        	allNames.put((String)extendedCategories[i][0], (String)extendedCategories[i][0]);
			extendedNames.put((String)extendedCategories[i][0], (String)extendedCategories[i][0]);
        	iconsByName.put((String)extendedCategories[i][0], (Integer)extendedCategories[i][1]);
        	responseSettings.put(((String)extendedCategories[i][0]).toLowerCase(), (Integer)extendedCategories[i][2]);
        }
        // custom categories are stored as a colon separated list
        String[] catString = PreferenceStore.getCats(context).split(":");
        // String.split drops trailing empty pieces, so "Climb:Dance:" gives two names, and an
        // empty stored string gives one empty piece that the length check skips.
        for (int i = 0; i < catString.length; i++)
        {
            String s = catString[i];
            if (s.length() > 0)
            {
            	allNames.put(s, s);
            	visibleNames.put(s, s);
                customNames.put(s, s);
            }
        }
	}
	
    /**
     * The context is used only when the instance is first built; on later calls it is ignored.
     */
    public static ActivityCategories getInstance(Context context)
    {
		if (instance == null)
		{
			instance = new ActivityCategories(context);
		}
		return instance;
    }

    /**
     * Does nothing for a name already in allNames, matched exactly; otherwise it saves every
     * custom name with a trailing colon, e.g. "Climb:Dance:", in HashMap order. A null name makes
     * the TreeMap lookup throw.
     */
    public void addCustomName(Context context, String cat)
    {
        if (isNewName(cat))
        {
        	allNames.put(cat, cat);
        	visibleNames.put(cat, cat);
        	customNames.put(cat, cat);

        	String[] customs = (String[])customNames.values().toArray(new String[0]);
	    	String catString = "";
	        for (int i = 0; i < customs.length; i++)
	        {
	        	catString = catString + customs[i] + ":";
	        }
	        PreferenceStore.setCats(context, catString);
        }
    }
    
    /**
     * The check is case-sensitive, so "running" counts as new even though "Running" exists.
     */
    public boolean isNewName(String name)
    {
    	return !allNames.containsKey(name);
    }
    
    public String[] getAllNames()
    {
    	return (String[])allNames.values().toArray(new String[0]);
    }

    /**
     * Custom and unknown names get the cat_general icon.
     */
    public int getIcon(String name)
    {
    	if (iconsByName.containsKey(name))
    	{
    		return (Integer)iconsByName.get(name);
    	}
    	return R.drawable.cat_general;
    }
    
	public String[] getVisibleNames() 
	{
    	return (String[])visibleNames.values().toArray(new String[0]);
	}
	
	/**
	 * Unknown and custom names get 3; "RUNNING" finds 0 because lookups are lower-cased. Each
	 * table value is used as an index into PreferenceStore.smoothingStringIds for the log line, so
	 * it must be a valid index there. A null name throws at toLowerCase.
	 */
	public int getResponseSetting(String name) 
	{
		int setting = 3;
    	if (responseSettings.containsKey(name.toLowerCase()))
    	{
    		setting = (Integer)responseSettings.get(name.toLowerCase());
    		
    		Log.i("Categories", "found response setting for " + name + ":" + PreferenceStore.smoothingStringIds[setting]);
    	}
    	else
    	{
    		Log.i("Categories", "no response setting for " + name);
    	}
    	
    	return setting;
	}

    /**
     * Only names from extendedCategories, in sorted order.
     */
    public String[] getExtendedNames()
    {
        return (String[])extendedNames.values().toArray(new String[0]);
    }

}
