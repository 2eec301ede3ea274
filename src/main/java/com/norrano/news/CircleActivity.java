/*
 * Shows one circle's posts, from the dataEntity extra, in a pull-to-refresh list. loadPage
 * requests a page. CirclePostsCallback then replaces the posts on page 0 or appends to them on
 * later pages, updates page and refreshes the adapter. A signed-in user can write a post in
 * SendArticleActivity. When the returned post belongs to this circle, it is put at the top.
 */
package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.adapter.ForumAdapter2;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.ForumChanmelItem;
import com.norrano.news.bean.ForumEntity;
import com.norrano.news.bean.SendArticalResult;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.DialogUtils2;
import com.norrano.news.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子：一个板块的帖子，下拉刷新、到底加载下一页，可在这里发帖。额外参数 dataEntity（ForumChanmelItem）。
 */
public class CircleActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	/** 发帖页（SendArticleActivity）的请求码 */
	private static final int REQUEST_SEND = 1;

	ForumChanmelItem circle;
	PullToRefreshListView listView;
	TextView statusText;
	/**
	 * Shared with ForumAdapter2 and changed in place by CirclePostsCallback, so it is final and
	 * never reassigned.
	 */
	final List<ForumEntity> posts = new ArrayList<ForumEntity>();
	ForumAdapter2 adapter;
	/** 已加载到的页码，从 0 开始 */
	int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle);
		circle = (ForumChanmelItem) getIntent().getSerializableExtra("dataEntity");
		((TextView) findViewById(R.id.circle_title)).setText(circle.getName());
		((TextView) findViewById(R.id.circle_desc)).setText(circle.getDesc());
		findViewById(R.id.circle_back).setOnClickListener(this);
		findViewById(R.id.circle_send).setOnClickListener(this);
		statusText = (TextView) findViewById(R.id.circle_status);
		listView = (PullToRefreshListView) findViewById(R.id.circle_list);
		DialogUtils2.initPullToRefreshListView(this, listView);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		// The status text is the list's empty view, so the callback's loading, error and empty
		// messages show only while posts is empty.
		listView.setEmptyView(statusText);
		adapter = new ForumAdapter2(posts, this);
		listView.setAdapter(adapter);
		loadPage(0);
	}

	private void loadPage(int page) {
		// The page to load goes to the callback, because page itself stays unchanged until the
		// request succeeds.
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET,
				ApiUrls.getForumThreads(circle.getFid(), page), new CirclePostsCallback(this, page));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadPage(0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for the page after the last loaded one. With page 2 loaded, a pull-up requests 3,
		// and after a failure the next pull-up asks for 3 again.
		loadPage(page + 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the item through the list rather than from posts by index, because the
		// pull-to-refresh header moves positions. Header rows give null and are skipped.
		ForumEntity forum = (ForumEntity) parent.getItemAtPosition(position);
		if (forum != null) {
			ForumDetailActivity.open(this, forum);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.circle_back:
			finish();
			break;
		case R.id.circle_send:
			// Guests are sent to login and aren't brought back to the send page afterwards.
			if (!AppApplication.getApp().isLogin()) {
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			Intent intent = new Intent(this, SendArticleActivity.class);
			intent.putExtra("dataEntity", circle);
			startActivityForResult(intent, REQUEST_SEND);
			overridePendingTransition(R.anim.activity_up_in, 0);
			break;
		}
	}

	/** 发帖成功带回的帖子属于本圈子时放到最前 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SEND && resultCode == RESULT_OK && data != null) {
			ForumEntity thread = ((SendArticalResult) data.getSerializableExtra("sendArticl")).getThread();
			// A post made in another circle isn't added, because its fid differs from this
			// circle's.
			if (circle.getFid().equals(thread.getFid())) {
				// Inserts the new post at the top without a reload, so page stays where it was.
				posts.add(0, thread);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
