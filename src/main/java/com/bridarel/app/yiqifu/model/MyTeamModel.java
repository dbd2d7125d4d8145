package com.bridarel.app.yiqifu.model;

/**
 * One team member; group_id 1 user, 2 partner, 3 senior partner, 4 diamond partner.
 * createtime is Unix seconds.
 */
public class MyTeamModel {

    private String id;
    private String nickname;
    private String avatar;
    private String mobile;
    private String createtime;
    private int group_id;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getGroup_id() {
        return group_id;
    }
}
