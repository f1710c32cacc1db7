package com.torlanix;

import android.app.Application;

/**
 * The app's Application: gives app-wide code the application context.
 */
public class TorlaNixApplication extends Application {

    private static TorlaNixApplication instance;

    public static TorlaNixApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
