/*
 * Holds the text and badge views that every news row shares, filled by NewsListAdapter's bind and
 * fill methods, plus a reference to the adapter.
 */
package com.norrano.news.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class NewsViewHolder{
	TextView titleView;// 标题
	TextView clickView;// 阅读数
	TextView timeView;// 时间
	TextView summaryView;// 摘要
	ImageView markView;//mark image
	final NewsListAdapter listAdapter;

	NewsViewHolder(NewsListAdapter adapter){
		listAdapter = adapter;
	}
}
