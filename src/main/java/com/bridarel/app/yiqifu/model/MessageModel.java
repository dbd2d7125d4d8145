package com.bridarel.app.yiqifu.model;

import java.io.Serializable;

/**
 * One message to the user; createtime is shown as sent (a readable date).
 */
public class MessageModel implements Serializable {

    private String id;
    private String title;
    private String content;
    private String createtime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }
}
