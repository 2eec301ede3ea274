/*
 * Holds a response with error and msg strings and a nested Integral whose only field, data, is
 * also a string.
 */
package com.norrano.news.bean;

public class FormBean {

	private String error;
	private String msg;
	private Integral integral;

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

	public Integral getIntegral() {
		return integral;
	}

	public void setIntegral(Integral integral) {
		this.integral = integral;
	}

	/**
	 * Null when the response has no such object, so check it before calling getData.
	 */
	public static class Integral {

		private String data;

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}
	}
}
