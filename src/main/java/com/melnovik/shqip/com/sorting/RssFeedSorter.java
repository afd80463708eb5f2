/*
 * Sorts a list of RSS feeds in place, newest publication date first, through one shared stateless
 * instance.
 */
package com.melnovik.shqip.com.sorting;

import com.melnovik.shqip.com.news_feeds.RSS_feed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RssFeedSorter {
    private static RssFeedSorter ourInstance = new RssFeedSorter();

    public static RssFeedSorter getInstance() {
        return ourInstance;
    }

    private RssFeedSorter() {
    }

    public void sortFeedsByDate(List<RSS_feed> feeds){
        Collections.sort(feeds, new Comparator<RSS_feed>()
        {
            @Override
            public int compare(RSS_feed rss_feed, RSS_feed rss_feed2) {
                // The second feed is compared against the first, which reverses natural order, so
                // a later date sorts earlier: feeds dated the 3rd and the 1st end up as 3rd, then
                // 1st.
                if(rss_feed.getPubDate() != null && rss_feed2.getPubDate() != null)
                    return rss_feed2.getPubDate().compareTo(rss_feed.getPubDate());
                // A feed with no pubDate compares equal to every other feed, so its date never
                // forces a reordering.
                return 0;
            }
        });
    }
}
