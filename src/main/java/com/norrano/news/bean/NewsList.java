/*
 * Carries a page of NewsEntity items with a list of NewsPic entries, an int error code and a
 * picPubdate string. Both lists stay null until set, so callers must check them before iterating.
 */
package com.norrano.news.bean;

import java.util.List;

public class NewsList {

	private int error;
	private List<NewsEntity> newsList;
	private List<NewsPic> picsList;
	private String picPubdate;

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public List<NewsEntity> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<NewsEntity> newsList) {
		this.newsList = newsList;
	}

	public List<NewsPic> getPicsList() {
		return picsList;
	}

	public void setPicsList(List<NewsPic> picsList) {
		this.picsList = picsList;
	}

	public String getPicPubdate() {
		return picPubdate;
	}

	public void setPicPubdate(String picPubdate) {
		this.picPubdate = picPubdate;
	}
}
