/*
 * Pairs a path_url string with a title; the constructor sets both at once, and either setter can
 * replace one later without any check for null.
 */
package com.bridarel.app.yiqifu.model;

public class BannerBean {

	private String path_url;
	private String title;
	public  BannerBean(String path_url,String title){
		this.path_url=path_url;
		this.title=title;
	}
	public void setPath_url(String path_url) {
		this.path_url = path_url;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPath_url() {
		return path_url;
	}
	public String getTitle() {
		return title;
	}
}
