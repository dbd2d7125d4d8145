package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Plain stand-in of the UMeng sharing service, which is not rebuilt here (not served here): an
 * image to share, given by its URL or as a bitmap. It only holds what it is given.
 */
public class UMImage {

    private final String url;
    private final Bitmap bitmap;

    public UMImage(Context context, String url) {
        this.url = url;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.url = null;
        this.bitmap = bitmap;
    }
}
