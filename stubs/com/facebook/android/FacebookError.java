/*
 * Stand-in for the Facebook SDK's error, which isn't part of this project.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
