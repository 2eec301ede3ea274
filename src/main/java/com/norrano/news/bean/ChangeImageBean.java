/*
 * Holds two strings from a response, error and img, with plain getters and setters and no checks.
 */
package com.norrano.news.bean;

public class ChangeImageBean {

	private String error;
	private String img;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
