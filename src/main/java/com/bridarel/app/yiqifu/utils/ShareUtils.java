package com.bridarel.app.yiqifu.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

/**
 * Shares several images with a text to WeChat (a chat, or Moments) through WeChat's own share
 * screens. Without WeChat the system chooser opens instead. The image files are put into the
 * gallery first, so that the receiving app gets content URIs it may read.
 */
public class ShareUtils {

    private static final String WECHAT = "com.tencent.mm";
    private static final String WECHAT_CHAT = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WECHAT_MOMENTS = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    private final Context mContext;
    private final String mText;
    private Uri[] mUris;

    public ShareUtils(Context context, String text) {
        mContext = context;
        mText = text;
    }

    public void setUri(Uri[] uris) {
        mUris = uris;
    }

    /** Shares the images and the text to a WeChat chat. */
    public void shareWXSomeImg(Context context, Uri[] uris) {
        share(context, uris, WECHAT_CHAT);
    }

    /** Shares the images and the text to WeChat Moments. */
    public void shareweipyqSomeImg(Context context, Uri[] uris) {
        share(context, uris, WECHAT_MOMENTS);
    }

    private void share(Context context, Uri[] uris, String wechatScreen) {
        if (context == null) {
            context = mContext;
        }
        if (uris == null) {
            uris = mUris;
        }
        ArrayList<Uri> images = new ArrayList<>();
        if (uris != null) {
            for (Uri uri : uris) {
                images.add(readableUri(context, uri));
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
        intent.putExtra(Intent.EXTRA_TEXT, mText);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setComponent(new ComponentName(WECHAT, wechatScreen));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setComponent(null);
            Intent chooser = Intent.createChooser(intent, null);
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        }
    }

    /** A file URI is replaced by the content URI of a gallery copy of the file. */
    private static Uri readableUri(Context context, Uri uri) {
        if (!"file".equals(uri.getScheme())) {
            return uri;
        }
        File file = new File(uri.getPath());
        try {
            String inserted = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), file.getName(), null);
            return inserted != null ? Uri.parse(inserted) : uri;
        } catch (Exception e) {
            e.printStackTrace();
            return uri;
        }
    }
}
