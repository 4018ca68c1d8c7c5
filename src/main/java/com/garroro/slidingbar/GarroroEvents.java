/*
 * Sends analytics events through GarroroAnalyticsTransport, where a page view is an event with
 * category "NewPageLoad" and the page as action. The three ids are static: the three-argument
 * constructor sets them for every instance, and instances made with the no-argument constructor
 * reuse them.
 */
package com.garroro.slidingbar;

import android.net.Uri;

public class GarroroEvents {
	private static String gaId = null;
	private static String appId = null;
	private static String sId = null;

	public GarroroEvents() {
	}

	public GarroroEvents(String gaID, String appID, String sID) {
		// A value that is null, empty or the text "null" in any case leaves the earlier static
		// value in place.
		if (gaID != null && !gaID.equals("") && !gaID.equalsIgnoreCase("null"))
			gaId = gaID;
		if (appID != null && !appID.equals("") && !appID.equalsIgnoreCase("null"))
			appId = appID;
		if (sID != null && !sID.equals("") && !sID.equalsIgnoreCase("null"))
			sId = sID;
	}

	public void garroroTrackEvent(String category, String action) {
		garroroTrackEvent(category, action, "");
	}

	public void garroroTrackEvent(String category, String action, String useragentString) {
		// Each field is percent-encoded by Uri.encode, so a "*" or ")" inside a value cannot split
		// the starred fields.
		String sRequestUrl = "http://admin.slidingbar.example/ga/track/?utmac=UA-XXXXXXXX-X&utme=5("
				+ Uri.encode(appId) + "*" + Uri.encode(category) + "*" + Uri.encode(action) + "*" + Uri.encode(sId) + ")";
		String extraUserAgent = "";
		// An empty string means the default system user agent from http.agent is sent.
		if (!"".equals(useragentString)) { // The UA from the webview
			extraUserAgent = useragentString;
		} else {
			extraUserAgent = System.getProperty("http.agent"); // the default
																// System UA
		}
		// do the call
		String[] request = new String[] { sRequestUrl, extraUserAgent };
		new GarroroAnalyticsTransport(request)
				.execute(new String[][] { request });
	}

	public void garroroTrackPageView(String pageToLoad) {
		garroroTrackPageView(pageToLoad, "");
	}

	public void garroroTrackPageView(String sPageUrl, String useragentString) {
		garroroTrackEvent("NewPageLoad", sPageUrl, useragentString);
	}

}
