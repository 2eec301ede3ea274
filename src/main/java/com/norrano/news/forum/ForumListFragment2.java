/*
 * Shows one forum's thread list in a pull-to-refresh list hosted by MainActivity. onCreateView
 * inflates the layout once, wires the listeners and sends the first-page request through
 * ForumListCallback; pull-down and load-more go through requestPage and ForumListCallback2.
 * forumList, page and loading are shared with those callbacks and ListPageHandler. The loading
 * flag keeps the refresh icon and auto-paging from starting overlapping requests. Tapping a thread
 * records its tid as seen, marks it read and opens ForumDetailActivity.
 */
package com.norrano.news.forum;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.ForumDetailActivity;
import com.norrano.news.MainActivity;
import com.norrano.news.R;
import com.norrano.news.adapter.ForumListAdapter;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.ForumEntity;
import com.norrano.news.db.DatabaseConfig;
import com.norrano.news.db.DbManager;
import com.norrano.news.utils.DialogUtils2;

import java.util.List;

public class ForumListFragment2 extends Fragment implements OnClickListener, OnScrollListener, OnItemClickListener,
		OnLastItemVisibleListener, OnRefreshListener2<ListView> {

	MainActivity mainActivity;
	List<ForumEntity> forumList;
	PullToRefreshListView listView;
	ForumListAdapter adapter;
	ImageView loadingIcon;
	ImageView refreshIcon;
	TextView emptyText;
	ProgressBar progressBar;
	String categoryName;
	/**
	 * Taken from the "id" argument with a default of 0, sent as the fid of every request; forum 1
	 * also disables the HTTP cache.
	 */
	int forumId;

	/**
	 * Set true whenever a request is sent; onClick, onLastItemVisible and the scroll-idle check
	 * test it to avoid a second concurrent request.
	 */
	boolean loading;
	/**
	 * Page number placed in the request URL; pull-down resets it to 0 and each load-more
	 * increments it before requesting.
	 */
	int page;

	HttpUtils httpUtils;
	/**
	 * First visible row, saved whenever scrolling stops; exchangeData jumps back to it.
	 */
	int lastVisiblePos;
	Handler handler = new ListPageHandler(this);
	private View rootView;
	RelativeLayout tipLayout;
	private TextView tipText;

	@Override
	public void onCreate(Bundle data) {
		super.onCreate(data);
		Bundle arg = getArguments();
		// With no arguments the category name is empty and the forum id is 0.
		categoryName = arg != null ? arg.getString("text") : "";
		forumId = arg != null ? arg.getInt("id", 0) : 0;
		httpUtils = new HttpUtils();
		httpUtils.configResponseTextCharset("UTF-8");
		// The timeout is in milliseconds, so requests give up after 5 seconds.
		httpUtils.configTimeout(5000);
		if (forumId == 1) { //该频道不使用缓存
			// An expiry of 0 stops cached GET responses from being reused for this forum.
			httpUtils.configCurrentHttpCacheExpiry(0L);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException under any other activity; showState and onItemClick
		// rely on this reference.
		mainActivity = (MainActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is kept across view re-creation, so inflating, listener wiring and the
		// first load happen once per fragment instance.
		if (rootView == null) {
			rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_view5, null);
			listView = (PullToRefreshListView) rootView.findViewById(R.id.forum_list);
			loadingIcon = (ImageView) rootView.findViewById(R.id.loadingIcon);
			refreshIcon = (ImageView) rootView.findViewById(R.id.refreshIcon);
			emptyText = (TextView) rootView.findViewById(R.id.emptyText);
			progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
			loadingIcon = (ImageView) rootView.findViewById(R.id.loadingIcon);
			tipLayout = (RelativeLayout) rootView.findViewById(R.id.tipLayout);
			tipText = (TextView) rootView.findViewById(R.id.tipText);
			refreshIcon.setOnClickListener(this);
			listView.setOnItemClickListener(this);
			//下拉刷新
			listView.setMode(Mode.PULL_DOWN_TO_REFRESH);
			DialogUtils2.initPullToRefreshListView(getActivity(), listView);
			listView.setOnRefreshListener(this);
			listView.setOnLastItemVisibleListener(this);
			// Scroll events come from the inner ListView so onScroll and onScrollStateChanged can
			// drive auto-loading.
			listView.getRefreshableView().setOnScrollListener(this);
			loadFirstPage();
		}
		return rootView;
	}

	private void loadFirstPage() {
		loading = true;
		// A request is sent only while forumList is still null, using the current page, which is 0
		// on first use.
		if (forumList == null) {
			String url = String.format("http://bbs.forum.example/api/2.0.3/thread_json.php?fid=%s&page=%s&plat=android&proct=example_app&apiCode=1", forumId, page);
			httpUtils.send(HttpMethod.GET, url, new ForumListCallback(this));
		}
	}

	private void requestPage(boolean refresh) {
		loading = true;
		String url = String.format("http://bbs.forum.example/api/2.0.3/thread_json.php?fid=%s&page=%s&plat=android&proct=example_app&apiCode=1", forumId, page);
		// refresh is passed to ForumListCallback2: true from pull-down, false from load-more.
		httpUtils.send(HttpMethod.GET, url, new ForumListCallback2(this, refresh));
	}

	/**
	 * State 1 is the failure screen with a refresh icon, state 2 is the loading screen, and any
	 * other value shows the list. Each state also sets MainActivity's refresh button and loading
	 * indicator.
	 */
	void showState(int state) {
		if (state == 1) {
			loadingIcon.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			refreshIcon.setVisibility(View.VISIBLE);
			emptyText.setText(AppApplication.getApp().getString(R.string.load_fail_local));
			emptyText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.INVISIBLE);
			mainActivity.refreshButton.setVisibility(View.VISIBLE);
			mainActivity.loadingIndicator.setVisibility(View.INVISIBLE);
		} else if (state == 2) {
			//正在加载
			loadingIcon.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			refreshIcon.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			listView.setVisibility(View.INVISIBLE);
			mainActivity.refreshButton.setVisibility(View.INVISIBLE);
			mainActivity.loadingIndicator.setVisibility(View.VISIBLE);
		} else {
			loadingIcon.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			refreshIcon.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			mainActivity.refreshButton.setVisibility(View.VISIBLE);
			mainActivity.loadingIndicator.setVisibility(View.INVISIBLE);
		}
	}

	void showTip(String text) {
		tipText.setText(text);
		tipLayout.setVisibility(View.VISIBLE);
		// The tip stays up for 2000 ms before HideViewRunnable runs.
		new Handler().postDelayed(new HideViewRunnable(this), 2000);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) rootView.getParent()).removeView(rootView);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void flushData() {
		listView.onRefreshComplete();
		listView.setRefreshing();
		listView.getRefreshableView().setSelection(0);
	}

	/**
	 * 切换界面数据
	 */
	public void exchangeData() {
		if (listView != null) {
			// Toggles position: away from the top it jumps to row 0, and at the top it returns to
			// lastVisiblePos.
			if (listView.getRefreshableView().getFirstVisiblePosition() != 0) {
				listView.getRefreshableView().setSelection(0);
			} else {
				listView.getRefreshableView().setSelection(lastVisiblePos);
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always restarts from page 0.
		page = 0;
		requestPage(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is incremented before the request, so the first load-more asks for page 1.
		page++;
		requestPage(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refreshIcon:
			if (!loading) {
				loadFirstPage();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mainActivity, ForumDetailActivity.class);
		// List positions are one ahead of forumList indices, so position 1 opens item 0.
		intent.putExtra("news", forumList.get(position - 1));
		intent.putExtra("channel", forumId);
		String sql = "insert into " + DatabaseConfig.seeNewsTable + " values("
				+ DatabaseUtils.sqlEscapeString(String.valueOf(forumList.get(position - 1).getTid())) + ");";
		DbManager.getInstance().changeData(getActivity(), sql);
		forumList.get(position - 1).setReadStatus(true);
		((TextView) view.findViewById(R.id.titleView)).setEnabled(false);
		startActivity(intent);
		mainActivity.overridePendingTransition(R.anim.detail_right_in, R.anim.detail_left_out);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onLastItemVisible() {
		// Like the scroll-idle auto-load, this waits while a refresh or request is running.
		if (!listView.isRefreshing() && !loading) {
			page++;
			requestPage(false);
		}
	}

	/**
	 * Set by onScroll while the last rows are on screen; read and cleared when scrolling stops.
	 */
	private boolean scrollAtEnd;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			lastVisiblePos = listView.getRefreshableView().getFirstVisiblePosition();
			if (scrollAtEnd && !listView.isRefreshing() && !loading) {
				// Cleared before loading so the same scroll stop cannot request twice.
				scrollAtEnd = false;
				listView.showFootView();
				onPullUpToRefresh(listView);
			}
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		//判断是否向下滑动到最后一行的
		if ((totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - 1)) {
			scrollAtEnd = true;
		} else {
			scrollAtEnd = false;
		}
	}
}
