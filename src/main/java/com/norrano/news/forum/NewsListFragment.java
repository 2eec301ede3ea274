/*
 * Shows one news channel as a pull-to-refresh list, with an optional auto-scrolling picture banner
 * as a list header. On first view creation it renders the cached first page from disk. 500 ms
 * later, RefreshHandler either puts the list into its refreshing state or triggers a pull-down
 * refresh. Network results come back through NewsRequestCallback and fall back to the disk cache
 * when the request fails. Every path ends in handleNewsResponse, whose type code decides whether
 * entities are replaced or appended and whether the banner and ads are rebuilt. The loading flag,
 * page counter and newsEntities are shared with the helper classes in this package.
 */
package com.norrano.news.forum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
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
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.news.DetailsActivity;
import com.norrano.news.LoginActivity;
import com.norrano.news.MainActivity;
import com.norrano.news.R;
import com.norrano.news.SearchActivity;
import com.norrano.news.TopicListActivity;
import com.norrano.news.XiaoMiActivity;
import com.norrano.news.adapter.BannerPagerAdapter;
import com.norrano.news.adapter.NewsListAdapter;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.bean.NewsList;
import com.norrano.news.bean.NewsPic;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.config.ImageOptions;
import com.norrano.news.db.DatabaseConfig;
import com.norrano.news.db.DbManager;
import com.norrano.news.utils.AsyncRequester;
import com.norrano.news.utils.DialogUtils2;
import com.norrano.news.utils.FileUtils;
import com.norrano.news.utils.LoginHelper;
import com.norrano.news.utils.ScreenUtils;
import com.norrano.news.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 资讯列表
 */
