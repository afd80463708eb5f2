package com.melnovik.shqip.com.burimet;

import android.graphics.Bitmap;

import com.melnovik.shqip.com.news_feeds.RSS_feed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one news source as read from the server list, plus its feeds and decoded image. Two flags
 * coexist: active is the local on/off switch, and activeFromServerStatus holds the server's 1/0
 * value.
 */
public class BurimLajmeshObject {

    private int id;
    private int parentId;
    private String status;
    private String fromServerStatus;
    /**
     * Starts true for every constructor, including the empty one, so a source stays active until
     * something calls setActive(false).
     */
    private boolean active = true;
    /**
     * Stays 0 after the no-argument constructor, while the other two constructors set it to 1. The
     * parser builds with the empty constructor, so a resource without a status element ends up 0.
     */
    private int activeFromServerStatus;



    private String emri;
    private String linku;
    private String kategoria;
    private String general;
    private String protectedStatus;
    private String image;
    private Bitmap imageBitmap;

    // list that will contains all news feeds related to this news source
    private List<RSS_feed> feeds;


    // to create a complete news source object
    public BurimLajmeshObject(int id, String status, String emri, String linku, String kategoria, String protectedStatus, String image, String general, Bitmap imageBitmap, List<RSS_feed> feeds) {
        this.id = id;
        this.status = status;
        this.emri = emri;
        this.linku = linku;
        this.activeFromServerStatus = 1; // this source is active
        this.kategoria = kategoria;
        this.protectedStatus = protectedStatus;
        this.image = image;
        this.general = general;
        this.imageBitmap = imageBitmap;
        this.feeds = feeds;
    }

    // to create a news source object with an empty list of feeds
    public BurimLajmeshObject(int parentId, String status, String fromServerStatus, String emri, String linku, String kategoria, String protectedStatus, String general, String imageLink) {
        this.parentId = parentId;
        this.status = status;
        this.fromServerStatus = fromServerStatus;
        this.emri = emri;
        this.linku = linku;
        this.kategoria = kategoria;
        this.activeFromServerStatus = 1; // this source is active
        this.protectedStatus = protectedStatus;
        this.general = general;
        this.image = imageLink;
        feeds = new ArrayList<>();
    }





    /**
     * Every field keeps its default: ints 0, strings, bitmap and feeds null, active true. Callers
     * must set feeds before treating getFeeds() as a list.
     */
    public BurimLajmeshObject(){}

    /**
     * Returns the id of the news source
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * Allows setting the news source id
     * @param id the id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the parent id of the news source
     * @return the parent id
     */
    public int getParentId() {
        return parentId;
    }

    /**
     * Allows setting the news source parent id
     * @param parentId the parent id
     */
    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * Returns the news source status
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * Allows setting the news source status
     * @param status the status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the news source status from server
     * @return the status from server
     */
    public String getFromServerStatus() {
        return fromServerStatus;
    }

    /**
     * Allows setting the news source status from server
     * @param fromServerStatus the status from server
     */
    public void setFromServerStatus(String fromServerStatus) {
        this.fromServerStatus = fromServerStatus;
    }


    /**
     * Returns the name of the news source
     * @return the name
     */
    public String getEmri() {
        return emri;
    }

    /**
     * Allows setting the news source name
     * @param emri the name
     */
    public void setEmri(String emri) {
        this.emri = emri;
    }

    /**
     * Returns the link of the news source
     * @return the link
     */
    public String getLinku() {
        return linku;
    }

    /**
     * Allows setting the news source link
     * @param linku the link
     */
    public void setLinku(String linku) {
        this.linku = linku;
    }

    /**
     * Returns the category of the news source
     * @return the category
     */
    public String getKategoria() {
        return kategoria;
    }

    /**
     * Allows setting the news source category
     * @param kategoria the category
     */
    public void setKategoria(String kategoria) {
        this.kategoria = kategoria;
    }

    /**
     * Returns the protected status of the news source
     * @return the protected status
     */
    public String getProtectedStatus() {
        return protectedStatus;
    }

    /**
     * Allows setting the news source protected status
     * @param protectedStatus the protected status
     */
    public void setProtectedStatus(String protectedStatus) {
        this.protectedStatus = protectedStatus;
    }

    /**
     * Returns the image of the news source
     * @return the image
     */
    public String getImage() {
        return image;
    }

    /**
     * Allows setting the image of the news source
     * @param image the image
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns the general status of the news source
     * @return the general status
     */
    public String getGeneral() {
        return general;
    }

    /**
     * Allows setting the news source general status
     * @param general the general status
     */
    public void setGeneral(String general) {
        this.general = general;
    }

    /**
     * Returns if the news source is active or blocked
     * @return the true if active
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Allows setting if the news source is active
     * @param active is true/false
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Returns if the news source is active or blocked based on server condition
     * @return the 1 if active - 0 if not
     */
    public int getActiveFromServerStatus() {
        return activeFromServerStatus;
    }

    /**
     * Allows setting the news source active status based on server choice
     * @param activeFromServerStatus is 1 if active - 0 if not
     */
    public void setActiveFromServerStatus(int activeFromServerStatus) {
        this.activeFromServerStatus = activeFromServerStatus;
    }

    /**
     * Returns the bitmap of the news source's image
     * @return the bitmap
     */
    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    /**
     * Allows setting the news source image's bitmap
     * @param imageBitmap the bitmap
     */
    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    /**
     * Returns the list of news feeds related to news source
     * @return the list of feeds
     */
    public List<RSS_feed> getFeeds() {
        return feeds;
    }

    /**
     * Allows setting the list of news feeds of the news source
     * @param feeds the list of feeds
     */
    public void setFeeds(List<RSS_feed> feeds) {
        this.feeds = feeds;
    }

    @Override
    public String toString() {
        return "BurimLajmeshObject{" +
                "id=" + id +
                ", parentId=" + parentId +
                ", status='" + status + '\'' +
                ", fromServerStatus='" + fromServerStatus + '\'' +
                ", emri='" + emri + '\'' +
                ", linku='" + linku + '\'' +
                ", kategoria='" + kategoria + '\'' +
                ", protectedStatus='" + protectedStatus + '\'' +
                ", image='" + image + '\'' +
                ", general='" + general + '\'' +
                ", active=" + active +
                ", activeFromServerStatus=" + activeFromServerStatus +
                ", imageBitmap=" + imageBitmap +
                ", feeds=" + feeds +
                '}';
    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + parentId;
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (fromServerStatus != null ? fromServerStatus.hashCode() : 0);
        result = 31 * result + (emri != null ? emri.hashCode() : 0);
        result = 31 * result + (linku != null ? linku.hashCode() : 0);
        result = 31 * result + (kategoria != null ? kategoria.hashCode() : 0);
        result = 31 * result + (protectedStatus != null ? protectedStatus.hashCode() : 0);
        result = 31 * result + (image != null ? image.hashCode() : 0);
        result = 31 * result + (general != null ? general.hashCode() : 0);
        result = 31 * result + (active ? 1 : 0);
        result = 31 * result + activeFromServerStatus;
        return result;
    }
}
