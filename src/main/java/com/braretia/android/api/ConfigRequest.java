/*
 * Builds the tracker "config" request. A GetRequest aimed at the server URL plus /xml/tracker
 * receives named fields through onField, and a fresh Response is then handed to onResponse and
 * returned. A valid stored token is used for authentication, otherwise email and password.
 * Activity fields come from the given Track when one is passed and from PreferenceStore otherwise,
 * while user and heart-rate settings come from PreferenceStore in both cases.
 */
package com.braretia.android.api;

import android.content.Context;

import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.geo.Track;
import com.braretia.common.request.Response;
import com.braretia.common.request.ResponseHandler;
import com.braretia.net.http.GetRequest;

import java.util.TimeZone;

/**
 * Tracker api.
 */
public class ConfigRequest {
	
	/**
	 * Field names sent with the request; both branches of buildConfigRequest send the same names,
	 * from either the Track or the preferences.
	 */
	public static String unitsKey = "units";
	
	public static String categoryKey = "category";
	public static String eventKey = "event";
	public static String locationKey = "location";
	public static String tagsKey = "tags";
	public static String notesKey = "notes";
	
	public static String timeZoneKey = "timeZone";
	
	public static String userWeightKey = "userWeight";
	public static String userSexKey = "userSex";
	public static String userAgeKey = "userAge";
	
	public static String maxHrKey = "maxHr";
	
	public static String restHrKey = "restHr";
	
	public static String minMovingSpeedKey = "minMovingSpeed";
	
	public static String useKarvonenKey = "useKarvonen";
	
	public static String weekMonKey = "weekMon";
	
	public static String facebookKey = "facebook";
	
	public static String twitterKey = "twitter";
	
	
	/**
	 * The finish flag becomes the finish field, alternate adds notlive, and jsessionId is sent
	 * unchanged as sid. A null session switches every activity field to its preference value.
	 */
	public static Response buildConfigRequest(Context context, Track session, boolean finish, Credentials credentials, String jsessionId, boolean alternate) {
		
		// hasValidToken decides both the credentials sent and the server URL: getServerUrl
		// receives true exactly when no valid token is held.
		boolean useCookie = credentials.hasValidToken();
		ResponseHandler responseHandler = new GetRequest(PreferenceStore.getServerUrl(!useCookie) + "/xml/tracker");
		
		String op = "config";
		responseHandler.onField("op", op);
		
		if (useCookie) {
			responseHandler.onField("tk", credentials.getToken());
		} else {
			responseHandler.onField("em", credentials.getEmail());
			responseHandler.onField("pw", credentials.getPassword());
		}
		
		responseHandler.onField("sid", jsessionId);
		
		responseHandler.onField("finish", "" + finish);

		// notlive is added only when alternate is true; with false the field is left out rather
		// than sent as false.
		if (alternate) {
			responseHandler.onField("notlive", "true");
		}

		if (session != null) {
			
			responseHandler.onField(categoryKey, session.getName());
			responseHandler.onField(locationKey, session.getNotes());
			responseHandler.onField(eventKey, session.getLocation());
			responseHandler.onField(tagsKey, session.getCategory());
			responseHandler.onField(notesKey, session.getNotesText());
			
			responseHandler.onField(unitsKey, "" + session.getUnits()); 
			
			responseHandler.onField(userWeightKey, "" + PreferenceStore.getUserWeight(context));
			responseHandler.onField(userSexKey, "" + PreferenceStore.getUserSex(context));
			responseHandler.onField(userAgeKey, "" + PreferenceStore.getUserAge(context));
			
			responseHandler.onField(maxHrKey, "" + PreferenceStore.getMaxHeartRate(context));
			
			responseHandler.onField(restHrKey, "" + PreferenceStore.getRestHeartRate(context));
			responseHandler.onField(minMovingSpeedKey, "" + PreferenceStore.getMinMovingSpeed(context));
			responseHandler.onField(useKarvonenKey, "" + PreferenceStore.isUseKarvonen(context));
			// weekMon is true only when the stored week start day is exactly "monday"; equals is
			// called on that stored value, so it must be non-null.
			responseHandler.onField(weekMonKey, "" + PreferenceStore.getWeekStartDay(context).equals("monday"));
			
			// With a track, the facebook and twitter fields come from the track's flagged and
			// public state instead of the sharing preferences used in the other branch.
			responseHandler.onField(facebookKey, "" + (session.isFlagged()));
			responseHandler.onField(twitterKey, "" + (session.isPublic()));
		} else {
			responseHandler.onField(categoryKey, PreferenceStore.getCategory(context));
			responseHandler.onField(locationKey, PreferenceStore.getLocation(context));
			responseHandler.onField(eventKey, PreferenceStore.getEvent(context));
			responseHandler.onField(tagsKey, PreferenceStore.getTags(context));
			responseHandler.onField(notesKey, PreferenceStore.getNotes(context));
			
			// Without a track, units is the index of the currently selected units from the
			// preferences.
			responseHandler.onField(unitsKey, "" + PreferenceStore.getCurrentUnitsIndex(context));
			
			responseHandler.onField(userWeightKey, "" + PreferenceStore.getUserWeight(context));
			responseHandler.onField(userSexKey, "" + PreferenceStore.getUserSex(context));
			responseHandler.onField(userAgeKey, "" + PreferenceStore.getUserAge(context));
			
			responseHandler.onField(maxHrKey, "" + PreferenceStore.getMaxHeartRate(context));
			
			responseHandler.onField(restHrKey, "" + PreferenceStore.getRestHeartRate(context));
			responseHandler.onField(minMovingSpeedKey, "" + PreferenceStore.getMinMovingSpeed(context));
			responseHandler.onField(useKarvonenKey, "" + PreferenceStore.isUseKarvonen(context));
			responseHandler.onField(weekMonKey, "" + PreferenceStore.getWeekStartDay(context).equals("monday"));
			
			responseHandler.onField(facebookKey, "" + (PreferenceStore.isFacebook(context)));
			responseHandler.onField(twitterKey, "" + (PreferenceStore.isTwitter(context)));
		}
		
		// The default time zone ID is sent in both branches, after the activity fields.
		responseHandler.onField(timeZoneKey, TimeZone.getDefault().getID());
		final Response response = new Response();
		// onResponse is called last, once every field has been added, and that same Response
		// object is returned.
		responseHandler.onResponse(response);
		return response;
	}

}
