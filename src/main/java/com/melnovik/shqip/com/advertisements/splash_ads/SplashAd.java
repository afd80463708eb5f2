/*
 * Plain data holder for one splash ad. Parser_SplashAds fills it field by field, the full
 * constructor fills it all at once, and SplashAdsLoader reads its image and per-frame delay.
 */
package com.melnovik.shqip.com.advertisements.splash_ads;

import java.util.Date;

public class SplashAd {
    private int Id;
    /**
     * Seconds per animation frame; SplashAdsLoader multiplies it by 1000.
     */
    private int Delay;
    private int Status;
    private String Title;
    /**
     * Passed to Picasso.load by SplashAdsLoader; stays null when the source had no image tag.
     */
    private String Image;
    private Date RegisteredOn;

    public SplashAd() {
    }

    public SplashAd(int id, int delay, int status, String title, String image, Date registeredOn) {
        Id = id;
        Delay = delay;
        Status = status;
        Title = title;
        Image = image;
        RegisteredOn = registeredOn;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getDelay() {
        return Delay;
    }

    public void setDelay(int delay) {
        Delay = delay;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public Date getRegisteredOn() {
        return RegisteredOn;
    }

    public void setRegisteredOn(Date registeredOn) {
        RegisteredOn = registeredOn;
    }

    /**
     * Used in the debug log lines of the parser and the loader.
     */
    @Override
    public String toString() {
        return "SplashAd{" +
                "Id=" + Id +
                ", Delay=" + Delay +
                ", Status=" + Status +
                ", Title='" + Title + '\'' +
                ", Image='" + Image + '\'' +
                ", RegisteredOn=" + RegisteredOn +
                '}';
    }
}
