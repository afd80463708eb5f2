/*
 * Checks whether a string is well-formed by trying to build a java.net.URL from it.
 */
package com.melnovik.shqip.com.utils;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlUtils {
    public UrlUtils(){

    }
    public  boolean isValidUrl(String url)
    {
       boolean valid=false;
        try {
            // Only the constructor's MalformedURLException marks failure.
            new URL(url);
            valid=true;
        } catch (MalformedURLException exception) {
        }
       return valid;

    }
}
