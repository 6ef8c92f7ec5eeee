/*
 * Application subclass exposing a static APP_KEY; onCreate adds nothing beyond the framework's.
 */
package com.evretix;

import android.app.Application;

public class EvreTix extends Application {

    public static final String APP_KEY         = "YOUR_APP_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
