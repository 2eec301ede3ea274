/*
 * Shows a paged, pull-to-refresh list of image posts fetched as JSON over HTTP and opens a detail
 * screen for a tapped item. loadData requests one page, parses it into ImageBean, tags each
 * ImgList with a layout type and appends it to the images list that the adapter renders. Each good
 * response is also written to an offline file, and loadCachedList reads that file back when a
 * refresh fails while nothing is shown. Paging is driven by page and requestInFlight, advanced
 * from the last-item, pull-up and scroll-idle callbacks and capped at ten pages. setViewState
 * switches between the loading, error and list views and also updates the host MainActivity's
 * refresh button and loading indicator.
 */
package com.norrano.news.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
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

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.ImagesDetail;
import com.norrano.news.ImagesDetail_h5;
import com.norrano.news.MainActivity;
import com.norrano.news.R;
import com.norrano.news.adapter.ImageListAdapter;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.ImageBean;
import com.norrano.news.bean.ImgList;
import com.norrano.news.config.AppConfig;
import com.norrano.news.utils.DialogUtils2;
import com.norrano.news.utils.FileUtils;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImageListFragment extends Fragment implements Callback,
		OnClickListener, OnScrollListener, OnItemClickListener, OnLastItemVisibleListener,
		OnRefreshListener2<ListView> {

	@ViewInject(R.id.refreshlistview)
	private PullToRefreshListView refreshListView;

	@ViewInject(R.id.toast_layout)
	private RelativeLayout toastLayout;
	@ViewInject(R.id.toast_text)
	private TextView toastText;
	@ViewInject(R.id.progressBar)
	ProgressBar progressBar;
	@ViewInject(R.id.imageview_loading)
	ImageView loadingImage;
	@ViewInject(R.id.message_text)
	TextView messageText;
	@ViewInject(R.id.button_message_retry)
	ImageView retryButton;

	ImageListAdapter adapter;
	/**
	 * First visible row, recorded each time scrolling settles; exchangeData jumps back to it.
	 */
	int savedScrollPosition;
	/**
	 * Page number of the latest request, starting at 1; a refresh resets it to 1, and requests are
	 * made only up to page 10.
	 */
	private int page = 1;
	/**
	 * Set by onScroll when the end of the list is in view, and consumed by onScrollStateChanged
	 * once scrolling stops.
	 */
	private boolean isAtBottom;

	MainActivity mainActivity;

	/**
	 * Backing list shared with the adapter; it is cleared only by a successful refresh, and loads
	 * and cache reads append to it.
	 */
	List<ImgList> images;
	private Handler handler;
	private View rootView;
	/**
	 * True from the start of loadData until its success or failure callback runs; extra page loads
	 * wait while it is set.
	 */
	boolean requestInFlight;
	private boolean cacheLoading;

	@Override
	public void onAttach(Activity activity) {
		// The host must be a MainActivity, or this cast throws; setViewState and the request
		// callbacks drive its refreshButton and loadingIndicator.
		this.mainActivity = (MainActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is reused when the view is recreated, so the list, adapter and items
		// survive; onDestroyView detaches it so it can join a new container.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_image_list, container,
					false);
			// initViews creates the adapter, so it has to run before setAdapter below.
			initViews(rootView);
			refreshListView = (PullToRefreshListView) rootView
					.findViewById(R.id.refreshlistview);
			refreshListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
			refreshListView.setOnItemClickListener(this);
			refreshListView.setOnRefreshListener(this);
			refreshListView.setOnLastItemVisibleListener(this);
			refreshListView.setOnScrollListener(this);
			refreshListView.setAdapter(adapter);
			DialogUtils2.initPullToRefreshListView(getActivity(),
					refreshListView);
		}
		// The handler must exist before loadData, because the callbacks call showToast, which
		// posts the delayed hide message.
		handler = new Handler(this);
		loadData(true);
		return rootView;
	}

	private void initViews(View view) {
		ViewUtils.inject(this, view);
		images = new ArrayList<ImgList>();
		adapter = new ImageListAdapter(images, getActivity());
		retryButton.setOnClickListener(this);
	}

	private void loadData(final boolean isRefresh) {
		// A refresh always loads page 1.
		if (isRefresh) {
			page = 1;
		}
		requestInFlight = true;
		final String url = "http://api.newsapp.example/api/app/pic_list.php?plat=android&proct=tiantiantansuo_app&apiCode=1&page="
				+ page;
		HttpHelper.getHttputils().send(
				HttpMethod.GET,
				url, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// On a first load with nothing shown, the full-page loading view appears;
						// otherwise only the activity's indicator spins.
						if (isRefresh && images.size() == 0) {
							setViewState(2);
						} else {
							mainActivity.refreshButton.setVisibility(View.INVISIBLE);
							mainActivity.loadingIndicator.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						requestInFlight = false;
						// A failed later page is asked for again next time.
						if (!isRefresh) {
							page--;
						}
						// A refresh that fails with an empty list falls back to the offline copy.
						// Otherwise the current items stay (state 3), or, when the list is empty,
						// the network-error view with retry is shown (state 1).
						if (!isRefresh || images.size() != 0) {
							if (images.size() != 0) {
								setViewState(3);
							} else {
								setViewState(1);
							}
						} else {
							loadCachedList();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						requestInFlight = false;

						ImageBean bean = null;
						try {
							bean = JSONObject.parseObject(responseInfo.result,
									ImageBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// A parse failure, an error field other than "0", or a missing or empty
						// list all count as a server error.
						if (bean == null || !"0".equals(bean.getError())
								|| bean.getImglist() == null
								|| bean.getImglist().size() <= 0) {
							setViewState(4);
							showToast(AppApplication.getApp().getString(
									R.string.server_error));
							return;
						}
						setViewState(3);
						// The page is kept as the offline copy that loadCachedList reads.
						FileUtils.string2File(responseInfo.result, FileUtils.getOffFileByUrl(url));
						// The list is cleared only after a good response, so the old items stay
						// visible when a refresh fails.
						if(isRefresh){
							saveRefreshTime();
							images.clear();
						}
						images.addAll(bean.getImglist());

						// Items with imageType "1" or imgSum "1" get type 1; the rest alternate
						// between 2 and 3, counted per page. For a page A(imgSum "1"), B, C, D
						// this gives A=1, B=2, C=3, D=2.
						int i = 0;
						for (int index = 0; index < bean.getImglist().size(); index++) {
							ImgList img = bean.getImglist().get(index);
							if (img.getImageType().equals("1")) {
								img.setType(1);
							} else if (img.getImgSum().equals("1")) {
								img.setType(1);
							} else if (i % 2 == 0) {
								i++;
								img.setType(2);
							} else {
								i++;
								img.setType(3);
							}
						}
						adapter.notifyDataSetChanged();

					}
				});
	}

	/**
	 * 加载缓存的图片列表
	 */
	final void loadCachedList() {
		// State 3 also ends the pull-to-refresh animation before the file is read.
		setViewState(3);
		this.cacheLoading = true;
		File file = FileUtils
				.getOffFileByUrl("http://api.newsapp.example/api/app/pic_list.php?plat=android&proct=tiantiantansuo_app&apiCode=1&page="
						+ page);
		if (file == null && images.size() == 0) {
			refreshListView.onRefreshComplete();
			showToast(AppApplication.getApp().getString(
					R.string.image_list_load_fail));
			setViewState(1);
		} else {

			// When the cache parses, this message is replaced below by the cached-data text.
			showToast(AppApplication.getApp().getString(
					R.string.image_list_load_fail));

			mainActivity.refreshButton.setVisibility(View.VISIBLE);
			mainActivity.loadingIndicator.setVisibility(View.INVISIBLE);
			String answer = FileUtils.file2String(file, null);
			if (answer == null || "".equals(answer)) {
				showToast(AppApplication.getApp().getString(
						R.string.image_list_load_fail));
				if (this.images.size() == 0) {
					setViewState(1);
				} else {
					setViewState(3);
				}
			} else {
				ImageBean bean = null;
				try {
					bean = JSONObject.parseObject(answer,
							ImageBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bean == null || !bean.getError().equals("0")) {
					showToast(AppApplication.getApp().getString(
							R.string.image_list_load_fail));
					if (this.images.size() == 0) {
						setViewState(1);
					} else {
						setViewState(3);
					}

				} else {
					// The items are appended without clearing; onFailure calls this method only
					// after a refresh fails while the list is empty.
					this.images.addAll(bean.getImglist());
					int i = 0;
					for (int index = 0; index < bean.getImglist().size(); index++) {
						ImgList img = bean.getImglist().get(index);
						if (img.getImageType().equals("1")) {
							img.setType(1);
						} else if (img.getImgSum().equals("1")) {
							img.setType(1);
						} else if (i % 2 == 0) {
							i++;
							img.setType(2);
						} else {
							i++;
							img.setType(3);
						}
					}
					showToast(AppApplication.getApp().getString(
							R.string.loadcachedata));
					adapter.notifyDataSetChanged();
				}
			}
			refreshListView.onRefreshComplete();
		}
	}

	/**
	 * 保存最后刷新时间
	 */
	final void saveRefreshTime() {
		// If the application context is null, nothing is saved.
		Context context = AppApplication.getApp();
		if (context != null) {
			SharedPreferences preferences = context.getSharedPreferences(
					AppConfig.configFileName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			Date currTime = new Date();
			// The time is stored as epoch milliseconds in string form; commit writes it
			// synchronously.
			editor.putString(AppConfig.picUpdateDateKey,
					String.valueOf(currTime.getTime()));
			editor.commit();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * 1: network error, 2: loading, 4: loading error, otherwise: list shown
	 */
	private void setViewState(int viewState) {
		// Callers pass 3 for the plain list state. Every branch, like the final line, ends any
		// running pull-to-refresh animation.
		if (viewState == 1){
			loadingImage.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			retryButton.setVisibility(View.VISIBLE);
			messageText.setText(AppApplication.getApp().getString(R.string.error_view_network_error_click_to_refresh));
			messageText.setVisibility(View.VISIBLE);
			mainActivity.refreshButton.setVisibility(View.VISIBLE);
			mainActivity.loadingIndicator.setVisibility(View.INVISIBLE);
		}else if(viewState == 2){
			loadingImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.GONE);
			messageText.setVisibility(View.GONE);
			mainActivity.loadingIndicator.setVisibility(View.VISIBLE);
			mainActivity.refreshButton.setVisibility(View.INVISIBLE);
		}else if(viewState == 4){
			loadingImage.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			retryButton.setVisibility(View.VISIBLE);
			messageText.setText(AppApplication.getApp().getString(R.string.error_view_loading_error_click_to_refresh));
			messageText.setVisibility(View.VISIBLE);
			mainActivity.refreshButton.setVisibility(View.VISIBLE);
			mainActivity.loadingIndicator.setVisibility(View.INVISIBLE);
		}else{
			loadingImage.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			retryButton.setVisibility(View.GONE);
			messageText.setVisibility(View.GONE);
			mainActivity.refreshButton.setVisibility(View.VISIBLE);
			mainActivity.loadingIndicator.setVisibility(View.INVISIBLE);
		}
		refreshListView.onRefreshComplete();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions are one ahead of images, so position 1 is images.get(0). imageType "0"
		// opens ImagesDetail and any other value opens ImagesDetail_h5; both receive the item
		// under "imgList".
		if (images.get(position - 1).getImageType().equals("0")) {
			Intent intent = new Intent(getActivity(), ImagesDetail.class);
			intent.putExtra("imgList", images.get(position - 1));
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.activity_left_in,
					R.anim.activity_alpha_out);
		} else {
			Intent intent = new Intent(getActivity(), ImagesDetail_h5.class);
			intent.putExtra("imgList", images.get(position - 1));
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.activity_left_in,
					R.anim.activity_alpha_out);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_message_retry:
			// Retry starts again from page 1.
			loadData(true);
			break;
		}
	}

	private void showToast(String str) {
		toastLayout.setVisibility(View.VISIBLE);
		toastText.setText(str);
		// Message 0 hides the overlay after two seconds; handleMessage processes it.
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	private void hideToast() {
		if (toastLayout != null) {
			toastLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) rootView.getParent()).removeView(rootView);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			hideToast();
			break;
		case 2:
			ToastUtils.makeText(AppApplication.getApp().getString(
					R.string.end_of_list));
			// Ends the footer animation left running by a pull-up past the last page.
			refreshListView.onRefreshComplete();
			break;
		}
		// Returning false lets the Handler run its own handleMessage as well.
		return false;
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
		// The page counter keeps growing past 10 and is only reset by a refresh. Like the
		// scroll-idle auto-load, this waits while a refresh or request is running.
		if (refreshListView.isRefreshing() || requestInFlight) {
			return;
		}
		page++;
		// For example, at page 10 the counter becomes 11 and no request is made.
		if (page <= 10) {
			loadData(false);
		}
	}

	/**
	 * 刷新数据
	 */
	public void flushData() {
		if (refreshListView != null && !refreshListView.isRefreshing()) {
			// Any previous refresh state is ended first; setRefreshing then shows the refresh
			// header, and the list jumps to the top.
			refreshListView.onRefreshComplete();
			refreshListView.setRefreshing();
			refreshListView.getRefreshableView().setSelection(0);
		}

	}

	/**
	 * 交换数据
	 */
	public void exchangeData() {
		if (refreshListView != null
				&& refreshListView.getRefreshableView() != null) {
			// Toggles the view: away from the top it jumps to row 0, and at the top it returns to
			// the row saved when scrolling last settled.
			if (refreshListView.getRefreshableView()
					.getFirstVisiblePosition() != 0)
				refreshListView.getRefreshableView().setSelection(0);
			else {
				refreshListView.getRefreshableView().setSelection(
						savedScrollPosition);
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down always restarts from page 1 (loadData resets it for a refresh).
		loadData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		// Past page 10 nothing is fetched; message 2, sent a second later, shows the end-of-list
		// toast and closes the footer.
		if (page > 10) {
			handler.sendEmptyMessageDelayed(2, 1000);
		} else {
			loadData(false);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			savedScrollPosition = refreshListView.getRefreshableView()
					.getFirstVisiblePosition();
			if (isAtBottom && !refreshListView.isRefreshing()
					&& !requestInFlight) {
				// The flag is cleared before loading so that one settle at the bottom triggers
				// only one page load.
				isAtBottom = false;
				refreshListView.showFootView();
				onPullUpToRefresh(refreshListView);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The end counts as reached one row early. For example, first 5 + visible 10 = 15 >= 16 -
		// 1, so a 16-row list is at the bottom.
		if (totalItemCount > 0
				&& (firstVisibleItem + visibleItemCount >= totalItemCount - 1)) {
			isAtBottom = true;
		} else {
			isAtBottom = false;
		}
	}
}
