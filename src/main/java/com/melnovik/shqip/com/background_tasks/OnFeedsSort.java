/*
 * Callback that receives the feed list once RssFeedsAsyncSorter has sorted it.
 */
package com.melnovik.shqip.com.background_tasks;

import com.melnovik.shqip.com.news_feeds.RSS_feed;

import java.util.List;

public interface OnFeedsSort {
    void onFeedsSort(List<RSS_feed> list);
}
