/*
 * Stand-in for the Facebook Android SDK 3.x com.facebook.HttpMethod, written from the project's
 * call sites.
 */
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
