/*
 * Holds four Strings: error, gold, gold_count and data. gold and gold_count are separate fields
 * that nothing here relates, so any arithmetic on them needs parsing first.
 */
package com.norrano.news.bean;

public class ShareResult {

	private String error;
	private String gold;
	private String gold_count;
	private String data;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getGold_count() {
		return gold_count;
	}

	public void setGold_count(String gold_count) {
		this.gold_count = gold_count;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
