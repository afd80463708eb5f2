/*
 * Stand-in for the Facebook Android SDK 3.x com.facebook.RequestAsyncTask, written from the project's
 * call sites: what Request.executeAsync returns (the project ignores it).
 */
package com.facebook;

/**
 * Empty here, while the SDK's class extends AsyncTask.
 */
public class RequestAsyncTask {
}
