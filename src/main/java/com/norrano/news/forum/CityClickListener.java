/*
 * Click listener for the city header that opens CityListActivity, using the fragment's host
 * activity as the intent context and starting it through the fragment.
 */
package com.norrano.news.forum;

import android.content.Intent;
import android.view.View;

import com.norrano.news.CityListActivity;

/** 浏览城市新闻 */
class CityClickListener implements View.OnClickListener {

	final NewsListFragment fragment;

	CityClickListener(NewsListFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.activity, CityListActivity.class);
		fragment.startActivity(intent);
	}

}
