/*
 * Stand-in for the Facebook Android SDK (com.facebook.android), which is not here: only
 * the members the app calls. Sign-in grants a session at once; requests are answered
 * from what the stand-in was given.
 */
package com.facebook.android;

public class DialogError extends Throwable {
}
