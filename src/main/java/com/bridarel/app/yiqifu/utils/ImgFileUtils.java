/*
 * Writes bitmaps to storage for sharing, either into the device gallery or as JPEG files in a
 * "share" folder. Each JPEG's path is recorded in the PosterXQImgCache singleton so share code can
 * pick the files up later. deleteDir empties and removes that same folder, which shareDir resolves
 * for both saving and deleting.
 */
package com.bridarel.app.yiqifu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgFileUtils {

    private static final String SHARE_DIR = "share";

    /** Saves bitmap to the gallery (Pictures) under fileName. */
    public static void downloadBitmap(Context context, Bitmap bitmap, String fileName) {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, fileName, null);
    }

    /**
     * Saves bitmap as fileName.jpg in the app's share folder and adds its path to
     * PosterXQImgCache's image cache.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String fileName) {
        File dir = shareDir(context);
        if (!dir.exists()) {
            // The result of mkdirs is not checked; if the folder is still missing, the
            // FileOutputStream constructor throws, the catch below handles it, and no path is
            // cached.
            dir.mkdirs();
        }
        // FileOutputStream truncates an existing file, so saving the same fileName twice
        // overwrites the image and adds its path to the cache a second time.
        File file = new File(dir, fileName + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            // The path is added only after compress has written the file, so a failed open or
            // write leaves the cache unchanged.
            PosterXQImgCache.getInstance().getImgCache().add(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Deletes the share folder with the images saved in it. */
    public static void deleteDir() {
        if (ApplicationClass.getInstance() == null) {
            return;
        }
        File dir = shareDir(ApplicationClass.getInstance());
        // listFiles returns null when the folder does not exist, hence the check; dir.delete then
        // only succeeds once the folder is empty.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dir.delete();
    }

    private static File shareDir(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, so internal storage
        // is used instead.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, SHARE_DIR);
    }
}
