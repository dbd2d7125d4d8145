/*
 * Glide transformation that centre-crops and then rounds the corners. The dp radius is turned into
 * pixels once, in the constructor. That pixel radius is included in equals, hashCode and the disk
 * cache key, so each radius gets its own cached results.
 */
package com.bridarel.app.yiqifu.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation that centre-crops the image to the target size and rounds its corners.
 * The radius is given in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.bridarel.app.yiqifu.widget.GlideRoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    /**
     * The corner radius in pixels; for example, 8 dp at density 2.75 gives Math.round(22.0) = 22.
     */
    private final int radius;

    public GlideRoundTransform(Context context, int dp) {
        radius = Math.round(context.getResources().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping happens first so the corners are rounded on the final output size; cropping
        // after rounding would cut the rounded corners away.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        // Including radius keeps transforms with different radii from being treated as the same
        // cache entry.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Matches equals: instances with equal radius get the same hash, and different radii
        // usually get different ones.
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is written as 4 big-endian bytes after the ID, so an image cached with one
        // radius is not read back for another.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
