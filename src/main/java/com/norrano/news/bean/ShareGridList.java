package com.norrano.news.bean;

/**
 * Wraps a single img string as one element of ShareGridBean's share_list.
 */
public class ShareGridList {

	private String img;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
