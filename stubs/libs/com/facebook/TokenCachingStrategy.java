/*
 * Stand-in for the Facebook Android SDK 3.x com.facebook.TokenCachingStrategy, written from the
 * project's call sites: only the parameter type of Session.restoreSession (the project passes null).
 */
package com.facebook;

/**
 * No load, save or clear methods here, unlike the SDK's abstract class.
 */
public abstract class TokenCachingStrategy {
}
