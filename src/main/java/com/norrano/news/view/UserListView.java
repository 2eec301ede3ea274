package com.norrano.news.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norrano.news.R;
import com.norrano.news.utils.DialogUtils2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人主页各页共用的列表（view_user_list）：下拉刷新、上拉加载，加载中和出错（点击重新加载）的提示
 */
abstract class UserListView extends FrameLayout implements OnRefreshListener2<ListView>, View.OnClickListener {

	PullToRefreshListView refreshListView;
	/** 已加载的页数 */
	int page;
	private final View loadingView;
	private final View errorView;

	UserListView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_user_list, this);
		refreshListView = (PullToRefreshListView) findViewById(R.id.user_list);
		loadingView = findViewById(R.id.user_list_loading);
		errorView = findViewById(R.id.user_list_error);
		errorView.setOnClickListener(this);
		DialogUtils2.initPullToRefreshListView(context, refreshListView);
		refreshListView.setOnRefreshListener(this);
		refreshListView.setEmptyView(findViewById(R.id.user_list_empty));
	}

	public void showErrorPage(boolean show) {
		errorView.setVisibility(show ? View.VISIBLE : View.GONE);
		refreshListView.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	void setLoadingViewVisibility(boolean show) {
		loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** 应答 {"error":"0","list":[...]} 中的 list；出错或格式不对时返回 null */
	static JSONArray parseResponse(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (!"0".equals(json.optString("error"))) {
				return null;
			}
			return json.getJSONArray("list");
		} catch (Exception e) {
			return null;
		}
	}
}
