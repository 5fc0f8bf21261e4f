/*
 * PaletteCache is a process-wide singleton that loads each named colour palette once from
 * integer-array resources and serves it by name. Names and resource ids are paired by index in two
 * parallel static arrays. Lookups of unknown names fall back to the orange palette.
 */
package com.braretia.android;

import android.content.Context;

import com.braretia.android.ui.activity.pro.R;

import java.util.HashMap;

public class PaletteCache {
	public static String orangePalette = "Orange";
	public static String bluePalette = "Blue";
	/**
	 * paletteNames[i] must correspond to paletteResIds[i]; both arrays need the same length, or
	 * the constructor loop fails with an index error.
	 */
	public static String[] paletteNames = new String[]{ orangePalette,bluePalette };
	public static int[] paletteResIds = new int[] { R.array.orange_palette,R.array.blue_palette};
	private static PaletteCache instance;
	
	/**
	 * Java runs the HashMap field initializers before this body, even though they appear below it,
	 * so the maps exist when the loop fills them.
	 */
	private PaletteCache(Context context) {
		
		for (int i =0; i < paletteNames.length; i++) {
			int[] palette = context.getResources().getIntArray(paletteResIds[i]);
			palettesByName.put(paletteNames[i],palette);
			indexByName.put(paletteNames[i], i);
		}
	}
	
	protected HashMap palettesByName = new HashMap();
	protected HashMap indexByName = new HashMap();
	/**
	 * The instance is built from whichever Context first calls this method; later calls ignore
	 * their argument and return the cached maps.
	 */
	public static PaletteCache getInstance(Context context) {
		if ( instance == null ) {
			instance = new PaletteCache(context);
		}
		return instance;
	}
	
	/**
	 * Returns the named palette, falling back to the orange palette for unknown names.
	 */
	public int[] getPalette(String name) {
		
		
		int[] result = (int[]) palettesByName.get(name);
		if ( result == null ) {
			result = (int[]) palettesByName.get(orangePalette);
		}
		return result;
	}
}
