/*
 * Caches one help row's title and answer views for HelpAdapter to rebind on reuse.
 */
package com.norrano.news.adapter;

import android.widget.TextView;

class HelpViewHolder {

	final HelpAdapter adapter;

	HelpViewHolder(HelpAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	/** 问题标题 */
	public TextView titleView;

	/** 回答 */
	public TextView answerView;

}
