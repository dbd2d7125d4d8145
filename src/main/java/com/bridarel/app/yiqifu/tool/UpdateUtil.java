package com.bridarel.app.yiqifu.tool;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads a new version of the app through the system's DownloadManager.
 * DownloadManagerReceiver starts the install when the download is complete.
 */
public class UpdateUtil {

    /** The MIME type the download is given; DownloadManagerReceiver installs only these. */
    public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private final Context mContext;

    public UpdateUtil(Context context) {
        mContext = context;
    }

    /** Starts the download of the APK at url into the app's download folder. */
    public void downloadAPK(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()));
        request.setDescription("正在下载新版本");
        request.setMimeType(APK_MIME_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS,
                "update_" + System.currentTimeMillis() + ".apk");
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }
}
