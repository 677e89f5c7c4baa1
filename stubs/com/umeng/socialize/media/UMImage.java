// Stand-in for Umeng share (com.umeng.socialize.media.UMImage): an image to share, from a resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final int resourceId;

    public UMImage(Context context, int resourceId) {
        this.resourceId = resourceId;
    }
}