public class NewsListFragment extends Fragment implements OnClickListener,
		OnScrollListener, OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Inflated once and reused when the view is recreated; onDestroyView detaches it from its
	 * parent so it can be returned again.
	 */
	private View rootView;
	PullToRefreshListView listView;
	NewsListAdapter adapter;

	// header view
	View headerView;
	ImageView arrowView;
	ImageView refreshButton;
	TextView emptyText;
	ProgressBar loadingBar;

	RelativeLayout tipLayout;
	TextView tipText;

	/**
	 * Channel id from the arguments; with page it builds both the request URL and the cache file
	 * key.
	 */
	int channelId;
	/**
	 * Zero-based page index: reset to 0 on pull-down and incremented on pull-up; only page 0
	 * responses are written to the cache.
	 */
	int page;
	String title;

	// 新闻列表item缓存
	List<NewsEntity> newsEntities;
	/**
	 * Ids of opened news, stored as strings. They are loaded once from the database, extended on
	 * each item click and used to mark entities as read.
	 */
	private List<String> readIds;

	private AlertDialog loginDialog;

	MainActivity activity;
	/**
	 * Set by onScroll when the last visible row is at or past the second-to-last item, and
	 * consumed when scrolling stops.
	 */
	private boolean atListEnd;
	/**
	 * True while a load is in progress; it blocks the refresh button and the automatic load-more.
	 * It is cleared by NewsRequestCallback and by showTip.
	 */
	boolean loading;

	/**
	 * lastFirstVisible and lastScrollTime detect fast flings; firstVisiblePosition and
	 * lastVisiblePosition are captured when scrolling stops and are read by loadVisibleImages and
	 * exchangeData.
	 */
	private int lastFirstVisible;
	int firstVisiblePosition;
	private int lastVisiblePosition;
	private long lastScrollTime;

	/**
	 * Receives the delayed message 2 posted by startRefresh.
	 */
	Handler refreshHandler = new RefreshHandler(this);// 刷新ui的Handler

	private AsyncRequester newsRequester;

	private Dialog dialog;
	/**
	 * Set once a banner is shown; it is cancelled when the banner is rebuilt and in onDestroy, so
	 * its task stops posting page turns.
	 */
	private Timer bannerTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the title is empty and channel 0 is used.
		Bundle data = getArguments();
		title = data != null ? data.getString("text") : "";
		channelId = data != null ? data.getInt("id", 0) : 0;
		newsRequester = new AsyncRequester();
	}

	@Override
	public void onAttach(Activity activity) {

		// The host must be a MainActivity, otherwise this cast throws ClassCastException; the
		// typed field gives access to the activity's refresh button and loading indicator.
		this.activity = (MainActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call builds the view, wires the listeners and starts loading; later calls
		// return the same root with its data intact.
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.fragment_news_list, null);
			listView = (PullToRefreshListView) rootView
					.findViewById(R.id.ttufonewslist);

			arrowView = (ImageView) rootView.findViewById(R.id.loadProgressBar);
			refreshButton = (ImageView) rootView
					.findViewById(R.id.btn_refresh_listview);
			emptyText = (TextView) rootView
					.findViewById(R.id.tv_refresh_listview);
			loadingBar = (ProgressBar) rootView
					.findViewById(R.id.pb_refresh_icon);
			tipLayout = (RelativeLayout) rootView.findViewById(R.id.layoutTip);
			tipText = (TextView) rootView.findViewById(R.id.tvTip);

			refreshButton.setOnClickListener(this);
			listView.setOnItemClickListener(this);
			listView.setOnScrollListener(this);
			DialogUtils2.initPullToRefreshListView(getActivity(), listView);
			listView.setOnRefreshListener(this);

			startRefresh();

		}

		return rootView;
	}

	/**
	 * 启动刷新
	 */
	private void startRefresh() {
		// Marks loading for the whole startup sequence. The cached first page is shown at once
		// (type 3 shows nothing if the cache is empty). Message 2 then reaches RefreshHandler 500
		// ms later to start the real refresh.
		loading = true;
		loadPage(3);
		refreshHandler.sendEmptyMessageDelayed(2, 500);
	}

	private void showBanner(List<NewsPic> nbList) {
		// A null or empty picture list adds no header and starts no timer.
		if (nbList != null && nbList.size() > 0) {

			ArrayList<ImageView> dataSource = new ArrayList<ImageView>();
			headerView = activity.getLayoutInflater().inflate(
					R.layout.news_banner, null);
			TextView bannerTv = (TextView) headerView
					.findViewById(android.R.id.text1);
			ViewGroup viewGroup = (ViewGroup) headerView
					.findViewById(android.R.id.widget_frame);
			MyViewPager pager = (MyViewPager) headerView.findViewById(R.id.newsPager);
			int i = 0;
			// Pages are built as the last picture, then every picture, then the first picture
			// again. For pictures A, B, C the pager holds C, A, B, C, A. One indicator dot is
			// added per real picture.
			for (i = 0; i < nbList.size(); i++) {
				// The copy of the last picture goes in front of the first real page, only on the
				// first pass.
				if (i == 0) {
					ImageView imageView = new ImageView(activity);
					imageView.setScaleType(ScaleType.CENTER_CROP);
					imageView.setTag(nbList.get(nbList.size() - 1));
					ImageLoader.getInstance().displayImage(
							nbList.get(nbList.size() - 1).getImg(), imageView,
							ImageOptions.getBigImageOptions());
					dataSource.add(imageView);
				}

				ImageView imageView = new ImageView(activity);
				imageView.setScaleType(ScaleType.CENTER_CROP);
				imageView.setTag(nbList.get(i));
				ImageLoader.getInstance().displayImage(nbList.get(i).getImg(), imageView,
						ImageOptions.getBigImageOptions());
				dataSource.add(imageView);

				ImageView indicator = new ImageView(activity);
				indicator.setImageResource(R.drawable.default_ad_dot_normal);
				indicator.setPadding(10, 0, 0, 0);
				viewGroup.addView(indicator);
			}

			// A trailing copy of the first picture closes the sequence.
			ImageView imageView = new ImageView(activity);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			imageView.setTag(nbList.get(0));
			ImageLoader.getInstance().displayImage(nbList.get(0).getImg(), imageView,
					ImageOptions.getBigImageOptions());
			dataSource.add(imageView);

			BannerPagerAdapter adaper = new BannerPagerAdapter(dataSource,
					viewGroup, nbList, bannerTv, activity, pager);
			pager.setAdapter(adaper);
			// Page 1 is the first real picture, which matches the title and focused dot set below.
			pager.setCurrentItem(1);
			pager.setOnPageChangeListener(adaper);

			bannerTv.setText(nbList.get(0).getTitle());
			((ImageView) viewGroup.getChildAt(0))
					.setImageResource(R.drawable.default_ad_dot_focused);

			ScreenUtils.changeImageHW(pager, 241.0F, 491.0F);

			// The banner becomes a list header, so it shifts item positions in onItemClick and is
			// what refreshBanner's header count detects.
			listView.getRefreshableView()
					.addHeaderView(headerView);

			BannerHandler handler = new BannerHandler(this, pager, adaper);
			bannerTimer = new Timer();
			// The first page turn comes after 5 s, then one every 5 s; the task runs on the timer
			// thread and only posts to the handler.
			bannerTimer.schedule(new BannerTimerTask(this, handler), 5000, 5000);
		}

	}

	/**
	 * 从本地缓存中加载数据
	 * 
	 * @param type
	 */
	void loadPage(int type) {
		// Reads the file cached under the URL for the current channel and page (without any
		// last_aid suffix) and passes its text to handleNewsResponse. If it yields no parsable
		// list, that method takes its empty path.
		String url = ApiUrls.getNewsList(channelId, page);
		handleNewsResponse(FileUtils.file2String(FileUtils.getOffFileByUrl(url), null), type);
	}

	/**
	 * 保存新闻列表到文件缓存
	 * 
	 * @param url
	 * @param data
	 */
	void saveCache(String url, String data) {
		FileUtils.string2File(data, FileUtils.getOffFileByUrl(url));
	}

	/**
	 * @param refresh
	 *            是否为下拉刷新，否则为加载更多
	 */
	private void requestNews(final boolean refresh) {
		loading = true;
		String url = ApiUrls.getNewsList(channelId, page);
		// For load-more, the id of the last shown entity is appended as last_aid; refreshes send
		// only channel and page.
		if (!refresh && newsEntities != null && newsEntities.size() > 0) {
			NewsEntity ne = newsEntities.get(newsEntities.size() - 1);
			if (ne != null) {
				url = url + "&last_aid=" + ne.getId();
			}
		}

		// The callback keeps the refresh flag to pick type 1 or 2 on success and 4 or 5 on
		// failure.
		newsRequester.sendGet(url, new NewsRequestCallback(this, refresh));
	}

	/**
	 * 处理新闻列表分页请求结果
	 * 
	 * @param response
	 */
	void handleNewsResponse(String response, int type) {
		NewsList newsList = null;
		try {
			// Parse errors are swallowed; newsList stays null and takes the empty path below.
			newsList = JSONObject.parseObject(response, NewsList.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A non-zero error code or an empty list counts as empty. With nothing shown yet, the
		// click-to-refresh state appears, except for the startup cache read (type 3), which stays
		// silent so the network refresh can follow. With items already shown, a no-more-data tip
		// appears instead.
		if (newsList == null || newsList.getError() != 0
				|| newsList.getNewsList() == null
				|| newsList.getNewsList().size() == 0) {

			if (newsEntities == null || newsEntities.size() == 0) {
				if (type != 3) {  // loadPage调用
					showState(1);
					listView.onRefreshComplete();

				}
			} else {
				showTip(AppApplication.getApp().getString(R.string.no_more_data));
				listView.onRefreshComplete();

			}

			return;
		}

		if (newsEntities == null) {
			newsEntities = new ArrayList<NewsEntity>();
		}


		// Read ids must be loaded before markRead so that items opened earlier show as read.
		loadReadIds();
		markRead(newsList.getNewsList());

		List<NewsEntity> pageEntities = newsList.getNewsList();
		// Types 1 (refresh) and 2 (load more) come from the network and get ads. Types 3 (startup
		// cache), 4 (refresh fallback) and 5 (load-more fallback) use cached items without ads.
		// Types 0, 1, 3 and 4 replace the list and rebuild the banner. Type 3 leaves the display
		// state unchanged.
		switch (type) {
		case 0:
			newsEntities.clear();
			refreshBanner(newsList.getPicsList(), newsList.getPicPubdate());
			// insertAds runs before addAll, so it receives the list size without this page as its
			// offset, which is 0 right after the clear.
			insertAds(pageEntities);
			newsEntities.addAll(pageEntities);
			showState(3);
			break;
		case 1: // 刷新加载新闻， 刷新广告
			newsEntities.clear();
			refreshBanner(newsList.getPicsList(), newsList.getPicPubdate());
			insertAds(pageEntities);
			newsEntities.addAll(pageEntities);
			showState(3);
			break;
		case 2: // 加载更多新闻
			// Here the offset is the count already shown: with 20 items loaded, the new page is
			// treated as starting at 20.
			insertAds(pageEntities);
			newsEntities.addAll(pageEntities);
			showState(3);
			break;

		case 4: // 刷新失败 先加载缓存
			newsEntities.clear();
			refreshBanner(newsList.getPicsList(), newsList.getPicPubdate());
			newsEntities.addAll(newsList.getNewsList());
			showTip(AppApplication.getApp().getString(R.string.network_failed));
			showState(3);

			break;
		case 5: // 加载更多失败 后加载缓存
			newsEntities.addAll(newsList.getNewsList());  
			showState(3);
			showTip(AppApplication.getApp().getString(R.string.network_failed));
			break;
		case 3: // 加载缓存
			newsEntities.clear();
			refreshBanner(newsList.getPicsList(), newsList.getPicPubdate());
			newsEntities.addAll(newsList.getNewsList());
			break;
		}

		updateAdapter(type);
	}

	private void loadReadIds() {
		// Loaded once per fragment; a database failure or a null result leaves an empty list
		// rather than null.
		if (readIds == null) {
			String sql = "select * from " + DatabaseConfig.TABLE_SEE_NEWS;
			try {
				readIds = DbManager.getInstance().getSeeNews(sql, getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (readIds == null){
				readIds = new ArrayList<String>();
			}
		}
	}

	private void markRead(List<NewsEntity> newsList) {
		
		if(newsList == null || newsList.size() == 0){
			return;
		}
		
		if (readIds != null && readIds.size() > 0) {
			int size = newsList.size();
			for (int i = 0; i < size; i++) {
				// Ids are kept as strings, so the numeric id is converted with "" + id before the
				// lookup.
				if (readIds.contains("" + newsList.get(i).getId())) {
					newsList.get(i).setReadStatus(true);
				}
			}
		}
	}

	private void insertAds(List<NewsEntity> newsList) {
		if (newsList == null || newsList.size() == 0) {
			return;
		}
		// The second argument is the number of entities already in newsEntities, or 0 when it is
		// null.
		NewsListAdapter.insertAd(newsList, newsEntities == null ? 0
				: newsEntities.size());

		AppApplication.getApp().preLoadGdtNativeAd();
	}

	private void refreshBanner(List<NewsPic> nbList, String timeStamp) {

		// More than one header means a banner is present, because the pull-to-refresh list has its
		// own header. The banner is removed before a new one is added. An empty picture list
		// leaves no banner. The old banner's timer stops with it.
		if (listView.getRefreshableView().getHeaderViewsCount() > 1) {
			listView.getRefreshableView()
					.removeHeaderView(headerView);
		}
		if (bannerTimer != null) {
			bannerTimer.cancel();
		}

		showBanner(nbList);
	}

	private void updateAdapter(int type) {

		// The first call creates and attaches the adapter around newsEntities; later calls only
		// notify it. The refresh spinner is stopped either way.
		if (adapter == null) {
			adapter = new NewsListAdapter(newsEntities, activity);
			listView.setAdapter(adapter);

		} else {
			adapter.notifyDataSetChanged();
		}

		listView.onRefreshComplete();
	}

	/**
	 * 添加城市频道的头部布局
	 */
	public void initCityChannel() {
		View cityView = LayoutInflater.from(activity).inflate(
				R.layout.tab_head_cityining, null);
		TextView mostCity = (TextView) cityView
				.findViewById(R.id.textview_see_most_city);
		mostCity.setOnClickListener(new CityClickListener(this));
		// Adds another list header, which also counts toward the header totals that refreshBanner
		// and onItemClick check.
		listView.getRefreshableView().addHeaderView(cityView);
	}

	/**
	 * 设置新闻listview的空白显示 <br>
	 * type=1,显示“点击刷新”<br>
	 * type=2,显示“正在加载”<br>
	 * 其他,不显示，使其显示内容
	 */
	void showState(int type) {
		// Every branch also sets the activity's own refresh button and loading indicator; type 1
		// and the default branch end the pull-to-refresh animation, while type 2 leaves it
		// running.
		if (type == 1) {
			arrowView.setVisibility(View.GONE);
			loadingBar.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);
			if (activity != null) {
				emptyText.setText(activity
						.getString(R.string.refresh_listview_click));
			} else {
				emptyText.setText(AppApplication.getApp().getString(R.string.refresh_listview_click));
			}
			emptyText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.INVISIBLE);
			activity.refreshButton.setVisibility(View.VISIBLE);
			activity.loadingIndicator.setVisibility(View.INVISIBLE);
			listView.onRefreshComplete();

		} else if (type == 2) {

			arrowView.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.VISIBLE);
			refreshButton.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			listView.setVisibility(View.INVISIBLE);
			activity.refreshButton.setVisibility(View.INVISIBLE);
			activity.loadingIndicator.setVisibility(View.VISIBLE);

		} else {

			arrowView.setVisibility(View.GONE);
			loadingBar.setVisibility(View.GONE);
			refreshButton.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			activity.refreshButton.setVisibility(View.VISIBLE);
			activity.loadingIndicator.setVisibility(View.INVISIBLE);
			listView.onRefreshComplete();

		}
	}

	private void showTip(String str) {
		activity.refreshButton.setVisibility(View.VISIBLE);
		activity.loadingIndicator.setVisibility(View.INVISIBLE);
		// Clearing loading here means any tip also re-enables the refresh button and the automatic
		// load-more.
		loading = false;
		tipText.setText(str);
		tipLayout.setVisibility(View.VISIBLE);
		// A new Handler on the calling thread hides the tip after 2 s; each tip schedules its own
		// hide.
		new Handler().postDelayed(new HideTipRunnable(this), 2000);
		listView.onRefreshComplete();

	}

	private void showTipDelayed(String str) {
		// Shows the tip after 1 s through ShowTipRunnable, which hides it 2 s later; unlike
		// showTip, this leaves loading as it is.
		new Handler().postDelayed(new ShowTipRunnable(this, str), 1000);
	}

	@Override
	public void onDestroyView() {

		// The cached root is then detached from its old container, so onCreateView can return it
		// again without it already having a parent.
		super.onDestroyView();
		((ViewGroup) rootView.getParent()).removeView(rootView);
	}

	@Override
	public void onDestroy() {
		// Stops the banner timer so it no longer posts page turns once the fragment is gone.
		if (bannerTimer != null) {
			bannerTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 刷新数据
	 * 
	 */
	public void flushData() {
		if (listView != null) {
			// Ends any current refresh first, then shows the refreshing state and scrolls to the
			// top.
			listView.onRefreshComplete();
			listView.setRefreshing();
			listView.getRefreshableView().setSelection(0);
		}
	}

	public void exchangeData() {
		if (listView != null) {
			// Toggles between the top and the position saved when scrolling last stopped: away
			// from the top it jumps up, and at the top it returns to firstVisiblePosition.
			if (listView.getRefreshableView()
					.getFirstVisiblePosition() != 0) {
				listView.getRefreshableView().setSelection(0);
			} else {
				listView.getRefreshableView()
						.setSelection(firstVisiblePosition);
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A refresh always restarts at page 0, which also makes NewsRequestCallback save the
		// result to the cache.
		page = 0;
		requestNews(true);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		// Past page 200 no request is sent; only a delayed tip is shown.
		if (page > 200) {
			showTipDelayed(AppApplication.getApp().getString(R.string.newslist_retry_last));
		} else {
			requestNews(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		NewsEntity entity = null;
		// List positions include the headers: the pull-to-refresh header and, when present, the
		// banner. With two headers, position 3 maps to entity 1; with one header, it maps to
		// entity 2.
		if (listView.getRefreshableView().getHeaderViewsCount() == 2) {
			entity = newsEntities.get(position - 2);
		} else {
			entity = newsEntities.get(position - 1);
		}
		// A null slot becomes an empty entity, so the launch and bookkeeping below still have an
		// object to use.
		if (entity == null) {
			entity = new NewsEntity();
		}

		if (entity.isTopic()) {
			Intent intent = new Intent(activity, TopicListActivity.class);
			intent.putExtra("sid", entity.getId() + "");
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, DetailsActivity.class);
			intent.putExtra("news", entity);
			activity.startActivity(intent);
		}

		// The opened id is recorded in memory, in the database and on the entity, so it stays
		// marked as read after reloads.
		String sql = "insert into " + DatabaseConfig.TABLE_SEE_NEWS + " values('"
				+ entity.getId() + "');";
		readIds.add("" + entity.getId());
		DbManager.getInstance().changeData(getActivity(), sql);
		entity.setReadStatus(true);

		// Disables the tapped row's title and, if present, its author view at once, without
		// waiting for the adapter to rebind.
		TextView newsTitle = (TextView) view
				.findViewById(R.id.titleView);
		if (newsTitle != null) {
			newsTitle.setEnabled(false);
		}
		
		if(newsTitle != null){
			
			TextView tvAuthor = (TextView) view.findViewById(R.id.tv_author);
			if(tvAuthor != null){
				tvAuthor.setEnabled(false);
			}
			
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.button_tip_ok:
			if (dialog != null) { //放弃登录
				dialog.dismiss();
			}
			break;
		case R.id.login_layout:
			v.getContext()
					.startActivity(
							new Intent(v.getContext(), LoginActivity.class));
			if (loginDialog != null && loginDialog.isShowing()) {
				loginDialog.dismiss();
			}
			break;
		case R.id.ivXiaoMi:
			// Login opens when there is no user info or the user is not logged in.
			if (AppApplication.getApp().getUserInfo() == null
					|| !AppApplication.getApp().isLogin()) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				// 小觅
				startActivity(new Intent(getActivity(), XiaoMiActivity.class));
			}
			break;
		case R.id.btn_refresh_listview:
			// Ignored while loading, so no second load starts; otherwise it reruns the startup
			// sequence and refreshes the user info.
			if (!loading) {
				startRefresh();
				refreshUserInfo();
			}
			break;
		case R.id.search_img_btn:
			if (activity != null) {

				activity.startActivity(new Intent(getActivity(),
						SearchActivity.class));
			}
			break;
		}
	}

	private void refreshUserInfo() {
		// Only a logged-in user whose info is not yet flushed is refreshed; the listener updates
		// the activity on completion.
		if (AppApplication.getApp().isLogin()
				&& !AppApplication.getApp().getUserInfo().isFlush()) {
			LoginHelper.flushUserInfo(activity, false,
					new UserInfoFlushListener(this));
		}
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
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {

			// Positions are saved only when scrolling stops; loadVisibleImages and exchangeData
			// read them.
			firstVisiblePosition = listView.getRefreshableView()
					.getFirstVisiblePosition();
			lastVisiblePosition = listView.getRefreshableView()
					.getLastVisiblePosition();

			// At the end of the list, and when neither refreshing nor loading, load-more starts
			// through the same path as a pull-up. Otherwise, if a fling put the adapter into
			// fast-scroll mode, that mode is cleared and images for the visible rows are loaded.
			if (atListEnd && !listView
					.isRefreshing() && !loading) {
				atListEnd = false;
				listView.showFootView();
				onPullUpToRefresh(listView);
			} else if (adapter.isFastScroll()) {
				adapter.setFastScroll(false);
				loadVisibleImages();
			}

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// 监听是否滑到底部
		if (totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
			// Example: 20 items with first 15 and 4 visible gives 19 >= 19, so the end is reached.
			atListEnd = true;
		} else {
			atListEnd = false;
		}

		// 检测快速滚动
		if (firstVisibleItem != lastFirstVisible) {
			// A change of the first visible row within 200 ms of the previous change switches the
			// adapter to fast-scroll mode; onScrollStateChanged clears it when scrolling stops.
			long currenttime = System.currentTimeMillis();
			if (!adapter.isFastScroll()) {
				if (currenttime - lastScrollTime <= 200) {
					adapter.setFastScroll(true);
				}
			}
			lastFirstVisible = firstVisibleItem;
			lastScrollTime = currenttime;
		}

	}

	private void loadVisibleImages() {
		// 可见范围前后各多加载两项
		int end = Math.min(adapter.getCount(), lastVisiblePosition + 2);
		// Starts two rows before the saved first position and stops before lastVisiblePosition +
		// 2, clamped to 0 and the adapter count. Example: first 5, last 9 and 30 items scan
		// indexes 3 to 10.
		int start = firstVisiblePosition - 2;
		start = start <= 0 ? 0 : start;
		for (int i = start; i < end; i++) {
			NewsEntity entity = adapter.getItem(i);
			List<String> picList = entity.getPicList();
			if (picList != null && picList.size() != 0) {
				for (int j = 0; j < picList.size(); j++) {
					// Rows are found by a view tag equal to the picture URL; views not on screen
					// return null and are skipped.
					ImageView iv = (ImageView) listView
							.findViewWithTag(picList.get(j));
					if (iv != null) {
						adapter.loadImage(iv, picList.get(j));
					}
				}

			}
		}
	}
}
