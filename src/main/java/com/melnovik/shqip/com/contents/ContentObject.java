/*
 * A mutable holder for one page: each field has a plain getter and setter with no checks, and the
 * no-argument constructor leaves every field at null or zero.
 */
package com.melnovik.shqip.com.contents;

import android.graphics.Bitmap;

/**
 * One text page ("About", "Help" or "Marketing") with its optional image.
 */
public class ContentObject {

    private int id;
    private String type;
    private String text;
    private String imageLink;
    /**
     * Nothing here ties image to imageLink, so either can be set while the other stays null.
     */
    private Bitmap image;

    public ContentObject() {}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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
}
