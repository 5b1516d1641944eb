/*
 * Stand-in for the analytics library, which isn't part of this project: it sends nothing and logs
 * each page view under the tag "GoogleAnalyticsTracker".
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {
	private static final String TAG = "GoogleAnalyticsTracker";
	private static final GoogleAnalyticsTracker sInstance = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return sInstance;
	}

	public void start(String accountId, int dispatchPeriod, Context context) {
		Log.i(TAG, "start " + accountId);
	}

	public void stop() {
		Log.i(TAG, "stop");
	}

	public void trackPageView(String page) {
		Log.i(TAG, page);
	}
}
