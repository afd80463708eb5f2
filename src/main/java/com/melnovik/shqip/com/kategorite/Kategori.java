/*
 * Holds one news category: its order number, name, status, display limit, protection and general
 * flags as text, image, and the RSS feeds grouped under it. Parser_kategorite fills instances
 * through the no-arg constructor and setters. KategoriteExpandableAdapter reads the name and the
 * feed list to draw its groups.
 */
package com.melnovik.shqip.com.kategorite;

import android.graphics.Bitmap;

import com.melnovik.shqip.com.news_feeds.RSS_feed;

import java.util.ArrayList;

public class Kategori {
    private int numri , statusi;
    private String emri,protectedFromServer,general,imageLink;
    /**
     * Defaults to 3 for the no-arg and name-only constructors; only the full constructor or the
     * setter changes it.
     */
    private int newsItemsToShow = 3;
    private Bitmap image;
    private ArrayList<RSS_feed> feeds;

    /**
     * Starts with an empty feed list, so callers can add feeds or call size() right away.
     */
    public Kategori() {
        this.feeds = new ArrayList<>();
    }
    public Kategori(int numri, String emri, int statusi, int newsItemsToShow, String protectedFromServer, String general, String imageLink, Bitmap image,ArrayList<RSS_feed> feeds) {
        this.numri = numri;
        this.emri = emri;
        this.statusi = statusi;
        this.newsItemsToShow = newsItemsToShow;
        this.protectedFromServer = protectedFromServer;
        this.general = general;
        this.imageLink = imageLink;
        this.image = image;
        this.feeds = feeds;
    }

    /**
     * Leaves feeds null, unlike the no-arg constructor, so getFeeds() returns null for categories
     * built this way.
     */
    public Kategori(String emri) {
        this.emri = emri;
    }

    public int getNumri() {
        return numri;
    }

    public void setNumri(int numri) {
        this.numri = numri;
    }

    public String getEmri() {
        return emri;
    }

    public void setEmri(String emri) {
        this.emri = emri;
    }

    public int getStatusi() {
        return statusi;
    }

    public void setStatusi(int statusi) {
        this.statusi = statusi;
    }

    public int getNewsItemsToShow() {
        return newsItemsToShow;
    }

    public void setNewsItemsToShow(int newsItemsToShow) {
        this.newsItemsToShow = newsItemsToShow;
    }

    public String getProtectedFromServer() {
        return protectedFromServer;
    }

    public void setProtectedFromServer(String protectedFromServer) {
        this.protectedFromServer = protectedFromServer;
    }

    public String getGeneral() {
        return general;
    }

    public void setGeneral(String general) {
        this.general = general;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public ArrayList<RSS_feed> getFeeds() {
        return feeds;
    }

    public void setFeeds(ArrayList<RSS_feed> feeds) {
        this.feeds = feeds;
    }

    @Override
    public String toString() {
        // Returns only the name, or null if none was set.
        return emri;
    }

    @Override
    public int hashCode() {
        // Mixes numri, emri, statusi and newsItemsToShow with multiplier 31; feeds, links and
        // image do not affect it. Example: numri 2, a null name, statusi 1 and limit 3 give 2,
        // then 62, then 1923, then 59616.
        int result = numri;
        result = 31 * result + (emri != null ? emri.hashCode() : 0);
        result = 31 * result + statusi;
        result = 31 * result + newsItemsToShow;
        return result;
    }
}
