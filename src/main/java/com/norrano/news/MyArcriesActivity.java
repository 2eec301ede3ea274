/*
 * Lists the logged-in user's threads page by page in a pull-to-refresh list. The first load and
 * the retry go through loadFirstPage with MyArticlesFirstPageCallback, while both pull directions
 * use MyArticlesRefreshCallback; the callbacks get this activity and its package-visible list,
 * adapter and flags. page is shared by all three requests: loadFirstPage and pull-down set it to
 * 1, and pull-up advances it. The edit button toggles delete mode on the adapter, and a row's
 * delete button asks for confirmation before ArticleDeleteDialogListener gets the thread.
 */
package com.norrano.news;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.adapter.ForumAdapter3;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.ForumEntity;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.DialogUtils;
import com.norrano.news.utils.DialogUtils2;
import com.norrano.news.utils.HttpHelper;

import java.util.List;

/**
 * 我的帖子：分页列出自己发的帖子；编辑状态下每行有删除按钮。
 */
public class MyArcriesActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	HttpUtils httpUtils;
	PullToRefreshListView refreshListView;
	List<ForumEntity> forumList;
	ForumAdapter3 adapter;
	boolean isDeleteMode;
	boolean isRefreshing;
	/** 编辑按钮：没有帖子时隐藏 */
	View editButton;
	private View loadingView;
	private View progressBar;
	private TextView statusText;
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_articles);
		httpUtils = HttpHelper.getHttpUtilsNoCache();
		editButton = findViewById(R.id.my_articles_edit);
		loadingView = findViewById(R.id.my_articles_loading);
		progressBar = findViewById(R.id.my_articles_progress);
		statusText = (TextView) findViewById(R.id.my_articles_status);
		refreshListView = (PullToRefreshListView) findViewById(R.id.my_articles_list);
		DialogUtils2.initPullToRefreshListView(this, refreshListView);
		refreshListView.setOnRefreshListener(this);
		refreshListView.setOnItemClickListener(this);
		refreshListView.setEmptyView(findViewById(R.id.my_articles_empty));
		findViewById(R.id.my_articles_back).setOnClickListener(this);
		editButton.setOnClickListener(this);
		loadingView.setOnClickListener(this);
		loadFirstPage();
	}

	private String userId() {
		UserInfo user = AppApplication.getApp().getUserInfo();
		// Without a logged-in user, the request carries an empty uid rather than failing on a null
		// user.
		return user != null ? user.getId() : "";
	}

	private void loadFirstPage() {
		page = 1;
		httpUtils.send(HttpMethod.GET, ApiUrls.getMyThreads(userId(), page),
				new MyArticlesFirstPageCallback(this));
	}

	/** 1 加载失败（点击重试），2 加载中，3 加载完成 */
	void showOrHideProgress(int state) {
		// Example: state 3 with five threads hides the overlay and shows the edit button; state 3
		// with no threads also hides the edit button. Any other value shows the overlay, with the
		// spinner only for 2 and the failure text otherwise.
		if (state == 3) {
			loadingView.setVisibility(View.GONE);
			editButton.setVisibility(forumList != null && forumList.size() > 0 ? View.VISIBLE : View.GONE);
		} else {
			loadingView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
			statusText.setText(state == 2 ? R.string.loading : R.string.load_fail);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefreshing = true;
		page = 1;
		httpUtils.send(HttpMethod.GET, ApiUrls.getMyThreads(userId(), page),
				new MyArticlesRefreshCallback(this));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number moves on before the request; for example, with pages 1 and 2 shown, a
		// pull-up asks for page 3.
		page++;
		httpUtils.send(HttpMethod.GET, ApiUrls.getMyThreads(userId(), page),
				new MyArticlesRefreshCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_articles_back:
			finish();
			break;
		case R.id.my_articles_edit:
			isDeleteMode = !isDeleteMode;
			((TextView) editButton).setText(isDeleteMode ? R.string.my_articles_done : R.string.my_articles_edit);
			// Before the first page arrives there is no adapter, so only the button label changes.
			if (adapter != null) {
				adapter.setIsDelete(isDeleteMode);
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.my_articles_loading:
			// Only the failure state retries; a click while the spinner shows is ignored.
			if (progressBar.getVisibility() != View.VISIBLE) {
				loadFirstPage();
			}
			break;
		case R.id.delete:
			// ForumAdapter3 tags each row's delete button with its position
			ForumEntity forum = forumList.get((Integer) v.getTag());
			DialogUtils.getDialog(this, getString(R.string.my_articles_delete_title), forum.getTitle(), 0)
					.setPositiveButton(R.string.lay_delete, new ArticleDeleteDialogListener(this, forum))
					.show();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition goes through the list's wrapped adapter, so header rows of the
		// pull-to-refresh list come back null and are skipped.
		ForumEntity forum = (ForumEntity) parent.getItemAtPosition(position);
		if (forum != null) {
			ForumDetailActivity.open(this, forum);
		}
	}
}
