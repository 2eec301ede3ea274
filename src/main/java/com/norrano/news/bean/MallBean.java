/*
 * Carries an error string together with a list of GoodsList entries; both stay null until their
 * setters run.
 */
package com.norrano.news.bean;

import java.util.List;

public class MallBean {

	private String error;
	private List<GoodsList> goodsList;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public List<GoodsList> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<GoodsList> goodsList) {
		this.goodsList = goodsList;
	}
}
