package com.norrano.news.adapter;

/**
 * Text-only row; it has no views beyond NewsViewHolder.
 */
class TextOnlyNewsHolder extends NewsViewHolder {

	final NewsListAdapter listAdapter3;
	TextOnlyNewsHolder(NewsListAdapter adapter){
		super(adapter);
		listAdapter3 = adapter;
	}
}
