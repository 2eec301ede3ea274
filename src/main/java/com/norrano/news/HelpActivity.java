/*
 * Loads the help question list from the server and opens HelpDetailActivity for a tapped question.
 * onCreate wires the views and listeners before the first load, so HelpLoadCallback can fill
 * listView and questions and switch the loading or error views when the response arrives. A tap on
 * the error layout calls load again, and the back button finishes.
 */
package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.HelpQuestion;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.HttpHelper;

import java.util.List;

/**
 * 帮助：常见问题列表，点击问题查看回答，加载失败时点击错误提示重新加载
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	ListView listView;
	View loadingView;
	View errorLayout;
	TextView loadingTextView;
	TextView errorTextView;
	/**
	 * onItemClick looks this list up by the tapped position, so it must hold the same items that
	 * listView shows.
	 */
	List<HelpQuestion> questions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_help);
		((TextView) findViewById(R.id.set_title_text)).setText(R.string.help_title);
		listView = (ListView) findViewById(R.id.help_list);
		loadingView = findViewById(R.id.help_loading_layout);
		errorLayout = findViewById(R.id.help_error_layout);
		loadingTextView = (TextView) findViewById(R.id.help_loading_text);
		errorTextView = (TextView) findViewById(R.id.help_error_text);
		findViewById(R.id.set_title_back).setOnClickListener(this);
		errorLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		load();
	}

	private void load() {
		// Each call sends a new no-cache request with a new HelpLoadCallback bound to this
		// activity.
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, ApiUrls.getHelpList(), new HelpLoadCallback(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.set_title_back) {
			finish();
		} else {
			load();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, HelpDetailActivity.class);
		// The detail page fetches the answer by this list position, so the server's order must
		// match the order shown here.
		intent.putExtra("index", position);
		intent.putExtra("title", questions.get(position).getTitle());
		startActivity(intent);
	}
}
