package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for the share SDK's image (not served): an image from a resource id. */
public class d_2 {
    public final int resourceId;

    public d_2(Context context, int resourceId) {
        this.resourceId = resourceId;
    }
}
