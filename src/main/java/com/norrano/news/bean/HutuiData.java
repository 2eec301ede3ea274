/*
 * One entry with name, describe, logo and app_url strings. This class keeps them as received and
 * does not check any address.
 */
package com.norrano.news.bean;

public class HutuiData {

	private String name;
	private String describe;
	private String logo;
	private String app_url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getApp_url() {
		return app_url;
	}

	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}
}
