/*
 * A serializable bean for one news item, with plain getters and setters and no checks; only
 * pubDate starts with a value, and every other field starts null.
 */
package com.melnovik.shqip.com.news_feeds;

import java.io.Serializable;
import java.util.Date;

/**
 * One news item. Serializable because it travels in the "feed" Intent extra. burimi, category and
 * imageLink (the source's logo) are filled in by the caller after parsing.
 */
public class RSS_feed implements Serializable {

    private String burimi;
    private String title;
    private String link;
    private String category;
    /**
     * Plain text once NewsParser has converted it; null when the item had no description.
     */
    private String description;
    /**
     * Raw HTML from content:encoded, stored without conversion.
     */
    private String content;
    // Never null: items without a readable date keep DateUtils' fallback, which the UI hides.
    private Date pubDate = new Date(113, 1, 1, 1, 1, 1);
    private String imageLink;
    // The item's own image; null when it has none, and the callers then show imageLink.
    private String newsImageLink;

    public RSS_feed() {}

    public String getBurimi() {
        return burimi;
    }

    public void setBurimi(String burimi) {
        this.burimi = burimi;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getPubDate() {
        return pubDate;
    }

    public void setPubDate(Date pubDate) {
        this.pubDate = pubDate;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public String getNewsImageLink() {
        return newsImageLink;
    }

    public void setNewsImageLink(String newsImageLink) {
        this.newsImageLink = newsImageLink;
    }
}
