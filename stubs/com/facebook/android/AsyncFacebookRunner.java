/*
 * Stand-in for the Facebook request runner, which isn't part of this project. It sends nothing:
 * on a background thread it refuses a request without a valid session, and otherwise answers with
 * a response made from the request it got, which it logs under the tag "AsyncFacebookRunner".
 */
package com.facebook.android;

import android.os.Bundle;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.TreeSet;

public class AsyncFacebookRunner {

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public void request(final String graphPath, final Bundle parameters, final String httpMethod,
			final RequestListener listener, final Object state) {
		new Thread() {
			@Override
			public void run() {
				if (!facebook.isSessionValid()) {
					listener.onFacebookError(new FacebookError("No valid session."), state);
					return;
				}
				StringBuilder response = new StringBuilder(httpMethod).append(' ').append(graphPath);
				for (String key : new TreeSet<String>(parameters.keySet())) {
					response.append('\n').append(key).append('=').append(parameters.getString(key));
				}
				Log.i("AsyncFacebookRunner", response.toString());
				listener.onComplete(response.toString(), state);
			}
		}.start();
	}
}
