// Stand-in for Umeng share (com.umeng.socialize.media.UMImage): an image to share, from a resource, a URL or a bitmap.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private int resourceId;
    private String url;
    private android.graphics.Bitmap bitmap;

    public UMImage(Context context, int resourceId) {
        this.resourceId = resourceId;
    }

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, android.graphics.Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
