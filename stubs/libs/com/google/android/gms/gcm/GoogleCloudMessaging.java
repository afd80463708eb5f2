/*
 * Stand-in for Google Play services' com.google.android.gms.gcm.GoogleCloudMessaging (a push
 * service), written from the project's call sites: no server; register answers an id of its own.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static final GoogleCloudMessaging INSTANCE = new GoogleCloudMessaging();

    private GoogleCloudMessaging() {
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return INSTANCE;
    }

    /** the intent's "message_type" extra, "gcm" when it has none */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }

    /**
     * Never throws and gives a new id on each call.
     */
    public String register(String... senderIds) throws IOException {
        return "stand-in-" + UUID.randomUUID();
    }
}
