/*
 * Sorts an RSS feed list by date on a background thread with RssFeedSorter. The same list object
 * is then passed back to an OnFeedsSort listener on the main thread.
 */
package com.melnovik.shqip.com.background_tasks;

import android.os.AsyncTask;

import com.melnovik.shqip.com.news_feeds.RSS_feed;
import com.melnovik.shqip.com.sorting.RssFeedSorter;

import java.util.List;

public class RssFeedsAsyncSorter extends AsyncTask<List<RSS_feed>, Integer, List<RSS_feed>> {

    private OnFeedsSort onFeedsSort;

    public RssFeedsAsyncSorter(OnFeedsSort onFeedsSort) {
        this.onFeedsSort = onFeedsSort;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<RSS_feed> doInBackground(List<RSS_feed>... lists) {
        // Only the first argument is used; a null list skips sorting and reaches the listener as
        // null.
        if (lists[0] != null) {
            RssFeedSorter.getInstance().sortFeedsByDate(lists[0]);
        }

        return lists[0];
    }

    @Override
    protected void onPostExecute(List<RSS_feed> list) {
        super.onPostExecute(list);
        onFeedsSort.onFeedsSort(list);
    }
}
