package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Plain stand-in of the UMeng sharing service, which is not rebuilt here (not served here): the
 * callback of a share. The stand-in never sends anything, so only onStart and onError are ever
 * called.
 */
public interface UMShareListener {

    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
