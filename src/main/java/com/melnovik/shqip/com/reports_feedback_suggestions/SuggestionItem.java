/*
 * Carries one suggestion as plain mutable fields with unchecked setters; FormsTest reads such
 * items back through DatabaseHelper.getSuggestions after a failed send and checks their type and
 * content.
 */
package com.melnovik.shqip.com.reports_feedback_suggestions;

/**
 * A user's suggestion of a news source, radio or TV channel (type "Burim", "Radio" or "Tv").
 */
public class SuggestionItem {

    private int id;
    /**
     * The setter does not check the value, so any string is kept; the lines FormsTest expects
     * carry it as type=Burim, type=Tv or type=Radio, case included.
     */
    private String type;
    private String name;
    private String email;
    private String content;
    private String website;
    /**
     * FormsTest expects stream_link and comment to go out empty when the forms leave them blank.
     */
    private String streamLink;
    private String comment;

    public SuggestionItem() {}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getStreamLink() {
        return streamLink;
    }

    public void setStreamLink(String streamLink) {
        this.streamLink = streamLink;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
