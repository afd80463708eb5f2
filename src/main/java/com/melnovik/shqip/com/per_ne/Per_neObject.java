/*
 * Immutable tile data read by PerNeAdapter, which draws the title, icon and colour; the intent is
 * kept for whatever handles the click.
 */
package com.melnovik.shqip.com.per_ne;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * One tile of the About tab: title, icon, background colour and the intent it starts (may be
 * null: the tile then does nothing).
 */
public class Per_neObject {

    private String title;
    private Bitmap icon;
    /**
     * A packed colour int, passed unchanged to setBackgroundColor, so alpha counts and 0 is fully
     * transparent.
     */
    private int color;
    private Intent intent;

    public Per_neObject(String title, Bitmap icon, int color, Intent intent) {
        this.title = title;
        this.icon = icon;
        this.color = color;
        this.intent = intent;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public int getColor() {
        return color;
    }

    public Intent getIntent() {
        return intent;
    }
}
