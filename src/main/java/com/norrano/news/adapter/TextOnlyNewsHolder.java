/*
 * Holder for text-only rows. It adds nothing beyond a second reference to the adapter.
 */
package com.norrano.news.adapter;

class TextOnlyNewsHolder extends NewsViewHolder {

	final NewsListAdapter owner;
	TextOnlyNewsHolder(NewsListAdapter adapter){
		super(adapter);
		owner = adapter;
	}
}
