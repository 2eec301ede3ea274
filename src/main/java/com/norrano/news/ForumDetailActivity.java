/*
 * Shows a forum post, from the news extra, as two ViewPager pages: the post and its replies.
 * ForumDetailFragment reports through ForumContentSink, changeUI and sendResult, and the share and
 * reply buttons appear only after those calls. Replies are written in SendCommentActivity and sent
 * by CommentDialogHelper through getHandler(). Replies to replies from the circle list go to
 * CommentListFragment's circleAdapter.
 */
package com.norrano.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norrano.news.adapter.FragmentListPagerAdapter;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.ForumContent;
import com.norrano.news.bean.ForumEntity;
import com.norrano.news.callback.CommentHost;
import com.norrano.news.forum.CommentListFragment;
import com.norrano.news.forum.ForumContentSink;
import com.norrano.news.forum.ForumDetailFragment;
import com.norrano.news.utils.CommentDialogHelper;

import java.util.ArrayList;

/**
 * 帖子详情：正文页（ForumDetailFragment）和跟帖页（CommentListFragment）左右切换。
 * 额外参数 news（ForumEntity）、channel（板块编号）。
 */
public class ForumDetailActivity extends BaseActivity implements ForumContentSink, CommentHost,
		View.OnClickListener {

	/** 写跟帖页（SendCommentActivity）的请求码 */
	private static final int REQUEST_REPLY = 1;
	/** 圈子跟帖的回复（CommentAdapter2 打开 SendCommentActivity）的请求码 */
	private static final int REQUEST_REPLY_COMMENT = 2;

	ViewPager viewPager;
	ForumDetailFragment detailFragment;
	CommentListFragment commentListFragment;
	/**
	 * AboutForumDetailActivity replaces this handler by overriding getHandler, so code that needs
	 * the active handler must call getHandler() and not read this field.
	 */
	private final Handler handler = new ForumDetailHandler(this);
	private ForumEntity forum;
	private View shareButton;
	private View replyButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum_detail);
		forum = (ForumEntity) getIntent().getSerializableExtra("news");
		shareButton = findViewById(R.id.image_share);
		replyButton = findViewById(R.id.forum_detail_reply);
		findViewById(R.id.history_txt_title_delete).setOnClickListener(this);
		replyButton.setOnClickListener(this);

		detailFragment = new ForumDetailFragment();
		commentListFragment = new CommentListFragment();
		// The share button's clicks go straight to the post fragment, which acts as its listener.
		shareButton.setOnClickListener(detailFragment);
		ArrayList<Fragment> pages = new ArrayList<Fragment>();
		pages.add(detailFragment);
		pages.add(commentListFragment);
		viewPager = (ViewPager) findViewById(R.id.forum_detail_pager);
		// Index 0 is the post and index 1 is the replies, and refreshData relies on that.
		viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), pages));
	}

	/** 从圈子的帖子列表打开 forum 的详情，跟帖由圈子的 CommentAdapter2 显示 */
	static void open(Activity from, ForumEntity forum) {
		Intent intent = new Intent(from, ForumDetailActivity.class);
		intent.putExtra("news", forum);
		// Integer.parseInt throws NumberFormatException when the fid isn't a decimal integer, and
		// in that case nothing is opened.
		intent.putExtra("channel", Integer.parseInt(forum.getFid()));
		// Marks the detail as opened from a circle.
		intent.putExtra("circle", true);
		from.startActivity(intent);
		from.overridePendingTransition(R.anim.detail_right_in, R.anim.detail_left_out);
	}

	/** 跟帖页：第一次显示时加载跟帖 */
	void refreshData() {
		// Only switches to the replies page. Any loading is left to the replies fragment.
		viewPager.setCurrentItem(1);
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	/** 正文显示出来后才能分享 */
	@Override
	public void changeUI() {
		shareButton.setVisibility(View.VISIBLE);
	}

	/** 帖子加载成功后才能回帖 */
	@Override
	public void sendResult(ForumContent bean) {
		replyButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.history_txt_title_delete:
			// The title-bar button with this id opens the replies page.
			refreshData();
			break;
		case R.id.forum_detail_reply:
			Intent intent = new Intent(this, SendCommentActivity.class);
			intent.putExtra("comtType", "2");
			// The key is built per post from its tid, so tid 7 gives "forum_7".
			intent.putExtra("saveKey", "forum_" + forum.getTid());
			startActivityForResult(intent, REQUEST_REPLY);
			overridePendingTransition(R.anim.anim_in_bottom, 0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SendCommentActivity answers 1 with the text in commentMsg
		if (requestCode == REQUEST_REPLY && resultCode == 1 && data != null) {
			// Uses getHandler() so that a subclass's handler receives the send result.
			new CommentDialogHelper().sendFourmComment(this, forum, null,
					data.getStringExtra("commentMsg"), getHandler());
		} else if (requestCode == REQUEST_REPLY_COMMENT && resultCode == 1 && data != null) {
			// Replies to a reply go through the circle adapter in the replies fragment, with the
			// reply text and the post.
			commentListFragment.circleAdapter.sendForumReply(data.getStringExtra("commentMsg"), forum);
		}
	}
}
