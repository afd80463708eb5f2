/*
 * Stand-in for the Facebook Android SDK 3.x com.facebook.SessionDefaultAudience, written from the
 * project's call sites.
 */
package com.facebook;

public enum SessionDefaultAudience {
    NONE, ONLY_ME, FRIENDS, EVERYONE
}
