/*
 * One post in a forum list: tid, board fid, title, abstract, author and avatar, level, board name,
 * relative time text, reply count, picture addresses and a read flag. It is Serializable, with no
 * logic beyond getters and setters.
 */
package com.norrano.news.bean;

import java.io.Serializable;
import java.util.List;

public class ForumEntity implements Serializable {

	/**
	 * An int while fid is a string, so post and board ids use different types.
	 */
	private int tid;
	private String fid;
	private String title;
	private String newsAbstract;
	private String author;
	private String authorHead;
	private int level;
	private String circleName;
	private String timeAgo;
	/**
	 * A string, so parse it before comparing numerically.
	 */
	private String replies;
	/**
	 * Null or empty when the post has no pictures, so a row layout must handle zero images.
	 */
	private List<String> picList;
	/**
	 * Defaults to false until set through setReadStatus.
	 */
	private boolean readStatus;

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNewsAbstract() {
		return newsAbstract;
	}

	public void setNewsAbstract(String newsAbstract) {
		this.newsAbstract = newsAbstract;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthorHead() {
		return authorHead;
	}

	public void setAuthorHead(String authorHead) {
		this.authorHead = authorHead;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public String getTimeAgo() {
		return timeAgo;
	}

	public void setTimeAgo(String timeAgo) {
		this.timeAgo = timeAgo;
	}

	public String getReplies() {
		return replies;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}

	public List<String> getPicList() {
		return picList;
	}

	public void setPicList(List<String> picList) {
		this.picList = picList;
	}

	public boolean isReadStatus() {
		return readStatus;
	}

	public void setReadStatus(boolean readStatus) {
		this.readStatus = readStatus;
	}
}
