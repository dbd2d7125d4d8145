package com.bridarel.app.yiqifu.tool;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Receives DownloadManager.ACTION_DOWNLOAD_COMPLETE and opens the system installer for a
 * downloaded APK (see UpdateUtil).
 */
public class DownloadManagerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (id == -1) {
            return;
        }
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (!UpdateUtil.APK_MIME_TYPE.equals(downloadManager.getMimeTypeForDownloadedFile(id))) {
            return;
        }
        // A content URI of the download provider, which the installer may read with the grant.
        Uri apk = downloadManager.getUriForDownloadedFile(id);
        if (apk == null) {
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(apk, UpdateUtil.APK_MIME_TYPE);
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(install);
    }
}
