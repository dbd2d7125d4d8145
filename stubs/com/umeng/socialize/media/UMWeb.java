package com.umeng.socialize.media;

/**
 * Plain stand-in of the UMeng sharing service, which is not rebuilt here (not served here): a
 * web link to share. It only holds what it is given.
 */
public class UMWeb {

    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
