/*
 * Runs once at process start, before any activity, so toasts shown from screens and network
 * callbacks find MessageUtil ready.
 */
package com.cymezo.YicunIDPhoto;

import android.app.Application;

import com.cymezo.YicunIDPhoto.util.MessageUtil;

/**
 * The application: gives MessageUtil the Context that its toasts need.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MessageUtil.init(this);
    }
}
