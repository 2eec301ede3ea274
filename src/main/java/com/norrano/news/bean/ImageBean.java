/*
 * Holds a response with error text and imglist, a list of ImgList entries, which is null when
 * absent.
 */
package com.norrano.news.bean;

import java.util.List;

public class ImageBean {

	private String error;
	private List<ImgList> imglist;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public List<ImgList> getImglist() {
		return imglist;
	}

	public void setImglist(List<ImgList> imglist) {
		this.imglist = imglist;
	}
}
