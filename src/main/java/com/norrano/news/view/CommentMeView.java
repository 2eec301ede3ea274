/*
 * Paged list of replies to one user's comments, shown on that user's page. Each load registers a
 * local broadcast receiver and sends an uncached GET. The callback turns the reply into a
 * broadcast carrying the success flag, the page number and the parsed list. CommentMeReceiver
 * delivers it back to handlePushMsgList, which unregisters, stops the refresh spinners and merges
 * the page into the adapter. The page field only advances when data actually arrives.
 */
package com.norrano.news.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.R;
import com.norrano.news.adapter.PushMsgAdapter;
import com.norrano.news.bean.PushMsg;
import com.norrano.news.bean.PushMsgList;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页的回复页：别人对这个用户的评论的回复。每页的应答以广播 msg_action_comment_data 交给
 * CommentMeReceiver，再回到 handlePushMsgList
 */
public class CommentMeView extends UserListView {

	public final PushMsgAdapter adapter;
	private final String userId;
	/**
	 * One receiver instance for the view's lifetime; it is registered per request and removed when
	 * that request's result is handled.
	 */
	private final CommentMeReceiver receiver = new CommentMeReceiver(this);

	public CommentMeView(Context context, String userId) {
		super(context);
		this.userId = userId;
		adapter = new PushMsgAdapter(new ArrayList<PushMsg>(), context);
		refreshListView.setAdapter(adapter);
	}

	/** 第一页的数据 */
	public void setData(List<PushMsg> list) {
		// Passes true for the first page, the same flag handlePushMsgList uses when page 1
		// arrives.
		adapter.addData(true, list);
		adapter.notifyDataSetChanged();
		page = 1;
		showErrorPage(false);
	}

	/** 请求第 page 页；应答以广播送出，只在请求期间接收 */
	private void load(final int page) {
		// Registration happens before the request so the result broadcast cannot be sent while
		// nobody listens.
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver,
				new IntentFilter("msg_action_comment_data"));
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, ApiUrls.getCommentMe(userId, page),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						PushMsgList list = null;
						try {
							list = JSON.parseObject(responseInfo.result, PushMsgList.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A reply counts as received only when it parses, its error field is "0"
						// and it has a list; anything else is reported like a network failure with
						// a null list.
						boolean ok = list != null && "0".equals(list.getError()) && list.getList() != null;
						sendResult(ok ? list : null, ok, page);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						sendResult(null, false, page);
					}
				});
	}

	private void sendResult(PushMsgList list, boolean received, int page) {
		Intent intent = new Intent("msg_action_comment_data");
		intent.putExtra("msg_intent_address_data", received);
		intent.putExtra("msg_intent_data_page", page);
		intent.putExtra("msg_intent_pushmsglist", list);
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
	}

	/** 一页消息到达；received 为 false 时请求失败 */
	void handlePushMsgList(PushMsgList list, boolean received, int page) {
		// Removed first, before any early path, so a later request must register again to get its
		// own result.
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
		refreshListView.onRefreshComplete();
		setLoadingViewVisibility(false);
		if (received && list != null) {
			adapter.addData(page == 1, list.getList());
			adapter.notifyDataSetChanged();
			// An empty later page keeps page unchanged. Example: page is 2, page 3 returns no
			// items, and the next pull-up asks for page 3 again instead of skipping to 4.
			if (page == 1 || !list.getList().isEmpty()) {
				this.page = page;
			}
			showErrorPage(false);
		} else if (adapter.getCount() == 0) {
			showErrorPage(true);
		} else {
			ToastUtils.showText(getContext().getString(R.string.load_more_fail));
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		load(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for the page after the last one that returned data.
		load(page + 1);
	}

	@Override
	public void onClick(View v) {
		// Retry from the error page hides it and shows the loading view until handlePushMsgList
		// hides it again.
		showErrorPage(false);
		setLoadingViewVisibility(true);
		load(1);
	}
}
