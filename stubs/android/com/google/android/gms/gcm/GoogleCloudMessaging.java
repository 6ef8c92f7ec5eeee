package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * Plain stand-in for Google Cloud Messaging, so the app's code runs on this machine. There is no
 * GCM service here: register makes a registration id for this app install (sender ids, package
 * and a random UUID) and keeps it for the instance.
 */
public class GoogleCloudMessaging {

    private static GoogleCloudMessaging sInstance;

    private final String mPackageName;
    private String mRegistrationId;

    private GoogleCloudMessaging(Context context) {
        mPackageName = context.getPackageName();
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleCloudMessaging(context);
        }
        return sInstance;
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (mRegistrationId == null) {
            mRegistrationId = String.join(",", senderIds) + ":" + mPackageName + ":" + UUID.randomUUID();
        }
        return mRegistrationId;
    }
}
