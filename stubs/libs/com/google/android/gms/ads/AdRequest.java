/*
 * Stand-in for Google Play services' com.google.android.gms.ads.AdRequest, written from the
 * project's call sites.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
