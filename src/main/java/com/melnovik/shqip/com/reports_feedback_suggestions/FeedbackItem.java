/*
 * Carries one feedback message as plain mutable fields with unchecked setters; FormsTest reads
 * such items back through DatabaseHelper.getFeedbacks after a send has failed.
 */
package com.melnovik.shqip.com.reports_feedback_suggestions;

/**
 * A feedback message from the user.
 */
public class FeedbackItem {

    /**
     * Stays 0 from the no-argument constructor until setId is called.
     */
    private int id;
    private String name;
    private String email;
    private String subject;
    private String message;

    public FeedbackItem() {}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
