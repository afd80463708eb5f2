/*
 * Stand-in for the Facebook Android SDK 3.x com.facebook.model.GraphUser, written from the
 * project's call sites: the signed-in account, read from its properties map.
 */
package com.facebook.model;

public interface GraphUser extends GraphObject {

    String getId();

    String getFirstName();

    String getLastName();

    String getBirthday();
}
