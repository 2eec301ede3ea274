/*
 * Shows one news article: onCreate reads the NewsEntity passed in the activity intent, and
 * onCreateView builds the header, list and WebView once and requests the detail. renderContent
 * later fills the title, counts and HTML from the response cached on disk. Laud/stamp, favourite
 * and share actions all go through onClick: favourites toggle a row in a local table and report
 * additions to the server, while laud/stamp state comes from a local table and allows a single
 * vote. The helper callbacks and handlers in this package read and write the package-private
 * fields directly, so those fields are state shared with them. Reaching the bottom of the article
 * fetches share data once, which fills the list with hot comments, and shows a share bubble at
 * most once a day.
 */
package com.norrano.news.forum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.AboutDetailActivity;
import com.norrano.news.R;
import com.norrano.news.adapter.CommentAdapter3;
import com.norrano.news.adapter.NewsAdapter;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.Comment;
import com.norrano.news.bean.NewsContent;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.bean.ShareGridBean;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.config.AppConfig;
import com.norrano.news.config.DensityUtils;
import com.norrano.news.config.TimeUtils;
import com.norrano.news.db.DatabaseConfig;
import com.norrano.news.db.DbManager;
import com.norrano.news.callback.CommentHost;
import com.norrano.news.utils.AnimUtils;
import com.norrano.news.utils.DialogUtils2;
import com.norrano.news.utils.FileUtils;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.LogUtils;
import com.norrano.news.utils.PrefUtils;
import com.norrano.news.utils.ScreenUtils;
import com.norrano.news.utils.ShareUtils;
import com.norrano.news.utils.ToastUtils;
import com.norrano.news.view.LoadView;
import com.norrano.news.view.MyWebView;
import com.norrano.news.view.OnScrollBottomListener;

import java.io.File;

@SuppressLint("JavascriptInterface")
public class NewsDetailFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnScrollBottomListener {

	/**
	 * Set in onAttach, which runs before onCreate; onCreate needs it to read the intent.
	 */
	Activity activity;
	LoadView loadView;
	private ViewGroup rootView;
	/**
	 * The favourite button belongs to the activity layout, not to this fragment's;
	 * FavStatusCallback and collectNews swap its icon.
	 */
	ImageView collectButton;
	private ImageView shareButton;

	MyWebView webView;

	ListView mainListView;

	private View emptyView;
	private View headerView;

	/**
	 * titleView, sectionView and sourceView come from the fragment layout, laudView and stampView
	 * from the list header, and commentCountView from the activity layout.
	 */
	TextView titleView, sectionView, sourceView;
	TextView laudView, stampView, commentCountView;

	LinearLayout bottomLayout;

	/**
	 * Null until ShareDataCallback parses a response; while it is null the more-share button
	 * fetches instead of opening the dialog.
	 */
	ShareGridBean shareBean;

	/**
	 * Set at the start of every loadShareData call, even for guide-soft articles that then skip
	 * the request, so onScrollBottom triggers the fetch at most once.
	 */
	private boolean shareRequested;

	CommentAdapter3 commentAdapter;

	TranslateAnimation inAnimation, outAnimation;

	/** 正文字号（AppConfig.textSizeLevel 0-4）对应的网页文字缩放百分比 */
	static final int[] TEXT_ZOOMS = { 85, 100, 115, 130, 150 };

	/**
	 * Vote state: -1 none known, 0 lauded, 1 stamped. LaudStatusCallback sets it; renderContent
	 * reads it for the counts and sendLaudStamp reads it to block a second vote.
	 */
	int laudState = -1;
	/**
	 * When false, onBackPress reloads the article HTML instead of leaving; this class only ever
	 * sets it back to true.
	 */
	boolean contentShown = true;

	/**
	 * Set by DetailHandler once content loaded without error.
	 */
	boolean loaded;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shared HttpUtils used for the detail, laud/stamp and collection requests; share data
		// uses the no-cache variant instead.
		httpUtils = HttpHelper.getHttputils();

		// A missing extra gives an empty NewsEntity, so later getId calls do not hit null.
		newsEntity = (NewsEntity) activity.getIntent().getSerializableExtra(
				"news");
		if (newsEntity == null) {
			newsEntity = new NewsEntity();
		}

