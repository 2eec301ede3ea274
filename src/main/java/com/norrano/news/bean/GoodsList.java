/*
 * A single item with id, title, thumb and integral, all strings, so integral must be parsed before
 * any arithmetic.
 */
package com.norrano.news.bean;

public class GoodsList {

	private String id;
	private String title;
	private String thumb;
	private String integral;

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

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}
}
