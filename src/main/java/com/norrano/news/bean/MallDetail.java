/*
 * Pairs an error string with a list of MallDetailShow items in goodsShow; when unset, both getters
 * return null.
 */
package com.norrano.news.bean;

import java.util.List;

public class MallDetail {

	private String error;
	private List<MallDetailShow> goodsShow;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public List<MallDetailShow> getGoodsShow() {
		return goodsShow;
	}

	public void setGoodsShow(List<MallDetailShow> goodsShow) {
		this.goodsShow = goodsShow;
	}
}
