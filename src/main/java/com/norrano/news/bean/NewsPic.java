/*
 * Small record of an id, title, img value and timeAgo text, all Strings, serving as the element
 * type of NewsList's picsList.
 */
package com.norrano.news.bean;

public class NewsPic {

	private String id;
	private String title;
	private String img;
	private String timeAgo;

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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTimeAgo() {
		return timeAgo;
	}

	public void setTimeAgo(String timeAgo) {
		this.timeAgo = timeAgo;
	}
}
