package com.norrano.news.bean;

import java.util.List;

public class NewsContent extends ShareBean {

	private int error;
	private int id;
	private int newsCategoryId;
	private String source;
	private String publishTime;
	private String commentSum;
	private String laud;
	private String stamp;
	private String webContent;
	private String videoUrl;
	private String copyrightUrl;
	/**
	 * Items are the same NewsEntity type that NewsList carries in its newsList.
	 */
	private List<NewsEntity> aboutNews;

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNewsCategoryId() {
		return newsCategoryId;
	}

	public void setNewsCategoryId(int newsCategoryId) {
		this.newsCategoryId = newsCategoryId;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getCommentSum() {
		return commentSum;
	}

	public void setCommentSum(String commentSum) {
		this.commentSum = commentSum;
	}

	public String getLaud() {
		return laud;
	}

	public void setLaud(String laud) {
		this.laud = laud;
	}

	public String getStamp() {
		return stamp;
	}

	public void setStamp(String stamp) {
		this.stamp = stamp;
	}

	public String getWebContent() {
		return webContent;
	}

	public void setWebContent(String webContent) {
		this.webContent = webContent;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getCopyrightUrl() {
		return copyrightUrl;
	}

	public void setCopyrightUrl(String copyrightUrl) {
		this.copyrightUrl = copyrightUrl;
	}

	public List<NewsEntity> getAboutNews() {
		return aboutNews;
	}

	public void setAboutNews(List<NewsEntity> aboutNews) {
		this.aboutNews = aboutNews;
	}
}
