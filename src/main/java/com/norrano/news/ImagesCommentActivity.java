/*
 * Lists the comments for one gallery id page by page and lets the user post a comment, reply to
 * one or share. loadComments sends a no-cache request for page pageIndex, and
 * ImagesCommentLoadCallback fills comments and the adapter. Pull-to-refresh resets pageIndex to 1,
 * and the last-item listener asks for further pages. New comments are typed in SendCommentActivity
 * and sent in onActivityResult. addHandler is shared by the adapter and CommentDialogHelper.
 */
package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.adapter.CommentAdapter3;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.Comment;
import com.norrano.news.bean.NewsContent;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.CommentDialogHelper;
import com.norrano.news.utils.DialogUtils2;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集的评论：下拉刷新，滑到底加载下一页，可发评论、回复和分享当前图片
 */
public class ImagesCommentActivity extends BaseActivity implements OnClickListener, OnRefreshListener<ListView> {
	PullToRefreshListView pullToRefreshView;
	View loadingView;
	TextView emptyTextView;
	TextView commentCountView;
	/**
	 * This list is final and shared with CommentAdapter3, so callbacks must change it in place
	 * rather than replace it.
	 */
	final List<Comment> comments = new ArrayList<Comment>();
	CommentAdapter3 commentAdapter;
	/**
	 * One-based page number for the next request; onRefresh resets it to 1.
	 */
	int pageIndex = 1;
	private final Handler addHandler = new ImagesCommentAddHandler(this);
	private NewsEntity entity;
	private CommentDialogHelper commentHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_images_comment);
		entity = new NewsEntity();
		// Integer.parseInt throws NumberFormatException on a null or non-numeric id extra, so the
		// opener must pass digits.
		entity.setId(Integer.parseInt(getIntent().getStringExtra("id")));
		((TextView) findViewById(R.id.images_comment_title)).setText(getIntent().getStringExtra("share_title"));
		findViewById(R.id.images_comment_back).setOnClickListener(this);
		findViewById(R.id.images_comment_share).setOnClickListener(this);
		findViewById(R.id.images_comment_write).setOnClickListener(this);
		loadingView = findViewById(R.id.images_comment_loading);
		emptyTextView = (TextView) findViewById(R.id.images_comment_empty);
		commentCountView = (TextView) findViewById(R.id.images_comment_count);
		pullToRefreshView = (PullToRefreshListView) findViewById(R.id.images_comment_list);
		DialogUtils2.initPullToRefreshListView(this, pullToRefreshView);
		pullToRefreshView.setOnRefreshListener(this);
		pullToRefreshView.setOnLastItemVisibleListener(new ImagesCommentLoadMoreListener(this));
		commentAdapter = new CommentAdapter3(comments, this, addHandler);
		pullToRefreshView.setAdapter(commentAdapter);
		// The first load appends page 1 to the empty list, so refresh is false.
		loadComments(false);
	}

	/** refresh 为 true 时替换列表，否则把第 pageIndex 页加到列表后面 */
	final void loadComments(boolean refresh) {
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, ApiUrls.getNowCommentList(entity.getId(), pageIndex),
				new ImagesCommentLoadCallback(this, refresh));
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reset before loading so the refresh fetches page 1 and replaces the list.
		pageIndex = 1;
		loadComments(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.images_comment_back:
				onBackPressed();
				break;
			case R.id.images_comment_write:
				startActivityForResult(new Intent(this, SendCommentActivity.class)
						.putExtra("comtType", "1").putExtra("saveKey", "news_" + entity.getId()), 1);
				overridePendingTransition(R.anim.anim_in_bottom, 0);
				break;
			case R.id.images_comment_share:
				final Intent intent = getIntent();
				// All share fields come from the intent extras, and the one share_url fills all
				// three share URL fields.
				final NewsContent share = new NewsContent();
				share.setTitle(intent.getStringExtra("share_title"));
				share.setShareAbstract(intent.getStringExtra("share_desc"));
				share.setShareImg(intent.getStringExtra("share_imgurls"));
				share.setShareUrl(intent.getStringExtra("share_url"));
				share.setShareUrl_share(intent.getStringExtra("share_url"));
				share.setShareUrl_wx(intent.getStringExtra("share_url"));
				ShareUtils.shareNews(this, share);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only result code 1 carries commentMsg; any other result code sends nothing.
		if (resultCode == 1) {
			final String message = intent.getStringExtra("commentMsg");
			if (requestCode == 1) {
				if (commentHelper == null) {
					// Created lazily on the first sent comment and reused after that.
					commentHelper = new CommentDialogHelper();
				}
				commentHelper.sendNewsComment(this, entity, null, message, addHandler);
			} else if (requestCode == 2) {
				// 回复评论：CommentAdapter3 打开发评论页时用的请求码
				commentAdapter.sendNewsReply(message, entity);
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onDestroy() {
		// Dialogs held by the adapter and the helper are closed before the activity is torn down.
		commentAdapter.closeCommentDialog();
		if (commentHelper != null) {
			commentHelper.dismissDialog();
		}
		super.onDestroy();
	}
}
