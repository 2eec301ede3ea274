/*
 * Shows the articles of one topic, identified by the "sid" extra, in a pull-to-refresh list. Every
 * request goes through load, which asks for page `page` of the topic without cache and gives a
 * TopicListCallback this activity and a refresh flag. The callback can then tell a fresh first
 * page from an appended one. onCreate, pulling down and tapping the error page reset page to 1 and
 * refresh; pulling up increments page and appends. Tapping an article copies it into a NewsEntity,
 * opens DetailsActivity and marks the row as read.
 */
package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.adapter.TopicArticlesAdapter;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.bean.TopicArticles;
import com.norrano.news.bean.TopicBean;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.DialogUtils2;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.view.LoadView;

import java.util.ArrayList;

/**
 * 专题的文章列表（额外参数 sid：专题编号），下拉刷新、到底加载下一页。
 */
public class TopicListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	TopicBean topicBean;
	LoadView loadingPage;
	PullToRefreshListView refreshListView;
	TopicArticlesAdapter adapter;

	private TextView titleView;
	private String sid;
	/**
	 * 1-based page number that load reads; callers always change it before calling load, never
	 * inside it.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_list);
		sid = getIntent().getStringExtra("sid");
		titleView = (TextView) findViewById(R.id.topic_list_title);
		loadingPage = (LoadView) findViewById(R.id.topic_list_load);
		refreshListView = (PullToRefreshListView) findViewById(R.id.topic_list);
		findViewById(R.id.topic_list_back).setOnClickListener(this);
		loadingPage.setErrorPageClickListener(this);

		// Starts with an empty list; rows appear only after the first answer arrives.
		adapter = new TopicArticlesAdapter(new ArrayList<TopicArticles>(), this);
		refreshListView.setAdapter(adapter);
		DialogUtils2.initPullToRefreshListView(this, refreshListView);
		refreshListView.setOnRefreshListener(this);
		refreshListView.setOnItemClickListener(this);
		load(true);
	}

	/**
	 * Uses the current page and sid as they are at call time, so the page must be set before this
	 * is called.
	 */
	private void load(boolean refresh) {
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, ApiUrls.getTopicList(sid, page),
				new TopicListCallback(this, refresh));
	}

	/** 刷新时显示专题的标题 */
	void bindTopic(boolean refresh, TopicBean topic) {
		// The title is set only on a refresh, and an empty title leaves whatever text the view
		// already shows.
		if (refresh && !TextUtils.isEmpty(topic.getTitle())) {
			titleView.setText(topic.getTitle());
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		load(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Page moves forward before the request, e.g. from 1 to 2 on the first pull-up.
		page++;
		load(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topic_list_back:
			finish();
			break;
		case R.id.loadview_errorpage:
			// Retrying from the error page starts over at the first page, the same way a pull-down
			// does.
			page = 1;
			load(true);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read through the adapter the AdapterView reports for this position; a
		// position without an article gives null and the tap is ignored.
		TopicArticles article = (TopicArticles) parent.getAdapter().getItem(position);
		if (article == null) {
			return;
		}
		// Only these fields are copied into the entity. DetailsActivity receives it as the "news"
		// extra, so NewsEntity must be a type that can travel as an Intent extra.
		NewsEntity entity = new NewsEntity();
		entity.setId(article.getId());
		entity.setTitle(article.getTitle());
		entity.setTimeAgo(article.getTimeAgo());
		entity.setCommentNum(article.getCommentNum());
		entity.setMark(article.getMark());
		entity.setNewsCategoryId(article.getNewsCategoryId());
		entity.setPicOne(article.getPicOne());
		entity.setPicList(article.getPicList());
		entity.setIsLarge(article.getIsLarge());
		Intent intent = new Intent(this, DetailsActivity.class);
		intent.putExtra("news", entity);
		startActivity(intent);
		// Read state is marked after the details page has been started, using the tapped row's
		// view.
		adapter.addReadState(article, view);
	}
}