		// Publishes the article id, and type 1, in static AppConfig fields for code that reads
		// them later.
		AppConfig.shareArticleId = newsEntity.getId() + "";
		AppConfig.shareArticleType = 1 + "";
	}

	/**
	 * Parsed detail; it stays null until renderContent succeeds, and several methods return early
	 * or skip work while it is null.
	 */
	NewsContent newsContent;

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		// The hosting activity must implement NewsContentReceiver or this cast throws
		// ClassCastException; renderContent hands it the parsed content.
		host = (NewsContentReceiver) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The views are built and the detail requested only on the first call; later calls return
		// the same rootView with its state. initViews must run before initWebSettings because it
		// assigns webView.
		if (rootView == null) {
			rootView = (ViewGroup) inflater.inflate(
					R.layout.fragment_news_detail, null);
			initViews(rootView);
			initWebSettings();
			loadDetail();

		}

		return rootView;
	}

	/**
	 * Passes the collect-table query and the article id to DbManager, which reports the result to
	 * FavStatusCallback.
	 */
	private void loadFavoriteStatus() {
		DbManager manager = DbManager.getInstance();
		String sql = "select * from " + DatabaseConfig.TABLE_COLLECT;
		if (newsEntity != null)
			manager.getDataState(activity, sql, newsEntity.getId() + "",
					new FavStatusCallback(this));
	}

	/**
	 * Queries the laud table by article id; LaudStatusCallback receives the result and sets
	 * laudState and the vote icons.
	 */
	final void loadLaudStatus() {
		DbManager manager = DbManager.getInstance();
		String sql = "select * from " + DatabaseConfig.TABLE_LAUD + " where _id="
				+ newsEntity.getId();
		manager.queryData_news_laud(activity, sql, new LaudStatusCallback(this));
	}

	private HttpUtils httpUtils;

	NewsContentReceiver host;

	NewsEntity newsEntity;

	/**
	 * Created together with the fragment, so the Handler binds to the looper of the thread
	 * constructing it; DetailHandler reacts to message 1.
	 */
	Handler handler = new DetailHandler(this);

	private void loadDetail() {

		// The same detail URL keys the disk file that cacheContent writes and renderContent reads.
		String url = ApiUrls.getNewsDetail(newsEntity.getId());

		// NewsContentCallback handles the response; clicking the error page calls this method
		// again to retry.
		httpUtils.send(HttpMethod.GET, url, new NewsContentCallback(this));

	}

	/**
	 * Saves the raw response under a file derived from the URL; renderContent reads that file
	 * back, so the response must be cached before rendering.
	 */
	final void cacheContent(String url, String result) {
		File file = FileUtils.getOffFileByUrl(url);
		FileUtils.string2File(result, file);
	}

	/**
	 * Copies the share image and comment count into newsEntity so a later favourite stores them; a
	 * non-numeric count makes parseInt throw.
	 */
	void applyNewsMeta(NewsContent newsContent) {
		newsEntity.setPicOne(newsContent.getShareImg());
		newsEntity.setCommentNum(Integer.parseInt(newsContent.getCommentSum()));
	}

	/**
	 * Renders from the cached file rather than from a response object, so cacheContent must
	 * already have run for this article id.
	 */
	final void renderContent() {
		File file = FileUtils.getOffFileByUrl(ApiUrls.getNewsDetail(newsEntity
				.getId()));
		if (file == null) {
			loadView.showErrorPage(AppApplication.getApp().getString(
					R.string.tip_service_error));
			return;
		}
		String jsonString = FileUtils.file2String(file, null);

		// An empty cache, a parse failure (caught, leaving newsContent unchanged) or a non-zero
		// error code all end on the error page.
		if (jsonString != null && !"".equals(jsonString)) {
			try {
				newsContent = JSONObject.parseObject(jsonString,
						NewsContent.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (newsContent != null && newsContent.getError() == 0) {
				// The activity receives the content before any view is filled.
				host.sendResult(newsContent);

				titleView.setText(newsContent.getTitle());
				sectionView.setText(TimeUtils.getSection(newsContent
						.getPublishTime()));

				commentCountView.setText(newsContent.getCommentSum() + "条评论");
				// The count matching a known vote gets one added. Example: laud "12" with
				// laudState 0 shows 13, and the stamp count stays as sent.
				if (laudState == 0) {
					laudView.setText(Integer.parseInt(newsContent.getLaud()) + 1
							+ "");
					stampView.setText(newsContent.getStamp());
				} else if (laudState == 1) {
					laudView.setText(newsContent.getLaud());
					stampView.setText(Integer.parseInt(newsContent.getStamp())
							+ 1 + "");
				} else {
					laudView.setText(newsContent.getLaud());
					stampView.setText(newsContent.getStamp());
				}

				// Null base URL with CONTENT_POLICY prefixed to the body; FontSizeHandler and
				// onBackPress build the page with the same call.
				webView.loadDataWithBaseURL(null, MyWebView.CONTENT_POLICY
						+ newsContent.getWebContent(), "text/html", "utf-8", null);

				applyNewsMeta(newsContent);
			} else {
				loadView.showErrorPage(AppApplication.getApp().getString(
						R.string.tip_service_error));
			}
		} else {
			loadView.showErrorPage(AppApplication.getApp().getString(
					R.string.tip_service_error));
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebSettings() {

		WebSettings wSet = webView.getSettings();

		wSet.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// JavaScript has to stay enabled for injectImageScript to run.
		wSet.setJavaScriptEnabled(true);
		// Network images are blocked during loading; nothing in this class unblocks them.
		wSet.setBlockNetworkImage(true);

		webView.setBackgroundResource(R.color.transparent);

		// The level indexes TEXT_ZOOMS, so it must lie between 0 and 4; level 2 gives 115 percent.
		wSet.setTextZoom(TEXT_ZOOMS[AppConfig.textSizeLevel]);
		wSet.setSupportZoom(false);
		wSet.setBuiltInZoomControls(false);

		// NewsWebViewClient receives this fragment and so can reach its shared fields.
		webView.setWebViewClient(new NewsWebViewClient(this));
		webView.setWebChromeClient(new WebChromeClient());

	}

	private void initViews(ViewGroup container) {

		// The header holds the share buttons, laud/stamp views, related-news list and progress
		// bar, and becomes the main list's header row.
		headerView = activity.getLayoutInflater().inflate(
				R.layout.header_newsdetail, null);

		View hotShareButton = headerView
				.findViewById(R.id.share_this_article_btn_hot);
		View favoriteShareButton = headerView
				.findViewById(R.id.share_this_article_btn_favorite);
		View qqShareButton = headerView
				.findViewById(R.id.share_this_article_btn_qq);
		emptyView = headerView.findViewById(R.id.empty_comment);

		mainListView = (ListView) container
				.findViewById(R.id.pullToRefreshListView);

		// Added before any adapter is set, which older Android versions require for addHeaderView.
		mainListView.addHeaderView(headerView);

		bottomLayout = (LinearLayout) container.findViewById(R.id.btnpanel);
		loadView = (LoadView) container.findViewById(R.id.loadView);

		titleView = (TextView) container.findViewById(R.id.title);
		sectionView = (TextView) container.findViewById(R.id.section);
		sourceView = (TextView) container.findViewById(R.id.author);
		webView = (MyWebView) container.findViewById(R.id.content);
		laudView = (TextView) headerView.findViewById(R.id.btn_laud);
		stampView = (TextView) headerView.findViewById(R.id.btn_stamp);

		aboutListView = (ListView) headerView
				.findViewById(R.id.pullToRefreshListView2);

		aboutLayout = headerView.findViewById(R.id.about);

		progressBar = (ProgressBar) headerView.findViewById(R.id.progressbar);

		mainListView.setOnItemClickListener(new ItemClickListener(this));

		hotShareButton.setOnClickListener(this);
		favoriteShareButton.setOnClickListener(this);
		qqShareButton.setOnClickListener(this);
		headerView.findViewById(R.id.share_this_article_btn_more).setOnClickListener(this);
		headerView.findViewById(R.id.listview_header_tv).setOnClickListener(this);

		aboutListView.setOnItemClickListener(this);
		loadView.setErrorPageClickListener(this);
		laudView.setOnClickListener(this);
		stampView.setOnClickListener(this);

		outAnimation = AnimUtils.getOutScreenTop();
		inAnimation = AnimUtils.getInScreenTop();

		outAnimation.setAnimationListener(new OutAnimationListener(this));
		inAnimation.setAnimationListener(new InAnimationListener(this));

		// Category 1 hides the bottom panel and skips the scroll animation; every other category
		// gets ScrollAnimListener. The bottom-scroll listener below is set in both cases.
		if (newsEntity != null
				&& newsEntity.getNewsCategoryId() == 1) {
			bottomLayout.setVisibility(View.GONE);
		} else
			webView.setOnMyScrollListener(new ScrollAnimListener(this));
		webView.setOnScrollBottomListener(this);

		// These views come from the activity's layout, which must contain them; collectButton has
		// to exist before loadFavoriteStatus runs.
		commentCountView = (TextView) activity.findViewById(R.id.btn_comment);
		shareButton = (ImageView) activity.findViewById(R.id.btn_share);
		shareButton.setOnClickListener(this);
		collectButton = (ImageView) activity.findViewById(R.id.btn_favorite);
		collectButton.setOnClickListener(this);
		loadFavoriteStatus();
	}

	/**
	 * The script gives every img its index in a myid attribute and joins all src values with
	 * commas; a click passes that list and the index to window.imagelistner.openImage.
	 */
	final void injectImageScript() {
		webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\");var imgurl=''; for(var i=0;i<objs.length;i++)  {imgurl+=objs[i].src+',';objs[i].setAttribute('myid',''+i);objs[i].onclick=function()      {  var myid=this.getAttribute('myid');  window.imagelistner.openImage(imgurl,myid);      }  }})()");
	}

	/**
	 * Asks the activity to change its UI first, then shows related news unless the article is
	 * guide-soft. The related list sits inside the header, so its height is set from its children.
	 * Clearing the main adapter leaves only the header until ShareDataCallback supplies comments.
	 */
	final void showAboutNews() {
		((CommentHost) activity).changeUI();
		if (newsEntity == null || newsEntity.isGuideSoft())
			return;
		if (newsContent != null && newsContent.getAboutNews() != null
				&& newsContent.getAboutNews().size() > 0) {
			aboutLayout.setVisibility(View.VISIBLE);
			NewsAdapter adapter = new NewsAdapter(newsContent.getAboutNews(),
					activity);
			aboutListView.setAdapter(adapter);
			ScreenUtils.setListViewHeightBasedOnChildren(aboutListView);
		}
		mainListView.setAdapter(null);
		mainListView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The cases from btn_cancle through tv_share_weixin_sns come from the share dialog view,
		// which gets this listener; each one shares and then dismisses the dialog.
		case R.id.btn_cancle:
			shareDialog.dismiss();
			break;
		case R.id.tv_share_weixin:
			ShareUtils.shareByWeChat(activity, newsContent,
					AppConfig.weChatTimeline);
			shareDialog.dismiss();
			break;
		case R.id.tv_share_sina:
			ShareUtils.shareSinaWeiBo(getActivity(), newsContent, true);

			shareDialog.dismiss();
			break;
		case R.id.tv_share_qq:
			ShareUtils.shareByQQ(newsContent, activity);
			shareDialog.dismiss();
			break;
		case R.id.tv_share_qzone:
			ShareUtils.shareByQZ(newsContent, activity);
			shareDialog.dismiss();
			break;
		case R.id.tv_share_weixin_sns:
			ShareUtils.shareByWeChat(activity, newsContent,
					AppConfig.weChatSession);
			shareDialog.dismiss();
			break;
		case R.id.btn_laud:
			sendLaudStamp(laudView);
			break;
		case R.id.btn_stamp:
			sendLaudStamp(stampView);
			break;
		case R.id.btn_share:
			showShareDialog(false);

			break;
		case R.id.share_this_article_btn_more:
			// The first tap only fetches share data; once shareBean exists, a tap opens the
			// dialog.
			if (shareBean == null) {
				loadShareData();

			} else {
				showShareDialog(false);
			}

			break;

		// Button inside the share bubble.
		case R.id.btn_share_par:
			showShareDialog(false);

			break;
		// Header shortcuts share directly without opening the dialog.
		case R.id.share_this_article_btn_hot:
			ShareUtils.shareByWeChat(activity, newsContent,
					AppConfig.weChatTimeline);
			break;
		case R.id.share_this_article_btn_favorite:
			ShareUtils.shareByWeChat(activity, newsContent,
					AppConfig.weChatSession);
			break;
		case R.id.share_this_article_btn_qq:
			ShareUtils.shareByQQ(newsContent, activity);
			break;
		case R.id.btn_favorite:
			collectNews();
			break;
		// Retry from the error page.
		case R.id.loadview_errorpage:
			loadDetail();
			break;
		case R.id.listview_header_tv:
			// Sends message 1 to the host activity's handler; the case then falls into default,
			// which only breaks.
			if (activity != null) {
				((CommentHost) activity).getHandler().sendEmptyMessage(1);
			}
		default:
			break;
		}
	}

	/**
	 * A request goes out only while laudState is -1, allowing one vote per article. The tapped
	 * view picks the laud request or, with an extra act parameter, the stamp request, and
	 * LaudCallback receives that view to update it.
	 */
	private void sendLaudStamp(TextView view) {
		if (laudState == 0) {
			ToastUtils.makeText(AppApplication.getApp().getString(
					R.string.tip_tm_do));
		} else if (laudState == 1) {
			ToastUtils.makeText(AppApplication.getApp().getString(
					R.string.tip_alredy_stamp));
		} else {
			String url = null;
			if (view.getId() == laudView.getId())
				url = String
						.format("http://api.news.example/api/app/laud_stamp.php?tid=%d&plat=android&proct=tiantiantansuo_app&apiCode=1",
								newsContent.getId());
			else
				url = String
						.format("http://api.news.example/api/app/laud_stamp.php?tid=%d&act=stamp&plat=android&proct=tiantiantansuo_app&apiCode=1",
								newsContent.getId());

			httpUtils.send(HttpMethod.GET, url, new LaudCallback(
					this, view));
		}
	}

	private void loadShareData() {
		shareRequested = true;

		if (newsEntity.isGuideSoft())
			return;

		LogUtils.log("share",
				"http://api.news.example/api/app/article_share.php?plat=android&proct=tiantiantansuo_app&apiCode=1&aid="
						+ newsEntity.getId() + "&web=1");

		HttpHelper
				.getHttpUtilsNoCache()
				.send(HttpMethod.GET,
						"http://api.news.example/api/app/article_share.php?plat=android&proct=tiantiantansuo_app&apiCode=1&aid="
								+ newsEntity.getId(), new ShareDataCallback(this));
	}

	private ProgressBar progressBar;

	/**
	 * ShareDataCallback calls this pair around its request: the main list hides while the progress
	 * bar shows.
	 */
	final void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
		mainListView.setVisibility(View.GONE);
	}

	final void hideLoading() {
		progressBar.setVisibility(View.GONE);
		mainListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Opens the text size dialog with a FontSizeHandler holding the current level, so the page
	 * reloads only when a different level is picked; nothing happens before content is parsed.
	 */
	public void showFontext() {
		if (newsContent == null || webView == null || activity == null) {
			return;
		}
		int textSize = AppConfig.textSizeLevel;
		Handler handler = new FontSizeHandler(this, textSize);
		SharedPreferences sp = activity.getSharedPreferences(
				AppConfig.configFileName, Context.MODE_PRIVATE);
		DialogUtils2.showSetTextSize(activity, sp, handler);
	}

	private AlertDialog shareDialog;

	/**
	 * Closes any open share bubble, then builds the dialog once and reuses it; fromLaud only
	 * affects that first build.
	 */
	private void showShareDialog(boolean fromLaud) {
		dismissPop();
		if (shareDialog == null) {

			View view = ShareUtils.getShareDialogView(activity, fromLaud, this);
			if (view == null) {
				return;
			} else
				shareDialog = new AlertDialog.Builder(activity).create();

			// Width, gravity, animation and content view are applied after show() on the first
			// build only; later calls just show the same window.
			shareDialog.setCanceledOnTouchOutside(true);
			if (!getActivity().isFinishing()) {
				shareDialog.show();
				Window window = shareDialog.getWindow();
				window.setWindowAnimations(R.style.alertDialogWindowAnim);
				window.setLayout(ScreenUtils.getWidthPixels(),
						LayoutParams.WRAP_CONTENT);
				window.setGravity(Gravity.BOTTOM);
				window.setContentView(view);
			}
		} else {
			if (!activity.isFinishing()) {
				shareDialog.show();
			}
		}
	}

	/**
	 * Toggles the favourite: an insert is tried first, and when DbManager reports failure, the row
	 * with this id is deleted instead.
	 */
	private void collectNews() {
		if (newsEntity == null) {
			ToastUtils.showText("数据错误,收藏失败");
			return;
		}
		// Column order must match TABLE_COLLECT. Text fields go through escapeSql, the save time
		// is in seconds (12345 ms becomes 12), and the trailing literals fill the remaining
		// columns.
		String sql = "insert into "
				+ DatabaseConfig.TABLE_COLLECT
				+ " values('"
				+ newsEntity.getId()
				+ "','"
				+ escapeSql(newsEntity.getNewsCategory())
				+ "','"
				+ String.valueOf(newsEntity.getMark())
				+ "','"
				+ String.valueOf(newsEntity.getCommentNum())
				+ "','"
				+ newsEntity.getNewsCategoryId()
				+ "','"
				+ escapeSql(newsEntity.getTitle())
				+ "','"
				+ escapeSql(newsEntity.getSource())
				+ "','"
				+ escapeSql(newsEntity.getSource_url())
				+ "','"
				+ System.currentTimeMillis()
				/ 1000L
				+ "','"
				+ escapeSql(newsEntity.getSummary())
				+ "','"
				+ escapeSql(newsEntity.getNewsAbstract())
				+ "','"
				+ escapeSql(newsEntity.getComment())
				+ "','"
				+ escapeSql(newsEntity.getLocal())
				+ "','"
				+ escapeSql(newsEntity.getPicListString())
				+ "','"
				+ escapeSql(newsEntity.getPicOne())
				+ "','"
				+ escapeSql(newsEntity.getPicTwo())
				+ "','"
				+ escapeSql(newsEntity.getPicThr())
				+ "','"
				+ escapeSql(newsEntity.getIsLarge())
				+ "','"
				+ escapeSql(newsEntity.getCollectStatus())
				+ "','"
				+ escapeSql(newsEntity.getLikeStatus())
				+ "','"
				+ escapeSql(newsEntity.getInterestedStatus())
				+ "','','','','100','0','0','','','1','0','','','');";
		DbManager manager = DbManager.getInstance();
		boolean status = manager.changeData(activity, sql);
		if (status) {
			collectButton.setImageResource(R.drawable.btn_favorite);
			ToastUtils
					.makeText(R.drawable.popwindow_icon_success, "收藏成功");
			// The share dialog opens after a favourite when the first-time flag under saveFirstKey
			// reads true, with true as the default.
			if (PrefUtils.getIsFirstByPamars(
					getActivity().getSharedPreferences(
							AppConfig.configFileName,
							Context.MODE_PRIVATE),
					AppConfig.saveFirstKey, true)) {
				showShareDialog(true);
			}

			// Only an addition is reported to the server, as aid plus the common parameters;
			// CollectCallback ignores the reply.
			RequestParams params = new RequestParams();
			params.addBodyParameter("aid", newsEntity.getId() + "");
			ApiUrls.addPublicParams(params);
			httpUtils.send(HttpMethod.POST,
					"http://api.news.example/api/app/collection.php", params,
					new CollectCallback(this));
		} else {
			String deleteSql = "delete from " + DatabaseConfig.TABLE_COLLECT
					+ " where _id=" + String.valueOf(newsEntity.getId());
			boolean delete = manager.changeData(activity, deleteSql);
			if (delete) {
				collectButton.setImageResource(R.drawable.btn_noneditable);
				ToastUtils.makeText(R.drawable.popwindow_icon_fail,
						AppApplication.getApp().getString(
								R.string.favorite_delete_success));
			} else {
				ToastUtils.makeText(R.drawable.greenhand_icon_hint,
						AppApplication.getApp().getString(R.string.favorite_fail));
			}
		}
	}

	/**
	 * 转义单引号，避免拼接的SQL语句被破坏
	 */
	private static String escapeSql(Object value) {
		// Doubles every single quote so the text stays inside its quoted literal, e.g. it's
		// becomes it''s; a null value becomes the text null.
		return String.valueOf(value).replace("'", "''");
	}

	public void scrollToTop() {
		if (webView != null) {
			webView.scrollTo(0, 0);
		}
	}

	/**
	 * Raises the shown comment count by one; a non-numeric count is left as it was because the
	 * parse fails before anything is updated.
	 */
	public void addComment(Comment comment) {
		if (newsContent != null) {
			try {
				int count = Integer.parseInt(newsContent.getCommentSum());
				count++;
				newsContent.setCommentSum(count + "");
				commentCountView.setText(count
						+ AppApplication.getApp().getString(
								R.string.tip_comment2));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Closes any comment dialog the adapter opened before the fragment is destroyed.
		if (commentAdapter != null)
			commentAdapter.closeCommentDialog();

		if (webView != null)
			webView.loadUrl("http//");
		super.onDestroy();
	}

	private View aboutLayout;

	private ListView aboutListView;

	/**
	 * Opens the tapped related article in AboutDetailActivity under the same "news" extra that
	 * onCreate reads; any failure is only printed.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			NewsEntity entity = (NewsEntity) aboutListView.getAdapter()
					.getItem(position);
			Intent intent = new Intent(activity, AboutDetailActivity.class);
			intent.putExtra("news", entity);
			startActivity(intent);

			activity.overridePendingTransition(R.anim.slide_in_from_right,
					R.anim.slide_out_to_left);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 显示分享气泡
	 */
	private PopupWindow sharePopup;

	/**
	 * Unless the intent has isPush set to true, the bubble shows at most once a day, with today's
	 * date string kept under share_pop_win in the useInfo preferences. It sits above the share
	 * button: it moves left by half the cancel button's width and up by 50dp plus a sixth of its
	 * height, so a 96 px wide button shifts it 48 px.
	 */
	private void showSharePopup() {
		int[] location = new int[2];
		if (shareButton != null
				&& (sharePopup == null || !sharePopup.isShowing())) {
			if (!getActivity().getIntent().getBooleanExtra("isPush", false)) {
				String now = TimeUtils.getStrTime_ymd(System.currentTimeMillis()
						/ 1000L + "");
				SharedPreferences sp = AppApplication.getApp()
						.getSharedPreferences("useInfo",
								Context.MODE_PRIVATE);
				if (now.equals(sp.getString("share_pop_win", ""))) {
					return;
				}
				sp.edit().putString("share_pop_win", now).commit();
			}
			shareButton.getLocationOnScreen(location);
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.share_popupwindow, null);
			View btnCancel = (ImageView) view.findViewById(R.id.btn_share_par);
			btnCancel.setOnClickListener(this);
			sharePopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			sharePopup.setOutsideTouchable(true);
			sharePopup.setFocusable(false);
			sharePopup.showAtLocation(
					view,
					Gravity.NO_GRAVITY,
					location[0] - ScreenUtils.getViewW(btnCancel) * 8 / 16,
					location[1]
							- DensityUtils.dip2px(activity, 50)
							- ScreenUtils.getViewH(btnCancel) / 6);
		}
	}

	/**
	 * Fetches share data on the first bottom reach only, then shows the bubble if none exists yet
	 * or the last one was closed.
	 */
	@Override
	public void onScrollBottom() {
		if (!shareRequested) {
			loadShareData();
		}

		if (sharePopup == null && !activity.isFinishing()) {
			showSharePopup();
			return;
		}

		if (sharePopup != null && !sharePopup.isShowing()
				&& !activity.isFinishing()) {
			showSharePopup();
		}
	}

	public void dismissPop() {
		if (sharePopup != null && sharePopup.isShowing()) {
			sharePopup.dismiss();
		}
	}

	/**
	 * Returns true when the back press is handled. WebView history goes back first; otherwise,
	 * when contentShown is false and the current URL equals the original one, the article HTML is
	 * reloaded. False lets the activity handle the press.
	 */
	public boolean onBackPress() {

		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			if (!contentShown) {
				if (newsContent != null && webView != null
						&& webView.getUrl() != null
						&& webView.getOriginalUrl() != null
						&& webView.getUrl().equals(webView.getOriginalUrl())) {
					webView.loadDataWithBaseURL(null, MyWebView.CONTENT_POLICY
							+ newsContent.getWebContent(), "text/html", "utf-8",
							null);
					contentShown = true;
					return true;
				} else
					return false;
			}
		}
		return false;
	}

}
