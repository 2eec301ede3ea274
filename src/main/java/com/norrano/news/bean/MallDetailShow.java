/*
 * Describes one item with a title, a thumb value, integral and gold amounts, a stock value and a
 * notice, all Strings, plus the type string that selects the exchange kind. Because the amounts
 * are text, callers must parse them before comparing or adding them.
 */
package com.norrano.news.bean;

public class MallDetailShow {

	private String title;
	private String thumb;
	private String integral;
	private String gold;
	/**
	 * Stock is a String too, and an empty or non-numeric value is not rejected here.
	 */
	private String stock;
	private String notice;
	/** 兑换方式：cash 现金奖品、praise 好评奖励，其余是积分兑换的商品 */
	private String type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
