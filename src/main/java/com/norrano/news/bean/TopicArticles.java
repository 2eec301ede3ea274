/*
 * One article entry inside a TopicBean: an int id, title, timeAgo text, int commentNum, mark and
 * newsCategoryId, a picOne string, a picList, and isLarge and readStatus flags. It repeats a
 * subset of NewsEntity's fields under the same names and types but is not Serializable. When
 * TopicBean.parserData fills it and the JSON lacks a field, the ints stay 0 and the flags stay
 * false.
 */
package com.norrano.news.bean;

import java.util.List;

public class TopicArticles {

	private int id;
	private String title;
	private String timeAgo;
	private int commentNum;
	private int mark;
	private int newsCategoryId;
	private String picOne;
	private List<String> picList;
	/**
	 * Uses the getIsLarge and setIsLarge pair, as NewsEntity does.
	 */
	private boolean isLarge;
	private boolean readStatus;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTimeAgo() {
		return timeAgo;
	}

	public void setTimeAgo(String timeAgo) {
		this.timeAgo = timeAgo;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public int getNewsCategoryId() {
		return newsCategoryId;
	}

	public void setNewsCategoryId(int newsCategoryId) {
		this.newsCategoryId = newsCategoryId;
	}

	public String getPicOne() {
		return picOne;
	}

	public void setPicOne(String picOne) {
		this.picOne = picOne;
	}

	public List<String> getPicList() {
		return picList;
	}

	public void setPicList(List<String> picList) {
		this.picList = picList;
	}

	public boolean getIsLarge() {
		return isLarge;
	}

	public void setIsLarge(boolean isLarge) {
		this.isLarge = isLarge;
	}

	public boolean isReadStatus() {
		return readStatus;
	}

	public void setReadStatus(boolean readStatus) {
		this.readStatus = readStatus;
	}
}
