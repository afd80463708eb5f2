/*
 * Stand-in for Google Play services' com.google.android.gms.ads.AdSize, written from the project's
 * call sites.
 */
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    /**
     * The width and height are not kept.
     */
    public AdSize(int width, int height) {
    }
}
