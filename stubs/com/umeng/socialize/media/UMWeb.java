package com.umeng.socialize.media;

/**
 * Plain stand-in of the UMeng sharing service, which is not rebuilt here (not served here): a
 * web link to share. Nothing is ever sent, so it keeps nothing.
 */
public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
