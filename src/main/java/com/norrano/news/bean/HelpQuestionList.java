/*
 * Holds a help list response: error text and the HelpQuestion entries in data, which is null when
 * absent.
 */
package com.norrano.news.bean;

import java.util.List;

public class HelpQuestionList {

	private String error;
	private List<HelpQuestion> data;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public List<HelpQuestion> getData() {
		return data;
	}

	public void setData(List<HelpQuestion> data) {
		this.data = data;
	}
}
