/*
 * Holds one wallet exchange record (title, amount, time and type) as unparsed strings, with plain
 * getters and setters and no validation.
 */
package com.norrano.news.bean;

public class WalletExchangeItem {

	private String exchange_title;
	/**
	 * The amount is kept as text; nothing here parses or rounds it.
	 */
	private String exchange_money;
	private String exchange_timestamp;
	private String exchange_type;

	public String getExchange_title() {
		return exchange_title;
	}

	public void setExchange_title(String exchange_title) {
		this.exchange_title = exchange_title;
	}

	public String getExchange_money() {
		return exchange_money;
	}

	public void setExchange_money(String exchange_money) {
		this.exchange_money = exchange_money;
	}

	public String getExchange_timestamp() {
		return exchange_timestamp;
	}

	public void setExchange_timestamp(String exchange_timestamp) {
		this.exchange_timestamp = exchange_timestamp;
	}

	public String getExchange_type() {
		return exchange_type;
	}

	public void setExchange_type(String exchange_type) {
		this.exchange_type = exchange_type;
	}
}
