/*
 * Holds one posted entry: ids, a list of image strings, text content, poster name and avatar,
 * video fields and times. Every value except the images list is a String. Accessors read and write
 * the fields directly, and toString joins every field into one line, so one call shows the whole
 * state.
 */
package com.bridarel.app.yiqifu.model;

import java.util.ArrayList;

public class ShareModel {

	    private  String id;//数据id
	    private String share_id;//发表人id
	    /**
	     * The ArrayList is stored by reference without a copy, so adding to the list returned by
	     * getShare_images changes this object's images; it is null until set.
	     */
	    private ArrayList<String> share_images;//发表图片
	    private String share_content;//发表文字内容
    	private String isdel;
		private String createtime;
    	private String share_name;
    	private String share_avatar;//头像
    	/**
    	 * is_video is a String, not a boolean, so any check on it must compare text with equals,
    	 * since == on two Strings compares references.
    	 */
    	private String is_video;
		private String video_1;//体验图
    	private String video;//播放地址
	private String share_time;//发表时间

	public String getShare_time() {
		return share_time;
	}

	public void setShare_time(String share_time) {
		this.share_time = share_time;
	}

	public String getIs_video() {
		return is_video;
	}

	public void setIs_video(String is_video) {
		this.is_video = is_video;
	}

	public String getVideo_1() {
		return video_1;
	}

	public void setVideo_1(String video_1) {
		this.video_1 = video_1;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getShare_avatar() {
		return share_avatar;
	}

	public void setShare_avatar(String share_avatar) {
		this.share_avatar = share_avatar;
	}


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShare_id() {
        return share_id;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public ArrayList<String> getShare_images() {
        return share_images;
    }

    public void setShare_images(ArrayList<String> share_images) {
        this.share_images = share_images;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getIsdel() {
        return isdel;
    }

    public void setIsdel(String isdel) {
        this.isdel = isdel;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getShare_name() {
        return share_name;
    }

    public void setShare_name(String share_name) {
        this.share_name = share_name;
    }

	@Override
	public String toString() {
		// String fields are wrapped in single quotes, while share_images goes through the list's
		// own toString, so two images print as [a, b]; unset fields print as null, for example
		// id='null'.
		return "ShareModel{" +
				"id='" + id + '\'' +
				", share_id='" + share_id + '\'' +
				", share_images=" + share_images +
				", share_content='" + share_content + '\'' +
				", isdel='" + isdel + '\'' +
				", createtime='" + createtime + '\'' +
				", share_name='" + share_name + '\'' +
				", share_avatar='" + share_avatar + '\'' +
				", is_video='" + is_video + '\'' +
				", video_1='" + video_1 + '\'' +
				", video='" + video + '\'' +
				", share_time='" + share_time + '\'' +
				'}';
	}
}
