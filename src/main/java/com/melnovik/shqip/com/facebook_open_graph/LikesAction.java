/*
 * Open Graph action type that carries an ArticleObject through a typed getter and setter.
 */
package com.melnovik.shqip.com.facebook_open_graph;

import com.facebook.model.OpenGraphAction;

public interface LikesAction extends OpenGraphAction {
    ArticleObject getArticleObject();

    void setArticleObject(ArticleObject articleObject);
}
