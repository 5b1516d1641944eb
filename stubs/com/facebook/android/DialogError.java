/*
 * Stand-in for the Facebook SDK's sign-in dialog error, which isn't part of this project.
 */
package com.facebook.android;

public class DialogError extends Throwable {
	public DialogError(String message) {
		super(message);
	}
}
