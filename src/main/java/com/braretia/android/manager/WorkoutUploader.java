/*
 * Queues workout points and builds and sends the tracker requests that UploadThread drives.
 * addPoint stamps each Summary with a sequence number and fixes startTime from the first point.
 * start2 launches the upload thread, which reads pendingPoints, notLive, withExtras and startTime
 * and sets done. Each send blocks in sendRequest while a SendRequestThread runs the request
 * against a shared Response. The session-id constructor leaves context and profile null, so only
 * the sid path of buildUploadRequest applies to it.
 */
package com.braretia.android.manager;

import android.content.Context;
import android.util.Log;

import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.api.ConfigRequest;
import com.braretia.android.geo.Summary;
import com.braretia.android.geo.Track;
import com.braretia.common.request.Response;
import com.braretia.common.request.ResponseHandler;
import com.braretia.net.http.GetRequest;
import com.braretia.net.http.PostRequest;

import java.util.TimeZone;
import java.util.Vector;

public class WorkoutUploader
{
	protected Context context;
	protected Track profile;
	public boolean done;
	protected String sessionId;
	protected Credentials credentials;
	protected long startTime;
	/**
	 * Starts at 1 and rises by one per point; UploadThread sends it as the ids column.
	 */
	private int sequence = 1;

	/**
	 * Holds Summary objects in arrival order; UploadThread removes sent points from the front.
	 */
	Vector pendingPoints = new Vector();
	protected int requestId = 1;
	protected boolean started = false;
	protected boolean running = false;
	protected boolean notLive = false;
	protected boolean withExtras = false;

	public WorkoutUploader(Context c, Track profile, Credentials credentials, boolean withExtras)
	{
		this.context = c;
		this.profile = profile;
		this.credentials = credentials;
		this.withExtras = withExtras;
	}

	public WorkoutUploader(String sessionId, Credentials credentials, boolean withExtras)
	{
		this.sessionId = sessionId;
		this.credentials = credentials;
		this.withExtras = withExtras;
	}

	/**
	 * Waits until the shared Response is done and returns its status, with no limit on the wait. A
	 * first resend fires after 25 sleeps of 5 s (count 125 > 120). The next fires 245 s later
	 * because the threshold grows to 240 with tries. All attempts write to the same Response, so
	 * whichever finishes first ends the wait.
	 */
	int sendRequest(ResponseHandler req)
	{
		Response r = new Response();
		int tries = 1;
		int count = 0;

		sendAsync(req, r);

		while (!r.isDone())
		{
			if (count > (15 * 8 * tries))
			{
				tries++;
				sendAsync(req, r);
				count = 0;
				Log.i("UpdateManager", "Resending, waiting for " + tries);

			}
			try
			{
				Thread.sleep(5000);
			}
			catch (InterruptedException e)
			{
			}
			count += 5;
		}
		return r.getStatus();
	}

	/**
	 * Uses POST when not live and GET otherwise; the server URL depends on whether a valid token
	 * exists.
	 */
	ResponseHandler buildRequest(Track profile)
	{
		boolean hasToken = credentials.hasValidToken();

		ResponseHandler req;
		if (notLive)
		{
			req = new PostRequest(PreferenceStore.getServerUrl(!hasToken) + "/xml/tracker");
		}
		else
		{
			req = new GetRequest(PreferenceStore.getServerUrl(!hasToken) + "/xml/tracker");
		}
		req.onField("start", profile.getStartTime() + "");
		req.onField("finish", profile.getEndTime() + "");
		req.onField("distance", profile.getDistance() + "");
		req.onField("maxSpeed", profile.getMinValue() + "");
		req.onField("aveHeartRate", profile.getAvgCadence() + "");
		req.onField("maxHeartRate", profile.getMaxCadence() + "");
		// Requires a non-null user sex; only "M" counts as male.
		req.onField("calories", profile.getCalories(PreferenceStore.getUserWeight(context), PreferenceStore.getUserAge(context), PreferenceStore.getUserSex(context).equals("M")) + "");
		if (notLive)
		{
			req.onField("notlive", "true");
		}
		if (hasToken)
		{
			req.onField("tk", credentials.getToken());
		}
		else
		{
			req.onField("em", credentials.getEmail());
			req.onField("pw", credentials.getPassword());
		}
		addCommonParams(req, "manual");
		req.onField("start", String.valueOf(startTime));
		// requestId rises with each build, but resends in sendRequest reuse the built request and
		// so repeat its reqid.
		req.onField("reqid", requestId + "");
		requestId++;
		return req;
	}

