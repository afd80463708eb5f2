/*
 * Stand-in for Splunk Mint's com.splunk.mint.Mint (a crash-reporting service), written from the
 * project's call sites: starts nothing.
 */
package com.splunk.mint;

import android.content.Context;

public class Mint {

    private Mint() {
    }

    public static void initAndStartSession(Context context, String apiKey) {
    }
}
