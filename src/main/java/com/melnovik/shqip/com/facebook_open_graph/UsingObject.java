/*
 * Typed Open Graph object view that declares setters for title, description, URL, caption and
 * image.
 */
package com.melnovik.shqip.com.facebook_open_graph;

import com.facebook.model.GraphObject;

public interface UsingObject extends GraphObject {
    void setTitle(String title);

    void setDescription(String description);

    void setUrl(String url);

    void setCaption(String caption);

    void setImage(String image);
}
