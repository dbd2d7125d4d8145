package com.umeng.socialize.bean;

/**
 * Plain stand-in of the UMeng sharing service, which is not rebuilt here (not served here): only
 * the platforms this app names.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
