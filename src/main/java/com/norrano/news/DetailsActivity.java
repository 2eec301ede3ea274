/*
 * Shows a news item, from the news extra, as two pages in a ViewPager: the article and its
 * comments. The fragments report back through NewsContentReceiver and CommentHost, via sendResult,
 * setUrl and changeUI. A comment written in SendCommentActivity is posted by CommentDialogHelper.
 * The result arrives as Handler message 0, which adds the comment to both fragments and moves to
 * the comments page.
 */
package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norrano.news.adapter.FragmentListAdapter;
import com.norrano.news.app.AppManager;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.Comment;
import com.norrano.news.bean.NewsContent;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.callback.CommentHost;
import com.norrano.news.forum.CommentFragment;
import com.norrano.news.forum.NewsContentReceiver;
import com.norrano.news.forum.NewsDetailFragment;
import com.norrano.news.utils.CommentDialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻详情：正文页（NewsDetailFragment）和跟帖页（CommentFragment）左右切换。
 * 额外参数 news（NewsEntity）、isPush。
 */
public class DetailsActivity extends BaseActivity implements NewsContentReceiver,
		CommentHost, Handler.Callback, View.OnClickListener {

	/** 写评论页的请求码；回复评论（CommentAdapter3）用 2 */
	private static final int REQUEST_COMMENT = 1;
	/**
	 * Replies started from the comments list come back with this code and are passed on to
	 * CommentFragment.
	 */
	private static final int REQUEST_REPLY = 2;

	NewsDetailFragment detailFragment;
	CommentFragment commentFragment;
	ViewPager viewPager;
	NewsEntity news;
	NewsContent newsContent;
	/**
	 * Stored when the article fragment calls setUrl.
	 */
	String newsUrl;

	private View bottomBar;
	private Handler handler;
	private CommentDialogHelper commentHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		news = (NewsEntity) getIntent().getSerializableExtra("news");
		// Built through createHandler, which a subclass may override. The same handler goes to the
		// fragments through getHandler and to CommentDialogHelper.
		handler = createHandler();

		bottomBar = findViewById(R.id.details_bottom_bar);
		findViewById(R.id.details_back).setOnClickListener(this);
		findViewById(R.id.details_write_comment).setOnClickListener(this);
		findViewById(R.id.btn_comment).setOnClickListener(this);
		findViewById(R.id.details_font_size).setOnClickListener(this);

		detailFragment = new NewsDetailFragment();
		commentFragment = new CommentFragment();
		// The page order is fixed: index 0 is the article and index 1 is the comments.
		// showComments, handleMessage and onBackPressed all depend on it.
		List<Fragment> pages = new ArrayList<Fragment>();
		pages.add(detailFragment);
		pages.add(commentFragment);
		viewPager = (ViewPager) findViewById(R.id.details_pager);
		viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), pages));
	}

	/** 评论发出后和点正文里的评论时收消息的 Handler */
	Handler createHandler() {
		return new Handler(this);
	}

	/** 跟帖页 */
	void showComments() {
		viewPager.setCurrentItem(1);
	}

	/** 推送或网页打开时的返回：应用没在运行时先打开主界面 */
	void backToMain() {
		// Starts MainActivity only when AppManager has no instance of it, so an app already
		// running doesn't get a second main screen.
		if (!AppManager.getAppManager().isHaveActivity(MainActivity.class)) {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Message 0 carries a posted Comment in obj. It goes to both fragments, and a user on the
		// article page is moved to the comments with autoScroll set. Message 1 just shows the
		// comments.
		if (msg.what == 0) {
			Comment comment = (Comment) msg.obj;
			detailFragment.addComment(comment);
			commentFragment.addComment(comment);
			if (viewPager.getCurrentItem() == 0) {
				commentFragment.autoScroll = true;
				viewPager.setCurrentItem(1);
			}
		} else if (msg.what == 1) {
			showComments();
		}
		// Returns true whatever the message, so other what values are consumed and ignored.
		return true;
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void changeUI() {
		// Makes the bottom bar visible when the article fragment calls changeUI.
		bottomBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void sendResult(NewsContent newsContent) {
		this.newsContent = newsContent;
	}

	@Override
	public void setUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.details_back:
			onBackPressed();
			break;
		case R.id.btn_comment:
			showComments();
			break;
		case R.id.details_font_size:
			detailFragment.showFontext();
			break;
		case R.id.details_write_comment:
			Intent intent = new Intent(this, SendCommentActivity.class);
			intent.putExtra("comtType", "1");
			// The key is built per news item, so id 42 gives "news_42".
			intent.putExtra("saveKey", "news_" + news.getId());
			startActivityForResult(intent, REQUEST_COMMENT);
			overridePendingTransition(R.anim.anim_in_bottom, 0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SendCommentActivity signals a finished comment with result code 1 rather than RESULT_OK.
		// The helper is created on first use and reused after that.
		if (requestCode == REQUEST_COMMENT && resultCode == 1 && data != null) {
			if (commentHelper == null) {
				commentHelper = new CommentDialogHelper();
			}
			commentHelper.sendNewsComment(this, news, null,
					data.getStringExtra("commentMsg"), handler);
		} else if (requestCode == REQUEST_REPLY) {
			// Passed on whatever the result code, so CommentFragment decides what a cancel means.
			commentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// On the article page the fragment gets first chance at the back key. If onBackPress
		// returns true, the activity stays open.
		if (viewPager.getCurrentItem() == 0 && detailFragment.onBackPress()) {
			return;
		}
		super.onBackPressed();
	}
}
