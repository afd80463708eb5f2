/*
 * Typed Open Graph object view that declares setters for an article's title, description, URL and
 * source.
 */
package com.melnovik.shqip.com.facebook_open_graph;

import com.facebook.model.GraphObject;

public interface ArticleObject extends GraphObject {
    void setTitle(String title);

    void setDescription(String description);

    void setUrl(String url);

    void setSource(String source);
}
