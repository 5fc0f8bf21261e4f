/*
 * Builds query URLs for the tracking server, fetches them and parses each reply with a SAX handler
 * into a fresh data object that the method returns. Every request goes through fetch, which turns
 * any failure into an XmlException, so a caller only gets the object once the whole document has
 * parsed. Methods taking Credentials add either a token or an email and password and switch to the
 * secure base. accountCache keeps Account lookups by token across calls.
 */
package com.braretia.android.xml;

import android.content.res.Resources;
import android.util.Log;

import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.xml.data.Account;
import com.braretia.android.xml.data.ActivityDetails;
import com.braretia.android.xml.data.AppUpdateInfo;
import com.braretia.android.xml.data.CategoryGroup;
import com.braretia.android.xml.data.EventGroup;
import com.braretia.android.xml.data.PointSet;
import com.braretia.android.xml.data.SortedEntryList;
import com.braretia.android.xml.data.TrackCollection;
import com.braretia.android.xml.data.TrackMetaCatalog;

import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class XmlLoader {
	/**
	 * Both bases are read from PreferenceStore once, when the class loads, so later changes to the
	 * server preference do not reach these static URLs.
	 */
	private final static String baseUrl = 
		PreferenceStore.getServerUrl(false) + "/xml/";
	private final static String secureBaseUrl = 
		PreferenceStore.getServerUrl(true) + "/xml/";

	public static TrackCollection getActivitySummary(Resources res, String username, int month, int year) throws XmlException {
		String retrieval = "op=activitySummary&";
		retrieval += "year="+year+"&";
		retrieval += "month="+month+"&";
		retrieval += "username=" + URLEncoder.encode(username) + "&";
		TrackCollection activitySummary = new TrackCollection();
		StatsSaxHandler saxHandler = new StatsSaxHandler(activitySummary);
		fetch(baseUrl + "ajax?" + retrieval, saxHandler);
		return activitySummary;
	}

	public static SortedEntryList getCategories(String username) throws XmlException {
		String retrieval = "op=categories&";
		// A null username leaves the filter off entirely and is also the value the SortedEntryList
		// is built with.
		if (username != null)
			retrieval += "username=" + URLEncoder.encode(username);
		SortedEntryList categories = new SortedEntryList(username);
		CategoryListHandler saxHandler = new CategoryListHandler(categories);
		fetch(baseUrl + "ajax?" + retrieval, saxHandler);
		return categories;
	}
	
	public static EventGroup getEvents(Credentials credentials, boolean all) throws XmlException {
		String retrieval = "op=events&src=app&";
		// all swaps the operation for clearEvents rather than adding a flag.
		if (all)
			retrieval = "op=clearEvents&src=app&";
		String base = baseUrl;
		// A valid token is preferred over email and password. Either kind of credential moves the
		// request to the secure base, and with neither the request goes unauthenticated to the
		// plain base; the same pattern repeats in the methods below.
		if (credentials.hasCredentials()) {
			if (credentials.hasValidToken()) {
				retrieval += "&tk=" + URLEncoder.encode(credentials.getToken());
				base = secureBaseUrl;
			} else {
				retrieval += "&em=" + URLEncoder.encode(credentials.getEmail());					
				retrieval += "&pw=" + URLEncoder.encode(credentials.getPassword());
				base = secureBaseUrl;
			}
		} 
		EventGroup events = new EventGroup();
		EventsHandler saxHandler = new EventsHandler(events);
		fetch(base + "ajax?" + retrieval, saxHandler);
		return events;
	}

	public static CategoryGroup getPersonalBests(String username, String category, String period) throws XmlException {
		String retrieval = "op=personalBests&";
		// period is appended without URL encoding, unlike category and username, so it must
		// already be query-safe.
		if (period != null)
			retrieval += "period=" + period + "&";
		if (category != null)
			retrieval += "category=" + URLEncoder.encode(category) + "&";
		retrieval += "username=" + URLEncoder.encode(username) + "&";
		CategoryGroup personalBests = new CategoryGroup();
		PersonalBestHandler saxHandler = new PersonalBestHandler(personalBests);
		fetch(baseUrl + "ajax?" + retrieval, saxHandler);
		return personalBests;
	}

	/**
	 * Calendar and stats data come from the statsdata endpoint and are parsed by the same
	 * TrackDataHandler as getStats.
	 */
	public static TrackMetaCatalog getCalendar(String username, int month, int year) throws XmlException {
		String params = "what=calendar&month=" + month + "&year=" + year + 
		"&user=" + URLEncoder.encode(username) + "&";
		TrackMetaCatalog events = new TrackMetaCatalog();
		TrackDataHandler saxHandler = new TrackDataHandler(events);
		fetch(baseUrl + "statsdata?" + params, saxHandler);
		return events;
	}
	
	public static ActivityDetails getTrackDetail(int trackID, Credentials credentials) throws XmlException {
		String retrieval = "op=trackDetailFull&id=" + trackID;
		String base = baseUrl;
		if (credentials.hasCredentials()) {
			if (credentials.hasValidToken()) {
				retrieval += "&tk=" + URLEncoder.encode(credentials.getToken());
				base = secureBaseUrl;
			} else {
				retrieval += "&em=" + URLEncoder.encode(credentials.getEmail());					
				retrieval += "&pw=" + URLEncoder.encode(credentials.getPassword());
				base = secureBaseUrl;
			}
		} 
		ActivityDetails data = new ActivityDetails(); 
		TrackDetailHandler saxHandler = new TrackDetailHandler(data);
		fetch(base + "ajax?" + retrieval, saxHandler);
		return data;
	}
	
	public static PointSet playTrack(int numPoints, String trackId, long extra, String backSkipPath, Credentials credentials) throws XmlException {
		// Query names do not follow argument names: numPoints is sent as trackId, extra as
		// startId, backSkipPath as direction and trackId as extra. The string arguments are not
		// URL encoded.
		String retrieval = "op=playTrack&trackId=" + numPoints;
		retrieval += "&startId=" + extra;
		retrieval += "&direction=" + backSkipPath;
		retrieval += "&extra=" + trackId;
		String base = baseUrl;
		if (credentials.hasCredentials()) {
			if (credentials.hasValidToken()) {
				retrieval += "&tk=" + URLEncoder.encode(credentials.getToken());
				base = secureBaseUrl;
			} else {
				retrieval += "&em=" + URLEncoder.encode(credentials.getEmail());					
				retrieval += "&pw=" + URLEncoder.encode(credentials.getPassword());
				base = secureBaseUrl;
			}
		} 
		PointSet data = new PointSet(); 
		TrackSectionHandler saxHandler = new TrackSectionHandler(data);
		fetch(base + "monitortrack?" + retrieval, saxHandler);
		return data;
	}

	public static PointSet followTrack(int liveTrackID, String lastTrackpoint, Credentials credentials) throws XmlException {
		// lastTrackpoint goes into extra unencoded, and any TrackSection elements in the reply are
		// applied to one new PointSet.
		String retrieval = "op=followTrack&trackId=" + liveTrackID;
		retrieval += "&extra=" + lastTrackpoint;
		String base = baseUrl;
		if (credentials.hasCredentials()) {
			if (credentials.hasValidToken()) {
				retrieval += "&tk=" + URLEncoder.encode(credentials.getToken());
				base = secureBaseUrl;
			} else {
				retrieval += "&em=" + URLEncoder.encode(credentials.getEmail());					
				retrieval += "&pw=" + URLEncoder.encode(credentials.getPassword());
				base = secureBaseUrl;
			}
		} 
		PointSet data = new PointSet(); 
		TrackSectionHandler saxHandler = new TrackSectionHandler(data);
		fetch(base + "monitortrack?" + retrieval, saxHandler);
		return data;
	}

	/**
	 * No credentials are sent for a summary, and isTime is sent as the literal true or false.
	 */
	public static PointSet getTrackSummary(int id, String metric, boolean isTime, String what) throws XmlException {
		String retrieval = "op=trackSummary&trackId=" + id;
		retrieval += "&extra=" + metric;
		retrieval += "&timeBased=" + isTime;
		retrieval += "&what=" + what;
		PointSet data = new PointSet(); 
		TrackSectionHandler saxHandler = new TrackSectionHandler(data);
		fetch(baseUrl + "monitortrack?" + retrieval, saxHandler);
		return data;
	}
	
	/**
	 * Maps a token to the Account fetched with it. Only token-based lookups are stored, nothing
	 * here removes entries, and a failed fetch throws before anything is stored.
	 */
	public static HashMap accountCache = new HashMap();
	public static Account getAccount(Credentials credentials) throws XmlException {
		// The cache is consulted only when the token is valid, so callers using email and password
		// always go to the server.
		Account account = credentials.hasValidToken() ? (Account)accountCache.get(credentials.getToken()) : null;
		if (account == null) {
			String retrieval = "op=username&";
			String base = baseUrl;
			if (credentials.hasCredentials()) {
				if (credentials.hasValidToken()) {
					retrieval = "op=username&tk=" + URLEncoder.encode(credentials.getToken()) + "&";
					base = secureBaseUrl;
				} else {
					// This operation uses email and password as parameter names instead of em and
					// pw.
					retrieval = "op=username&email=" + URLEncoder.encode(credentials.getEmail()) + "&";					
					retrieval += "password=" + URLEncoder.encode(credentials.getPassword()) + "&";
					base = secureBaseUrl;
				}
			} 
			// The Account starts with the stored email and password, and the handler then fills in
			// the username the server returns. If the reply has no username element, the value
			// stays as the constructor left it.
			account = new Account(credentials.getEmail(), credentials.getPassword());
			UsernameHandler saxHandler = new UsernameHandler(account);
			fetch(base + "ajax?" + retrieval, saxHandler);
			if (credentials.hasValidToken())
				accountCache.put(credentials.getToken(), account);
		}
		return account;
	}

	public static AppUpdateInfo sendContact(Credentials credentials, String clientEmail, String application, int versionCode, String androidVersion, String subject, String message, String targetEmail) throws XmlException {
		String retrieval;
		// The password is sent only when the contact address equals the signed-in email, so a user
		// writing from a different address is not authenticated.
		if (credentials.hasCredentials() && clientEmail.equals(credentials.getEmail())) {
			retrieval = "op=contact&em="+URLEncoder.encode(credentials.getEmail());
			retrieval += "&pw="+URLEncoder.encode(credentials.getPassword());
		} else {
			retrieval = "op=contact&em="+URLEncoder.encode(clientEmail); 
		}
		retrieval += "&app="+URLEncoder.encode(application);
		retrieval += "&vc="+versionCode;
		retrieval += "&platform="+URLEncoder.encode(androidVersion);
		retrieval += "&subject="+URLEncoder.encode(subject);
		retrieval += "&message="+URLEncoder.encode(message);
		retrieval += "&name="+URLEncoder.encode(targetEmail);
		AppUpdateInfo appInfo = new AppUpdateInfo(); 
		ServerResponseHandler saxHandler = new ServerResponseHandler(appInfo);
		// Contact and debug reports always use the secure base and the tracker endpoint, and the
		// reply is read as an AppUpdateInfo.
		fetch(secureBaseUrl + "tracker?" + retrieval, saxHandler);
		return appInfo;
	}

	public static AppUpdateInfo sendDebug(String identity, String application, int versionCode, String platform, int startLevel, int endLevel, int restartCount, int trackpointCount, 
			int gpsCount, int recoverPointCount, String response, int hrMonitorType, int recentBatteryLevel, String selectedTheme, String selectedSport) throws XmlException {
		// A null identity is sent as none, and the integer counters are turned into strings before
		// encoding.
		String retrieval = "op=debug&em="+URLEncoder.encode((identity != null) ? identity : "none");
		retrieval += "&app="+URLEncoder.encode(application);
		retrieval += "&vc="+versionCode;
		retrieval += "&platform="+URLEncoder.encode(platform);
		retrieval += "&st="+URLEncoder.encode(""+startLevel);
		retrieval += "&lt="+URLEncoder.encode(""+endLevel);
		retrieval += "&rs="+URLEncoder.encode(""+restartCount);
		retrieval += "&tp="+URLEncoder.encode(""+trackpointCount);
		retrieval += "&gp="+URLEncoder.encode(""+gpsCount);
		retrieval += "&rp="+URLEncoder.encode(""+recoverPointCount);
		retrieval += "&resp="+URLEncoder.encode(response);
		retrieval += "&th="+URLEncoder.encode(selectedTheme);
		retrieval += "&cat="+URLEncoder.encode(selectedSport);
		retrieval += "&hrd="+URLEncoder.encode("" +hrMonitorType);
		retrieval += "&hrb="+URLEncoder.encode("" +recentBatteryLevel);
		AppUpdateInfo new_id = new AppUpdateInfo(); 
		ServerResponseHandler saxHandler = new ServerResponseHandler(new_id);
		fetch(secureBaseUrl + "tracker?" + retrieval, saxHandler);
		return new_id;
	}
	
	public static void readEvent(Credentials credentials, long id) throws XmlException {
		String retrieval = "op=eventRead&id=" + id;
		String base = baseUrl;
		if (credentials.hasCredentials()) {
			if (credentials.hasValidToken()) {
				retrieval += "&tk=" + URLEncoder.encode(credentials.getToken());
				base = secureBaseUrl;
			} else {
				retrieval += "&em=" + URLEncoder.encode(credentials.getEmail());					
				retrieval += "&pw=" + URLEncoder.encode(credentials.getPassword());
				base = secureBaseUrl;
			}
		} 

		// The reply is parsed but nothing from it is returned; only a failure surfaces, as an
		// XmlException.
		TextHandler saxHandler = new TextHandler();
		fetch(base + "ajax?" + retrieval, saxHandler);
	}

	/**
	 * Opens the URL, parses the stream with a namespace-aware SAX parser and drives the given
	 * handler, which writes straight into the caller's result object.
	 */
	public static void fetch(String url, ContentHandler handler) 
	throws XmlException {
		// passwords and tokens are masked before the request is logged
		if (PreferenceStore.isDebugBuild()) 
			Log.i("XMLLoader", url.replaceAll("([?&](?:pw|password|tk)=)[^&]*", "$1***"));
		try {
			// Any failure here is logged and rethrown as XmlException with the original as cause.
			// This covers a malformed URL, the network, parser setup, malformed XML, or an
			// exception thrown inside a handler such as NumberFormatException.
			URL feed = new URL(url);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// The handlers match on localName, which a parser fills only when namespace aware.
			factory.setNamespaceAware(true);
			SAXParser parser;
			parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			reader.setContentHandler(handler);
			reader.parse(new InputSource(feed.openStream()));
		} catch (Exception e) {
			Log.e("XMLLoader", "request failed", e);
			throw new XmlException(e);
		}
	}

	public static TrackMetaCatalog getStats(String username, String category, String what) throws XmlException {
		// Each filter is optional and a null argument drops its parameter, so with all three null
		// the query string is empty; what is appended unencoded.
		String params = "";
		if (what != null)
			params += "what=" + what + "&";
		if (category != null)
			params += "category=" + URLEncoder.encode(category) + "&";
		if (username != null)
			params += "user=" + URLEncoder.encode(username) + "&";
		TrackMetaCatalog events = new TrackMetaCatalog();
		TrackDataHandler saxHandler = new TrackDataHandler(events);
		fetch(baseUrl + "statsdata?" + params, saxHandler);
		return events;
	}

	public static AppUpdateInfo getVersionInfo(String operatingSystem) throws XmlException {
		AppUpdateInfo versionInfo = new AppUpdateInfo(); 
		ServerResponseHandler saxHandler = new ServerResponseHandler(versionInfo);
		// Version info is a static XML file named after the operating system. It comes from the
		// host in the braretia.server system property, or a built-in default, rather than from the
		// preference-based bases.
		fetch(System.getProperty("braretia.server", "http://updates.example") + "/" + operatingSystem + ".xml", saxHandler);
		return versionInfo;
	}
}
