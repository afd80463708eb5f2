/*
 * Holds one user's profile as plain mutable fields with unchecked setters. FacebookTest shows the
 * registration sending the first and last name, birthday, gender, email, Facebook id, os and
 * device id. It also shows the local Users table keeping the name, email and Facebook id.
 */
package com.melnovik.shqip.com.user_operations;

import java.util.Date;

/**
 * A user who logged in with Facebook, as registered on the server and saved locally.
 */
public class User {

    private String firstName;
    private String lastName;
    /**
     * Kept as the text received, not as a Date, so its format is whatever the source gave; in
     * FacebookTest it is month/day/year.
     */
    private String birthday;
    private String gender;
    private String email;
    private String facebookID;
    private String os;
    private String deviceId;
    /**
     * java.util.Date is mutable, and the setter and getter pass the same object along, so changing
     * that object elsewhere also changes this user's value.
     */
    private Date registeredOn;

    public User() {}

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFacebookID() {
        return facebookID;
    }

    public void setFacebookID(String facebookID) {
        this.facebookID = facebookID;
    }

    public String getOS() {
        return os;
    }

    public void setOS(String os) {
        this.os = os;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Date getRegisteredOn() {
        return registeredOn;
    }

    public void setRegisteredOn(Date registeredOn) {
        this.registeredOn = registeredOn;
    }
}
