/*
 * Immutable row data for CustomListAdapter, which reports id as the row id and hides the image
 * when icon is null.
 */
package com.melnovik.shqip.com.list_adapters.custom_adapter;

import android.graphics.Bitmap;

/**
 * One row of a choice dialog: its id (the row's position), text and optional icon.
 */
public class Item {

    private int id;
    private String text;
    private Bitmap icon;

    public Item(int id, String text, Bitmap icon) {
        this.id = id;
        this.text = text;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public Bitmap getIcon() {
        return icon;
    }
}
