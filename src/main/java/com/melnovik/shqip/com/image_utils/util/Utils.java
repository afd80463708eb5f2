/*
 * True when the device's API level is Honeycomb or later.
 */
package com.melnovik.shqip.com.image_utils.util;

import android.os.Build;

public class Utils {

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
