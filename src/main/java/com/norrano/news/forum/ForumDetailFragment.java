/*
 * Shows one forum thread: header fields, an HTML body in a WebView, and like/stamp, favorite,
 * reply and share actions. onAttach keeps the activity, which must implement ForumContentSink;
 * onCreate reads the thread from the "news" extra; onCreateView binds the views, sets up the
 * WebView and starts the content request, whose response goes to ContentLoadCallback. WebView size
 * changes, scrolling to the bottom and the share flow meet in shared fields (forumContent,
 * shareRequested, tipPopup), which decide when the loading view goes away and when the share tip
 * popup may appear. Replies are not posted here; both reply entry points pass message 1 to the
 * activity's CommentHost handler.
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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.AboutForumDetailActivity;
import com.norrano.news.R;
import com.norrano.news.SinaWeiboShareActivity;
import com.norrano.news.adapter.CommentAdapter;
import com.norrano.news.adapter.ShareGridAdapter;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.Comment;
import com.norrano.news.bean.ForumContent;
import com.norrano.news.bean.ForumEntity;
import com.norrano.news.bean.ShareGridBean;
import com.norrano.news.callback.CommentHost;
import com.norrano.news.config.AppConfig;
import com.norrano.news.config.DensityUtils;
import com.norrano.news.config.TimeUtils;
import com.norrano.news.db.DatabaseConfig;
import com.norrano.news.db.DbManager;
import com.norrano.news.login.ViewSizeListener;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ScreenUtils;
import com.norrano.news.utils.ShareUtils;
import com.norrano.news.utils.ToastUtils;
import com.norrano.news.view.CircleImageView;
import com.norrano.news.view.DetailScrollView;
import com.norrano.news.view.MyGridView;
import com.norrano.news.view.MyListView;
import com.norrano.news.view.MyWebView;
import com.norrano.news.view.OnScrollBottomListener;

@SuppressLint("JavascriptInterface")
public class ForumDetailFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, ViewSizeListener, OnScrollBottomListener {

    View actionBar;
    com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    CommentAdapter commentAdapter;
    Activity activity;
    ForumEntity forum;
    ForumContentSink host;
    private com.lidroid.xutils.HttpUtils httpUtils;
    /**
     * Set by reportShare; until a tip popup exists, onScrollBottom shows one only once this is
     * true.
     */
    boolean shareRequested = false;
    ForumContent forumContent;
    private PopupWindow tipPopup;
    private AlertDialog shareDialog;
    /**
     * -1 until a stored vote is known; sendLaud refuses another vote when this is 0 or 1, with a
     * different toast for each, and lets any other value send the request.
     */
    int laudState = -1;
    ShareGridAdapter listAdapter;
    ShareGridBean shareBean;
    private ViewGroup rootView;
    /**
     * Reply count kept as text; addComment parses it, adds one and writes it back.
     */
    String replyCount;
    boolean pendingShare;
    /**
     * ContentHandler receives the delayed message 1 that onViewSizeChanged schedules and sometimes
     * cancels.
     */
    Handler handler = new ContentHandler(this);
    View headerView;
    ImageView favoriteIcon;
    DetailScrollView scrollView;
    View loadingView;
    View replyButton;
    TextView titleText;
    TextView authorText;
    TextView timeText;
    TextView statusText;
    CircleImageView avatar;
    ProgressBar webProgress;
    private ProgressBar listProgress;
    private ProgressBar pageProgress;
    TextView laudText, stampText;
    private View laudButton, stampButton;
    private TextView countText;
    View replyBar;
    TextView commentCountView;
    MyWebView contentWebView;
    MyListView commentList;
    MyGridView recommendGrid;
    ListView relatedList;
    TextView shareLabel;
    TextView shareButton;
    View footerView;
    View refreshButton;
    /**
     * Anchor for the share tip popup; showSharePopup does nothing while this is null.
     */
    ImageView anchorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpUtils = HttpHelper.getHttputils();
        // activity is set in onAttach, which runs before onCreate, so the intent is available
        // here.
        Intent intent = activity.getIntent();
        forum = (ForumEntity) intent.getSerializableExtra("news");
        // The thread id and the type code "2" are stored in AppConfig, where the share helpers
        // read them.
        AppConfig.shareArticleId = forum.getTid() + "";
        AppConfig.shareArticleType = "2";
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        // The cast throws ClassCastException if the host activity does not implement
        // ForumContentSink.
        host = (ForumContentSink) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.activity_forumdetail_2,
                null);
        // Order matters: initWebView needs contentWebView from bindViews, and the response to
        // loadContent needs both done.
        bindViews(rootView);
        initWebView();
        loadContent();
        return rootView;
    }

    final void queryLaudState() {
        // Looks up this thread's row in the laud table by _id; LaudCallback2 receives the result.
        String sql = "select * from " + DatabaseConfig.laudTable + " where _id=" + forum.getTid();
        DbManager.getInstance().queryData_news_laud(activity, sql, new LaudCallback2(this));
    }

    private void loadContent() {
        String url = String
                .format("http://bbs.forum.example/api/2.0.3/viewthread_json.php?tid=%d&plat=android&proct=tiantiantansuo_app&apiCode=1",
                        forum.getTid());
        httpUtils.send(HttpMethod.GET, url, new ContentLoadCallback(this));
    }

    private void initWebView() {
        WebSettings settings = contentWebView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptEnabled(true);
        // Network images start blocked; hookImages later attaches click handlers to the page's img
        // tags.
        settings.setBlockNetworkImage(true);
        contentWebView.setBackgroundResource(R.color.transparent);
        // The bridge is exposed to page script under the name "imagelistner", which is the name
        // the script in hookImages calls.
        contentWebView.addJavascriptInterface(new ImageJsInterface(this,
                activity.getApplicationContext()), "imagelistner");
        contentWebView.setWebViewClient(new DetailWebViewClient(
                this));
        contentWebView.setWebChromeClient(new WebChromeClient());
        // Size changes go to onViewSizeChanged, which decides when the loading view can be hidden.
        contentWebView.setOnViewSizeChangedListener(this);
    }

    private void bindViews(ViewGroup rootView) {
        headerView = rootView.findViewById(R.id.forumdetail_head2);
        replyBar = rootView.findViewById(R.id.forum_detail_bottom_replay_post_box2);
        loadingView = rootView.findViewById(R.id.loading_view);
        refreshButton = rootView.findViewById(R.id.reload_image);
        pageProgress = (ProgressBar) rootView.findViewById(R.id.page_reload_view);
        listProgress = (ProgressBar) rootView.findViewById(R.id.Pertaining_list_reload_view);
        statusText = (TextView) rootView.findViewById(R.id.tv_loading_status);
        webProgress = (ProgressBar) rootView.findViewById(R.id.loading_progress_bar);
        scrollView = (DetailScrollView) rootView.findViewById(R.id.forumdetail_scrollview);
        scrollView.setScrollListener(new ScrollTopListener(this));
        scrollView.setOnTouchListener(new TouchDismissListener(
                this));
        scrollView.setScrollBottomListener(this);

        titleText = (TextView) rootView.findViewById(R.id.fd_title_content);
        authorText = (TextView) rootView.findViewById(R.id.show_post_praise_tv);
        timeText = (TextView) rootView.findViewById(R.id.show_post_floor);
        avatar = (CircleImageView) rootView.findViewById(R.id.user_logo);
        contentWebView = (MyWebView) rootView.findViewById(R.id.fd_webView);
        laudText = (TextView) rootView.findViewById(R.id.show_post_item_praise_number);
        stampText = (TextView) rootView.findViewById(R.id.show_post_item_step_number);
        laudButton = rootView.findViewById(R.id.show_post_item_praise);
        stampButton = rootView.findViewById(R.id.show_post_item_step);
        countText = (TextView) rootView.findViewById(R.id.list_item_news_comment);
        // commentCountView and favoriteIcon come from the activity's layout, not this fragment's
        // root, so the activity's content must already be set.
        commentCountView = (TextView) activity.findViewById(R.id.history_txt_title_delete);
        relatedList = (ListView) rootView.findViewById(R.id.relatedarticlelistView2);
        replyButton = rootView.findViewById(R.id.show_post_inputmessage_none_tv);
        replyButton.setOnClickListener(this);
        commentList = (MyListView) rootView.findViewById(R.id.commentlistview);
        recommendGrid = (MyGridView) rootView.findViewById(R.id.sharelistView);
        actionBar = rootView.findViewById(R.id.history_lay_title2);
        shareLabel = (TextView) rootView.findViewById(R.id.textView_friends_tv);
        shareButton = (TextView) rootView.findViewById(R.id.show_you_like_share);
        footerView = rootView.findViewById(R.id.like_news_data_view);
        relatedList.setOnItemClickListener(this);
        refreshButton.setOnClickListener(this);
        activity.findViewById(R.id.image_back).setOnClickListener(this);
        laudButton.setOnClickListener(this);
        stampButton.setOnClickListener(this);
        replyBar.setOnClickListener(this);
        favoriteIcon = (ImageView) activity.findViewById(R.id.image_update);
        favoriteIcon.setOnClickListener(this);
        favoriteIcon.setImageResource(R.drawable.collect_icon);
        // The favorite state is queried as soon as the icon exists; the icon shows the uncollected
        // image until FavoriteCallback answers.
        queryFavoriteState();
    }

    final void hookImages() {
        // Gathers every img src into one comma-terminated string and tags each img with its index
        // in a "myid" attribute; a click calls imagelistner.openImage with the whole list and that
        // index, e.g. images a and b give "a,b," and clicking b passes "1". It only finds images
        // already in the page.
        contentWebView
                .loadUrl("javascript:(function(){"
                        + "var objs = document.getElementsByTagName(\"img\");"
                        + "var imgurl=''; "
                        + "for(var i=0;i<objs.length;i++)  {"
                        + "imgurl+=objs[i].src+',';"
                        + "objs[i].setAttribute('myid',''+i);"
                        + "objs[i].onclick=function()      {  "
                        + "var myid=this.getAttribute('myid');  "
                        + "window.imagelistner.openImage(imgurl,myid);      "
                        + "}  "
                        + "}"
                        + "})()");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                activity.onBackPressed();
                break;
            case R.id.image_update:
                toggleFavorite();
                break;
            case R.id.reload_image:
                // Retry sends the thread content request again.
                loadContent();
                break;
            case R.id.show_post_item_praise:
                // Both vote buttons share sendLaud; the view passed in selects like or stamp and
                // is the counter that gets updated.
                sendLaud(laudText);
                break;
            case R.id.show_post_item_step:
                sendLaud(stampText);
                break;
            case R.id.show_you_like_share:
                showShareDialog();
                break;
            case R.id.image_share:// 分享

                showShareDialog();

                break;
            // 分享到微信
            case R.id.tv_share_weixin:
                ShareUtils.shareByWeChat(getActivity(), forumContent, AppConfig.weChatTimeline);
                shareDialog.dismiss();
                break;
            // 分享到朋友圈
            case R.id.tv_share_weixin_sns:
                ShareUtils.shareByWeChat(getActivity(), forumContent, AppConfig.weChatSession);
                shareDialog.dismiss();
                break;
            // 分享到QQ
            case R.id.tv_share_qq:
                ShareUtils.shareByQQ(forumContent, getActivity());
                shareDialog.dismiss();
                break;
            // 分享到QQ空间
            case R.id.tv_share_qzone:
                ShareUtils.shareByQZ(forumContent, getActivity());
                shareDialog.dismiss();
                break;
            // 分享到新浪微博
            case R.id.tv_share_sina:
                shareToSinaWeibo();
                shareDialog.dismiss();
                break;
            case R.id.tencent_weibo_layout:
                shareToTencentWeibo();
                shareDialog.dismiss();
                break;
            case R.id.btn_cancle:
                shareDialog.dismiss();
                break;

            // The share icon inside the tip popup opens the same dialog; showShareDialog closes
            // the popup first.
            case R.id.image_share_1:
                showShareDialog();
                break;
            case R.id.show_post_inputmessage_none_tv:
                ((CommentHost) activity).getHandler().sendEmptyMessage(1);
                break;
            case R.id.forum_detail_bottom_replay_post_box2:
                ((CommentHost) activity).getHandler().sendEmptyMessage(1);
                break;
            default:
                break;
        }
    }

    private void sendLaud(TextView countView) {
        // Once a vote is known no request is sent; values 0 and 1 each give their own toast.
        if (laudState == 0) {
            ToastUtils.makeText(AppApplication.getApp().getString(
                    R.string.you_dont_step_the_news));
            return;
        } else if (laudState == 1) {
            ToastUtils.makeText(AppApplication.getApp().getString(
                    R.string.you_have_clicked_praise));
            return;
        }
        String url;
        // Same endpoint for both votes; stamp=true marks a stamp, so tapping stampText adds that
        // parameter, and LikeCallback gets the view whose number it should change.
        if (countView.getId() == laudText.getId()) {
            url = String
                    .format("http://bbs.forum.example/api/2.0.3/thread_laud_stamp.php?tid=%d&plat=android&proct=tiantiantansuo_app&apiCode=1",
                            forum.getTid());
        } else {
            url = String
                    .format("http://bbs.forum.example/api/2.0.3/thread_laud_stamp.php?tid=%d&stamp=true&plat=android&proct=tiantiantansuo_app&apiCode=1",
                            forum.getTid());
        }
        httpUtils.send(HttpMethod.GET, url, new LikeCallback(this, countView));
    }

    private void showShareDialog() {
        // The tip popup is closed so it does not sit over the share dialog.
        dismissPop();
        // The dialog is built once and reused; if getShareDialogView returns null nothing is
        // built, and the next tap tries again.
        if (shareDialog == null) {
            View view = ShareUtils.getShareDialogView(activity, false, this);
            if (view != null) {
                shareDialog = new AlertDialog.Builder(activity).create();
                shareDialog.setCanceledOnTouchOutside(true);
                if (!getActivity().isFinishing()) {
                    // The window size, gravity, animation and content are set after show(), so
                    // they apply to the window the dialog has already opened, with the share view
                    // filling the screen width at the bottom.
                    shareDialog.show();
                    Window window = shareDialog.getWindow();
                    window.setWindowAnimations(R.style.mystyle);
                    window.setLayout(ScreenUtils.getWidthPixels(),
                            LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.BOTTOM);
                    window.setContentView(view);
                }
            }
        } else {
            if (!activity.isFinishing()) {
                shareDialog.show();
            }
        }
    }

    // Doubles single quotes so the value can sit inside an SQL string literal
    private static String escapeSql(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Works by trying the insert first: success means the thread is now a favorite; if changeData
     * refuses it, the thread counts as already saved and its row is deleted. If the delete also
     * fails, icon and toast stay unchanged.
     */
    private void toggleFavorite() {
        String sql;
        // Values are positional and must match the favorite table's column order; the thread id
        // appears twice, and text fields go through escapeSql, so a title like It's is stored as
        // It''s inside its literal.
        sql = "insert into "
                + DatabaseConfig.favoriteTable
                + " values('"
                + String.valueOf(forum.getTid())
                + "','0','0','0','0','"
                + escapeSql(forum.getTitle())
                + "','','','0','"
                + escapeSql(forum.getTimeAgo())
                + "','','','','','','','','','','','','','','','110','0','"
                + forum.getTid() + "','"
                + escapeSql(forum.getReplies()) + "','" + escapeSql(forum.getAuthor())
                + "','3','0');";

        DbManager dbManager = DbManager.getInstance();
        if (dbManager.changeData(activity, sql)) {
            favoriteIcon.setImageResource(R.drawable.collected_icon);
            ToastUtils.makeText(
                    R.drawable.congradulation_icon,
                    AppApplication.getApp().getString(
                            R.string.collect_divided_text_finished));
        } else {
            sql = "delete from " + DatabaseConfig.favoriteTable + " where _id="
                    + String.valueOf(forum.getTid());
            if (dbManager.changeData(activity, sql)) {
                favoriteIcon.setImageResource(R.drawable.collect_icon);
                ToastUtils.makeText(
                        R.drawable.coll_delete_icon,
                        AppApplication.getApp().getString(
                                R.string.collect_cancel_text_finished));
            }
        }
    }

    final void reportShare() {
        // The flag is set before the request goes out, so onScrollBottom may show the tip while
        // the response is still pending.
        shareRequested = true;
        String url = "http://bbs.forum.example/api/2.0.3/article_share.php?plat=android&proct=tiantiantansuo_app&apiCode=1&aid="
                + forum.getTid() + "&web=2";
        HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, url,
                new ShareListCallback(this));
    }

    private void queryFavoriteState() {
        DbManager dbManager = DbManager.getInstance();
        String sql = "select * from " + DatabaseConfig.favoriteTable;
        // Reads the whole favorite table and lets getDataState match it against this thread's id;
        // FavoriteCallback gets the result.
        dbManager.getDataState(activity, sql, String.valueOf(forum.getTid()),
                new FavoriteCallback(this));
    }

    final void showContent() {
        // showContent and showLoading switch the same five views in opposite directions.
        listProgress.setVisibility(View.GONE);
        pageProgress.setVisibility(View.GONE);
        recommendGrid.setVisibility(View.VISIBLE);
        commentList.setVisibility(View.VISIBLE);
        replyButton.setVisibility(View.VISIBLE);
    }

    final void showLoading() {
        listProgress.setVisibility(View.VISIBLE);
        pageProgress.setVisibility(View.VISIBLE);
        recommendGrid.setVisibility(View.GONE);
        commentList.setVisibility(View.GONE);
        replyButton.setVisibility(View.GONE);
    }


    private void shareToTencentWeibo() {
        if (forumContent != null) {
            ShareUtils.shareTenWeiBo(getActivity(), forumContent, false);
        } else {
            ToastUtils.showText(AppApplication.getApp().getString(
                    R.string.system_inner_error));
        }
    }

    public void scrollToTop() {
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    public void addComment(Comment c) {
        try {
            // Only the title-bar counter changes; for " 12" the trimmed value becomes 13 and is
            // shown with the pieces_ suffix. A null count does nothing, and a non-numeric one is
            // logged and left as it was.
            if (replyCount != null) {
                int count = Integer.parseInt(replyCount.trim());
                count++;
                replyCount = String.valueOf(count);
                commentCountView.setText(count
                        + AppApplication.getApp().getString(R.string.pieces_));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Related rows are ForumEntity items; the chosen one is passed as "news", the same extra
        // onCreate reads, to a new detail screen.
        ForumEntity item = (ForumEntity) relatedList.getAdapter().getItem(position);
        Intent intent = new Intent(activity, AboutForumDetailActivity.class);
        intent.putExtra("news", item);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_up_in, R.anim.alpha_out);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // commentAdapter may never have been set; when it has, its reply dialog closes with the
        // fragment.
        if (commentAdapter != null) {
            commentAdapter.closeCommentDialog();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewSizeChanged(int w, int h, int ow, int oh) {
        // Acts only after content has arrived and the WebView has a height. Each change schedules
        // message 1 after 500 ms; once the WebView is at least as tall as the scroll view, that
        // message is cancelled and the loading view hidden at once, e.g. with a 1200px scroll view
        // a change to 900px keeps the message and a change to 1300px removes it.
        if (forumContent != null && scrollView != null && h > 0) {
            handler.sendEmptyMessageDelayed(1, 500);
            if (scrollView.getHeight() > 0 && h >= scrollView.getHeight()) {
                handler.removeMessages(1);
                if (loadingView != null && loadingView.getVisibility() != View.GONE) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void showSharePopup() {
        int[] location = new int[2];
        // Skipped without an anchor or while a popup is already showing.
        if (anchorView != null && (tipPopup == null || !tipPopup.isShowing())) {
            String time = TimeUtils.getStrTime_ymd(System.currentTimeMillis() / 1000 + "");
            SharedPreferences sp = AppApplication.getApp().getSharedPreferences("useInfo", Context.MODE_PRIVATE);
            String sharePopFlag = sp.getString("share_pop_win1", "");
            // The date string from TimeUtils for the current time in seconds is stored under
            // "share_pop_win1" in the "useInfo" preferences before showing, so further calls with
            // the same string do nothing.
            if (!time.equals(sharePopFlag)) {
                sp.edit().putString("share_pop_win1", time).commit();
                anchorView.getLocationOnScreen(location);
                View view = getActivity().getLayoutInflater().inflate(
                        R.layout.forumdetail_share_popupwin, null);
                ImageView sharePopSha = (ImageView) view.findViewById(R.id.image_share_1);
                sharePopSha.setOnClickListener(this);
                tipPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, true);
                tipPopup.setOutsideTouchable(true);
                tipPopup.setFocusable(false);
                // Placed from the anchor's screen position: left by half the icon width (8/16) and
                // up by 50dp plus a sixth of the icon height, e.g. an anchor at x=600 with a 96px
                // icon puts the popup at x=552.
                tipPopup.showAtLocation(view, Gravity.NO_GRAVITY, location[0]
                                - ScreenUtils.getViewW(sharePopSha) * 8 / 16,
                        location[1] - DensityUtils.dip2px(activity, 50) - ScreenUtils.getViewH(sharePopSha) / 6);
            }
        }
    }

    @Override
    public void onScrollBottom() {
        // The first popup requires shareRequested; once one exists, later scrolls to the bottom
        // show it again whenever it is hidden, still subject to the date check in showSharePopup.
        if (tipPopup == null && shareRequested && !activity.isFinishing()) {
            showSharePopup();
        } else if (tipPopup != null && !tipPopup.isShowing() && !activity.isFinishing()) {
            showSharePopup();
        }
    }

    public void dismissPop() {
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
    }

    private void shareToSinaWeibo() {
        if (forumContent != null) {
            // Image, title, share URL and type 1 go to SinaWeiboShareActivity as extras, and
            // ShareUtils.appContext is pointed at this activity before it starts.
            Intent intent = new Intent(getActivity(), SinaWeiboShareActivity.class);
            intent.putExtra("image", forumContent.getShareImg());
            intent.putExtra("content", forumContent.getTitle());
            intent.putExtra("title", forumContent.getTitle());
            intent.putExtra("url", forumContent.getShareUrl());
            intent.putExtra("type", 1);
            ShareUtils.appContext = getActivity();
            startActivity(intent);
        } else {
            ToastUtils.showText(AppApplication.getApp().getString(
                    R.string.system_inner_error));
        }
    }

}
