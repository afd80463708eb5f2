/*
 * Carries one broken-link report as plain mutable fields: the device's operating system, version
 * and model, the kind and name of the channel, its link and the connection type, plus an id and
 * the send type. Every setter stores its argument unchecked.
 */
package com.melnovik.shqip.com.reports_feedback_suggestions;

/**
 * A report of a radio or TV link that does not play. sendType (0 manual, 1 playback error in a tab,
 * 2 full-screen error) is sent with the report but not stored.
 */
public class ReportItem {

    /**
     * Stays 0 from the no-argument constructor until setId is called.
     */
    private int id;
    private String operatingSystem;
    private String version;
    private String model;
    private String type;
    private String name;
    private String link;
    private String connectionType;
    /**
     * Only 0, 1 and 2 have a meaning by the class comment, but setSendType takes any int, so
     * callers must keep to that range themselves.
     */
    private int sendType;

    public ReportItem() {}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public void setOperatingSystem(String operatingSystem) {
        this.operatingSystem = operatingSystem;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }
}
