/*
 * One comment with its author details, text, time and like count, plus replies held as nested
 * Comment objects of the same shape, so a thread can be walked recursively. Every value except
 * commentId is a string as received, so counts such as laud need parsing before arithmetic.
 */
package com.norrano.news.bean;

import java.util.List;

public class Comment {

	/**
	 * An int, unlike the string ids beside it, so a missing value reads as 0.
	 */
	private int commentId;
	private String userId;
	private String userName;
	private String userImg;
	private String level;
	private String militaryRank;
	private String loushu;
	private String content;
	private String publishTime;
	private String laud;
	/**
	 * Kept as a string, so comparing it with a numeric id needs a conversion.
	 */
	private String newsId;
	/**
	 * Null or empty when there are no replies, and each reply may carry its own list.
	 */
	private List<Comment> replys;

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getMilitaryRank() {
		return militaryRank;
	}

	public void setMilitaryRank(String militaryRank) {
		this.militaryRank = militaryRank;
	}

	public String getLoushu() {
		return loushu;
	}

	public void setLoushu(String loushu) {
		this.loushu = loushu;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getLaud() {
		return laud;
	}

	public void setLaud(String laud) {
		this.laud = laud;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public List<Comment> getReplys() {
		return replys;
	}

	public void setReplys(List<Comment> replys) {
		this.replys = replys;
	}
}
