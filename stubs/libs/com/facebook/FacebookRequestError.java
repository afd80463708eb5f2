/*
 * Stand-in for the Facebook Android SDK 3.x com.facebook.FacebookRequestError, written from the
 * project's call sites: the error of a Response (the project only tests it for null).
 */
package com.facebook;

public class FacebookRequestError {

    /**
     * Only a message, unlike SDK's coded errors.
     */
    private final String message;

    FacebookRequestError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "FacebookRequestError: " + message;
    }
}
