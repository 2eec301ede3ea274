package com.norrano.news.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.R;
import com.norrano.news.adapter.FollowAdapter;
import com.norrano.news.adapter.FollowItem;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.DialogUtils2;
import com.norrano.news.utils.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户列表：一个用户的粉丝（TYPE_FANS）或他关注的人（TYPE_FOLLOW），每行带关注按钮
 */
public class FollowersView extends FrameLayout implements OnRefreshListener2<ListView>, View.OnClickListener {

	public static final String TYPE_FANS = "fans";
	public static final String TYPE_FOLLOW = "follow";

	PullToRefreshListView refreshListView;
	final FollowAdapter adapter;
	/** 已加载的页数 */
	int page;
	private final String type;
	private final String userId;
	private final String myUserId;
	private final View loadingView;
	private final View errorView;

	public FollowersView(Context context, String type, String userId, String myUserId) {
		super(context);
		this.type = type;
		this.userId = userId;
		this.myUserId = myUserId == null ? "" : myUserId;
		LayoutInflater.from(context).inflate(R.layout.view_user_list, this);
		refreshListView = (PullToRefreshListView) findViewById(R.id.user_list);
		loadingView = findViewById(R.id.user_list_loading);
		errorView = findViewById(R.id.user_list_error);
		errorView.setOnClickListener(this);
		DialogUtils2.initPullToRefreshListView(context, refreshListView);
		refreshListView.setOnRefreshListener(this);
		refreshListView.setEmptyView(findViewById(R.id.user_list_empty));
		adapter = new FollowAdapter(context);
		adapter.setMyUserId(myUserId);
		refreshListView.setAdapter(adapter);
	}

	/** 第一页的数据 */
	public void setData(List<FollowItem> list) {
		adapter.setData(list);
		adapter.notifyDataSetChanged();
		page = 1;
		showErrorPage(false);
	}

	public List<FollowItem> getData() {
		return adapter.getData();
	}

	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}

	public void showErrorPage(boolean show) {
		errorView.setVisibility(show ? View.VISIBLE : View.GONE);
		refreshListView.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	void setLoadingViewVisibility(boolean show) {
		loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** 重新加载第一页 */
	public void refresh() {
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, ApiUrls.getFollowList(type, userId, myUserId, 1),
				new FollowersRefreshCallback(this));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, ApiUrls.getFollowList(type, userId, myUserId, 1),
				new FollowersLoadMoreCallback(this, true));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET,
				ApiUrls.getFollowList(type, userId, myUserId, page + 1), new FollowersLoadMoreCallback(this, false));
	}

	@Override
	public void onClick(View v) {
		refresh();
	}

	/** 应答 {"error":"0","list":[...]} 中的 list；出错或格式不对时返回 null */
	JSONArray parseResponse(String result) {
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

	/** 解析用户列表；格式不对时返回 null */
	public static List<FollowItem> parseData(JSONArray array) {
		List<FollowItem> list = new ArrayList<FollowItem>();
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				FollowItem item = new FollowItem();
				item.userId = json.optString("userId");
				item.nickName = json.optString("nickName");
				item.avatarUrl = json.optString("avatarUrl");
				item.followState = json.optInt("followState");
				item.followCount = json.optString("followCount");
				list.add(item);
			}
		} catch (Exception e) {
			return null;
		}
		return list;
	}
}
