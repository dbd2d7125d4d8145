package com.bridarel.app.yiqifu.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * What the share screens keep between steps: the posters drawn for the share list, and the paths
 * of the images saved for a multi-image share (ImgFileUtils.saveBitmap adds to it).
 */
public class PosterXQImgCache {

    private static PosterXQImgCache instance;

    private final List<Bitmap> bitmap3_share_list = new ArrayList<>();
    private final List<String> imgCache = new ArrayList<>();

    public static synchronized PosterXQImgCache getInstance() {
        if (instance == null) {
            instance = new PosterXQImgCache();
        }
        return instance;
    }

    public List<Bitmap> getBitmap3_share_list() {
        return bitmap3_share_list;
    }

    public void setBitmap3_share_list(Bitmap bitmap) {
        bitmap3_share_list.add(bitmap);
    }

    public void removeBitmap3_share_list() {
        bitmap3_share_list.clear();
    }

    /** The saved image paths, in the order they were saved. */
    public List<String> getImgCache() {
        return imgCache;
    }

    public void removeImgCache() {
        imgCache.clear();
    }
}
