/*
 * Groups an image string, a name, a noimage string and an int posotion; the constructor sets all
 * four at once, and each setter later replaces one field with no check on null or on the int's
 * range.
 */
package com.bridarel.app.yiqifu.model;

public class StoreModel {

	private String image;
	private String name;
	private String noimage;
	private int posotion;
	public StoreModel(String image,String name,String noimage,int posotion){
		this.image=image;
		this.name=name;
		this.noimage=noimage;
		this.posotion=posotion;
	}
	public void setPosotion(int posotion) {
		this.posotion = posotion;
	}
	public int getPosotion() {
		return posotion;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNoimage(String noimage) {
		this.noimage = noimage;
	}
	public String getImage() {
		return image;
	}
	public String getName() {
		return name;
	}
	public String getNoimage() {
		return noimage;
	}
}