	/**
	 * Arguments left null are omitted from the request; UploadThread passes null for optional
	 * columns with no positive value.
	 */
	final ResponseHandler buildUploadRequest(String ep, String ts, String alt, String hac, String cad, String ids, String bpm, String dst, String brt, String skt, String spd)
	{
		boolean hasToken = credentials.hasValidToken();

		ResponseHandler req;

		if (notLive)
		{
			req = new PostRequest(PreferenceStore.getServerUrl(!hasToken) + "/xml/tracker");
		}
		else
		{
			req = new GetRequest(PreferenceStore.getServerUrl(!hasToken) + "/xml/tracker");
		}
		req.onField("ep", ep);
		req.onField("ts", ts);
		req.onField("alt", alt);
		req.onField("hac", hac);
		if (cad != null)
		{
			req.onField("cad", cad);
		}
		if (bpm != null)
		{
			req.onField("bpm", bpm);
		}
		if (spd != null)
		{
			req.onField("spd", spd);
		}
		req.onField("ids", ids);
		if (notLive)
		{
			req.onField("notlive", "true");
		}
		if (dst != null)
		{
			req.onField("dst", dst);
		}
		if (brt != null)
		{
			req.onField("brt", brt);
		}
		if (skt != null)
		{
			req.onField("skt", skt);
		}
		if (hasToken)
		{
			req.onField("tk", credentials.getToken());
		}
		else
		{
			req.onField("em", credentials.getEmail());
			req.onField("pw", credentials.getPassword());
		}
		// A session id replaces the common parameters, which read profile and context.
		if (sessionId != null)
		{
			req.onField("sid", sessionId);
		}
		else
		{
			addCommonParams(req, "upload");
		}
		req.onField("start", String.valueOf(startTime));
		req.onField("reqid", requestId + "");
		requestId++;
		return req;
	}

	private void sendAsync(final ResponseHandler req, final Response r)
	{
		new SendRequestThread(this, req, r).start();
	}

	private void addCommonParams(ResponseHandler req, String operation)
	{
		req.onField("op", operation);
		boolean hasToken = credentials.hasValidToken();
		if (hasToken)
		{
			req.onField("tk", credentials.getToken());
		}
		else
		{
			req.onField("em", credentials.getEmail());
			req.onField("pw", credentials.getPassword());
		}
		req.onField(ConfigRequest.categoryKey, profile.getName());
		req.onField(ConfigRequest.locationKey, profile.getNotes());
		req.onField(ConfigRequest.eventKey, profile.getLocation());
		req.onField(ConfigRequest.tagsKey, profile.getCategory());
		req.onField(ConfigRequest.notesKey, profile.getNotesText());
		req.onField(ConfigRequest.unitsKey, profile.getUnits() + "");

		req.onField(ConfigRequest.userWeightKey, PreferenceStore.getUserWeight(context) + "");
		req.onField(ConfigRequest.userAgeKey, PreferenceStore.getUserAge(context) + "");
		req.onField(ConfigRequest.maxHrKey, PreferenceStore.getMaxHeartRate(context) + "");
		req.onField(ConfigRequest.restHrKey, PreferenceStore.getRestHeartRate(context) + "");
		req.onField(ConfigRequest.minMovingSpeedKey, PreferenceStore.getMinMovingSpeed(context) + "");
		req.onField(ConfigRequest.useKarvonenKey, PreferenceStore.isUseKarvonen(context) + "");
		// Sends true only when the saved week start day equals "monday".
		req.onField(ConfigRequest.weekMonKey, PreferenceStore.getWeekStartDay(context).equals("monday") + "");
		req.onField(ConfigRequest.facebookKey, PreferenceStore.isFacebook(context) + "");
		req.onField(ConfigRequest.twitterKey, PreferenceStore.isTwitter(context) + "");
		req.onField(ConfigRequest.timeZoneKey, TimeZone.getDefault().getID());
	}

	/**
	 * The upload thread checks this flag only between passes.
	 */
	public void stop()
	{
		running = false;
	}

	/**
	 * Synchronized, so sequence numbers stay unique when several threads add points.
	 */
	public synchronized void addPoint(Summary pr)
	{
		if (!started)
		{
			started = true;
			// Sets the zero point for the relative times that UploadThread computes.
			startTime = pr.getElapsedTime();
		}
		pr.setSampleCount(sequence++);
		pendingPoints.addElement(pr);
	}

	public void setNotLive(boolean b)
	{
		this.notLive = b;
	}

	public int pendingCount()
	{
		return pendingPoints.size();
	}

	public synchronized void start2()
	{
		// While running is set, repeated calls start no second thread.
		if (!running)
		{
			running = true;
			new UploadThread(this).start();
		}
	}
}
