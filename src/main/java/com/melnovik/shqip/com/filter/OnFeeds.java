/*
 * Callback that receives the feeds picked under a chosen category or source name.
 */
package com.melnovik.shqip.com.filter;

import com.melnovik.shqip.com.news_feeds.RSS_feed;

import java.util.List;

public interface OnFeeds {

    void getFeeds(String sourceCategoryName, List<RSS_feed> feeds);

}
