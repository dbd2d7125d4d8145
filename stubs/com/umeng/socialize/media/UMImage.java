package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Plain stand-in of the UMeng sharing service, which is not rebuilt here (not served here): an
 * image to share, given by its URL or as a bitmap. Nothing is ever sent, so it keeps nothing.
 */
public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}
