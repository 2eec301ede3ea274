/*
 * Holds an image detail response: image addresses, descriptions and a share link. imgurls and desc
 * are separate lists, so any pairing goes by index and must check both sizes.
 */
package com.norrano.news.bean;

import java.util.List;

public class ImageDetailBean {

	private String error;
	private List<String> imgurls;
	private List<String> desc;
	private String shareUrl;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public List<String> getImgurls() {
		return imgurls;
	}

	public void setImgurls(List<String> imgurls) {
		this.imgurls = imgurls;
	}

	public List<String> getDesc() {
		return desc;
	}

	public void setDesc(List<String> desc) {
		this.desc = desc;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
