/*
 * Shared constants read by other classes: connection-state codes, a default category label,
 * request codes for activities started for a result, an app version string and three service
 * identifiers.
 */
package com.melnovik.shqip.com;

public class ConstantValues {

    public static final int FIRST_RUN_CONNECTED = 0;
    public static final int NOT_CONNECTED_OFFLINE_CONTENT = 1;
    public static final int CONNECTED = 2;
    public static final String GENERAL_CATEGORY = "Të gjitha";

    /**
     * Request codes are separate from the connection codes above, so the same numbers 1 and 2 mean
     * different things in each group.
     */
    public static final int ACTIVITY_REQUEST_CODE_RENDIT_KATEGORITE = 1;
    public static final int ACTIVITY_REQUEST_CODE_SHTO_BURIME = 2;
    public static final int ACTIVITY_REQUEST_CODE_FULLSCREEN_TV = 3;
    public static final String CURRENT_APP_VERSION = "1.0.5";

    public static final String SPLUNK_MINT_ID = "YOUR_MINT_API_KEY";
    public static final String GOOGLE_ANALYTICS_TRACKING_ID = "UA-XXXXXXXX-X";
    public static final String GOOGLE_PLAY_SERVICES_SENDER_ID = "YOUR_GCM_SENDER_ID";
}
