/*
 * Holds one radio station as plain mutable fields, each with a getter and a setter that checks
 * nothing, so a setter stores exactly what it is given, null included. A fresh object from the
 * no-argument constructor has null strings, a null logo and status 0.
 */
package com.melnovik.shqip.com.radiostacionet;

import android.graphics.Bitmap;

/**
 * One radio station: the fields of TVObject plus the frequency. status 0 means the stream link does
 * not work.
 */
public class RadioObject {

    private String emri;
    private String linku;
    private String frekuenca;
    private String website;
    private String image;
    private int status;
    /**
     * The decoded logo is kept beside the image string, and nothing here derives one from the
     * other, so whoever loads the bitmap must also set it.
     */
    private Bitmap logoja;

    public RadioObject() {}

    public String getEmri() {
        return emri;
    }

    public void setEmri(String emri) {
        this.emri = emri;
    }

    public String getLinku() {
        return linku;
    }

    public void setLinku(String linku) {
        this.linku = linku;
    }

    public String getFrekuenca() {
        return frekuenca;
    }

    public void setFrekuenca(String frekuenca) {
        this.frekuenca = frekuenca;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Bitmap getLogoja() {
        return logoja;
    }

    public void setLogoja(Bitmap logoja) {
        this.logoja = logoja;
    }
}
