/*
 * Behaves exactly like ImageView: both constructors pass straight to the superclass, and the
 * second serves inflation from layout XML with attributes.
 */
package com.melnovik.shqip.com.image_utils.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView that the news and station rows use for their images.
 */
public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
