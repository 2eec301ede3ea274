/*
 * Caches the four text views of a wallet row; WalletExchangeAdapter fills them when it first
 * inflates the row.
 */
package com.norrano.news.adapter;

import android.widget.TextView;

/**
 * @info 钱包兑换列表缓存
 */
class WalletHolder {
	final WalletExchangeAdapter adapter;
	
	public TextView titleView;
	public TextView moneyView;
	public TextView timeView;
	public TextView typeView;
	
	WalletHolder(WalletExchangeAdapter adapter) {
		this.adapter = adapter;
	}

}
