/*
 * Plain data record for one TV channel as read from the channel XML: name, stream link, website,
 * image address and numeric status. It also carries a logo bitmap that is set separately. Fields
 * start null, or 0 for status, until their setters run.
 */
package com.melnovik.shqip.com.tvkanalet;

import android.graphics.Bitmap;

import java.io.Serializable;

public class TVObject implements Serializable {

    private String emri;
    private String linku;
    private String website;
    private String image;
    private int status;
    /**
     * Parser_tv never fills this field, so it stays null until setLogoja is called.
     */
    private Bitmap logoja;

    public TVObject() {}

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

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public Bitmap getLogoja() {
        return logoja;
    }

    public void setLogoja(Bitmap logoja) {
        this.logoja = logoja;
    }

    @Override
    public String toString() {
        // Lists every field and shows null for unset strings and for the logo.
        return "TVObject{" +
                "emri='" + emri + '\'' +
                ", linku='" + linku + '\'' +
                ", website='" + website + '\'' +
                ", image='" + image + '\'' +
                ", status=" + status +
                ", logoja=" + logoja +
                '}';
    }
}
