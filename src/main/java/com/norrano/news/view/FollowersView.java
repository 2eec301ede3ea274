/*
 * Paged list of users, either someone's followers or the people they follow, chosen by the type
 * string sent to the server. The first page comes through setData; later pages come from
 * pull-down, pull-up or refresh, each sending an uncached GET with type, user id, viewer id and
 * page to its own callback class. getData and notifyDataSetChanged let callers edit rows in place,
 * for example after a follow button changes state. parseData builds FollowItem rows from the
 * server's JSON array.
 */
package com.norrano.news.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.adapter.FollowAdapter;
import com.norrano.news.adapter.FollowItem;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户列表：一个用户的粉丝（TYPE_FANS）或他关注的人（TYPE_FOLLOW），每行带关注按钮
 */
public class FollowersView extends UserListView {

	public static final String TYPE_FANS = "fans";
	public static final String TYPE_FOLLOW = "follow";

	final FollowAdapter adapter;
	private final String type;
	private final String userId;
	private final String myUserId;

	public FollowersView(Context context, String type, String userId, String myUserId) {
		super(context);
		this.type = type;
		this.userId = userId;
		// Only the request URL gets the empty-string fallback; the adapter below still receives
		// the raw value, which may be null.
		this.myUserId = myUserId == null ? "" : myUserId;
		adapter = new FollowAdapter(context);
		adapter.setMyUserId(myUserId);
		refreshListView.setAdapter(adapter);
	}

	/** 第一页的数据 */
	public void setData(List<FollowItem> list) {
		// The adapter is given the caller's list and page is reset to 1, so the next pull-up asks
		// for page 2.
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

	/** 重新加载第一页 */
	public void refresh() {
		// Same first-page request as a pull-down but with FollowersRefreshCallback; the error
		// page's retry button also lands here.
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
		// Requests the page after the last one recorded in page.
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET,
				ApiUrls.getFollowList(type, userId, myUserId, page + 1), new FollowersLoadMoreCallback(this, false));
	}

	@Override
	public void onClick(View v) {
		refresh();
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
