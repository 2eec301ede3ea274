/*
 * One forum post with the ShareBean fields plus id, board fid, author, avatar, time, comment and
 * like counts, stamp, web content, and notes as a list of ForumEntity items.
 */
package com.norrano.news.bean;

import java.util.List;

public class ForumContent extends ShareBean {

	/**
	 * An int here, while most response beans in this package hold error as a String, so a missing
	 * value reads as 0.
	 */
	private int error;
	private int id;
	private String fid;
	private String author;
	private String userImg;
	private String publishTime;
	private String commentSum;
	private String laud;
	private String stamp;
	/**
	 * Stored as received; this class does not parse or change it.
	 */
	private String webContent;
	/**
	 * Null when the response has none.
	 */
	private List<ForumEntity> notes;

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

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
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

	public List<ForumEntity> getNotes() {
		return notes;
	}

	public void setNotes(List<ForumEntity> notes) {
		this.notes = notes;
	}
}
