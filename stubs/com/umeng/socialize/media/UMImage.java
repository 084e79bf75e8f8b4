package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for the share SDK's image (not served): an image from a resource id. */
public class UMImage {
    public final int resourceId;

    public UMImage(Context context, int resourceId) {
        // The context is ignored and only the id is kept.
        this.resourceId = resourceId;
    }
}
