/*
 * The path is computed once, from the external storage root, when the class first loads.
 */
package com.cymezo.YicunIDPhoto.config;

import android.os.Environment;

public class AppConstants {
    /** The app's cache folder, directly in external storage. */
    public static final String CACHE_DIR =
            Environment.getExternalStorageDirectory().getPath() + "/YicunIDPhoto";
}
