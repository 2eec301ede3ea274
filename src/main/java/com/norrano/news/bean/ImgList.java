/*
 * Serializable holder for an image set: a String id, a title, commentNum and imgSum kept as text,
 * a String imageType beside an int type, and a list of image URL strings. All state is filled
 * through setters after construction and nothing is validated, so unset references read back as
 * null and type reads 0.
 */
package com.norrano.news.bean;

import java.io.Serializable;
import java.util.List;

public class ImgList implements Serializable {

	private String id;
	private String title;
	/**
	 * Both counts are Strings, so they must be parsed before any arithmetic.
	 */
	private String commentNum;
	private String imgSum;
	private String imageType;
	private int type;
	private List<String> imgurls;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getImgSum() {
		return imgSum;
	}

	public void setImgSum(String imgSum) {
		this.imgSum = imgSum;
	}

	public String getImageType() {
		return imageType;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<String> getImgurls() {
		return imgurls;
	}

	public void setImgurls(List<String> imgurls) {
		this.imgurls = imgurls;
	}
}
