/*
 * Pairs an error string with a data list of plain Strings; both are null until set.
 */
package com.norrano.news.bean;

import java.util.List;

public class SearchHotBean {

	private String error;
	private List<String> data;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public List<String> getData() {
		return data;
	}

	public void setData(List<String> data) {
		this.data = data;
	}
}
