/*
 * Holds one deployment stamp as seven strings, set one at a time, and turns them into the text
 * that gets compared.
 */
package com.melnovik.shqip.com.deployment_time;

/**
 * The time a section was last deployed on the server.
 */
public class DeploymentTypeTime {

    /**
     * Each part is kept exactly as set; nothing parses or checks it, so "05" and "5" count as
     * different values.
     */
    private String type, day, month, year, hour, min, sec;

    public DeploymentTypeTime() {}

    public void setType(String type) {
        this.type = type;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setSec(String sec) {
        this.sec = sec;
    }

    /**
     * The deployment stamp: ActivitySplash stores this text and compares it with equals, so the
     * same deployment always gives the same text.
     */
    @Override
    public String toString() {
        // Each part appears in a fixed order with its label, so two stamps match only if every
        // part, type included, is equal; an unset part prints as null.
        return "DeploymentTypeTime{" +
                "type='" + type + '\'' +
                ", day='" + day + '\'' +
                ", month='" + month + '\'' +
                ", year='" + year + '\'' +
                ", hour='" + hour + '\'' +
                ", min='" + min + '\'' +
                ", sec='" + sec + '\'' +
                '}';
    }
}
