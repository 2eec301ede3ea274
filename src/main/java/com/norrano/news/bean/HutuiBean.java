/*
 * Holds a response with error text and a list of HutuiData entries in data, which is null when
 * absent.
 */
package com.norrano.news.bean;

import java.util.List;

public class HutuiBean {

	private String error;
	private List<HutuiData> data;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public List<HutuiData> getData() {
		return data;
	}

	public void setData(List<HutuiData> data) {
		this.data = data;
	}
}
