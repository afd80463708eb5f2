/*
 * Static checks on the device's active network, both built on one helper that tolerates a missing
 * connectivity service.
 */
package com.melnovik.shqip.com.network_utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public NetworkUtils() {}

    /**
     * True when there is an active network and it is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // A network that is present but still connecting, or disconnected, gives false.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The type name of the active network ("WIFI", "MOBILE", ...), or "NOT CONNECTED" when there is
     * none. Never null.
     */
    public static String getConnectionType(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo == null || networkInfo.getTypeName() == null) {
            return "NOT CONNECTED";
        }
        return networkInfo.getTypeName();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both give null, which both callers treat as not
        // connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
