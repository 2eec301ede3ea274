/*
 * Holds a reply made of four Strings: error, msg, gold_count and succeed. Even succeed is text
 * rather than a boolean, so any test of it is a string comparison, and unset fields read as null.
 */
package com.norrano.news.bean;

public class PraiseBean {

	private String error;
	private String msg;
	private String gold_count;
	private String succeed;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getGold_count() {
		return gold_count;
	}

	public void setGold_count(String gold_count) {
		this.gold_count = gold_count;
	}

	public String getSucceed() {
		return succeed;
	}

	public void setSucceed(String succeed) {
		this.succeed = succeed;
	}
}
