/*
 * Holds a response with error text and a list of ForumChanmelItem entries; the list is null when
 * absent.
 */
package com.norrano.news.bean;

import java.util.List;

public class CircleList {

	private String error;
	private List<ForumChanmelItem> list;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public List<ForumChanmelItem> getList() {
		return list;
	}

	public void setList(List<ForumChanmelItem> list) {
		this.list = list;
	}
}
