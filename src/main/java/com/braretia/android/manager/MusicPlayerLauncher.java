package com.braretia.android.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class MusicPlayerLauncher {
	/**
	 * Pairs of package name and activity class name, tried in this order.
	 */
	static final String[][] MUSIC_PLAYER_APPS = {{ "com.htc.music","com.htc.music.HtcMusic" },
		{"com.android.music","com.android.music.MusicBrowserActivity"},
		{"com.google.android.music","com.android.music.MusicBrowserActivity"},
		{"com.sec.android.app.music","com.sec.android.app.music.player.activity.MusicPlayer"},
	};

	/**
	 * Tries the generic music player action first. If startActivity throws, it tries each listed
	 * component in order and returns after the first that starts. If all fail, nothing happens and
	 * no error reaches the caller. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the
	 * activity.
	 */
	public static void launchMusicPlayer(Context context) {
        try {
			// try the generic music player intent
			Intent intent = new Intent("android.intent.action.MUSIC_PLAYER");
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);       
	        context.startActivity(intent);      
	    }
		catch (Exception ex) {
    		// try known musicplayer intents from list
	    	for (int i = 0; i < MUSIC_PLAYER_APPS.length; i++) { 
	    		try {
	    	   		Intent intent = new Intent(Intent.ACTION_MAIN);
	    	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        		intent.setComponent(new ComponentName(MUSIC_PLAYER_APPS[i][0],MUSIC_PLAYER_APPS[i][1]));
	        		context.startActivity(intent);
	        		return;
	    		} catch (Exception ex2) {}    		
	    	}
		}
	}
}
