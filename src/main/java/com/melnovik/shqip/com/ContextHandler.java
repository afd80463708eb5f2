package com.melnovik.shqip.com;

import com.melnovik.shqip.com.activities.ActivityMain;

/**
 * This class is an helper for saving context activity.
 */
public class ContextHandler {

    /**
     * Main activity context
     */
    private ActivityMain mainContext;

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static ContextHandler ourInstance = new ContextHandler();

    public static ContextHandler getInstance() {
        return ourInstance;
    }

    private ContextHandler() {
    }

    /**
     * Returns null until setMainContext is called, and keeps only the most recent activity passed
     * in.
     */
    public ActivityMain getMainContext() {
        return mainContext;
    }

    public void setMainContext(ActivityMain mainContext) {
        this.mainContext = mainContext;
    }
}
