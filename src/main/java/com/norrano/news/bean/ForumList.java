/*
 * Holds a forum list response: error text and the ForumEntity items, null when absent.
 */
package com.norrano.news.bean;

import java.util.List;

public class ForumList {

	private String error;
	private List<ForumEntity> newsList;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public List<ForumEntity> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<ForumEntity> newsList) {
		this.newsList = newsList;
	}
}
