/*
 * Shows toasts through a stored application context and writes debug lines to the log under one
 * tag. init must run before either showToast overload, because toasts read the context only from
 * the static field it sets.
 */
package com.cymezo.YicunIDPhoto.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class MessageUtil {
    private static final String TAG = "YicunIDPhoto";
    private static Context context;

    public static void init(Context appContext) {
        // Storing the application context rather than the caller's keeps this static field from
        // holding an Activity.
        context = appContext.getApplicationContext();
    }

    public static void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void logDebug(String text) {
        Log.d(TAG, text);
    }
}
