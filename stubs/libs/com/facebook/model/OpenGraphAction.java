/*
 * Stand-in for the Facebook Android SDK 3.x com.facebook.model.OpenGraphAction, written from the
 * project's call sites: the type of an Open Graph action.
 */
package com.facebook.model;

public interface OpenGraphAction extends GraphObject {
}
