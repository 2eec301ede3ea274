/*
 * Shows a thread's replies in a pull-to-refresh list and fetches them page by page from the
 * forum's feedback endpoint. The first page is requested the first time the fragment becomes
 * visible, and CommentLoadCallback2 builds the adapters from it. Pull-down, pull-up and reaching
 * the last row go through loadPage and CommentPageCallback, which edit the shared comments list in
 * place. Both callbacks write straight into this fragment's package-visible fields, so those
 * fields are the state shared between them. onAttach must run before the first visibility hint,
 * because loading reads the activity's intent, and loadFirstPage must run before loadPage, which
 * uses httpUtils without creating it.
 */
package com.norrano.news.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.R;
import com.norrano.news.adapter.CommentAdapter;
import com.norrano.news.adapter.CommentAdapter2;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseListAdapter;
import com.norrano.news.bean.Comment;
import com.norrano.news.bean.ForumEntity;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.callback.CommentHost;
import com.norrano.news.utils.DialogUtils2;
import com.norrano.news.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

public class CommentListFragment extends Fragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Created lazily in loadFirstPage and reused by every later page request.
     */
    private com.lidroid.xutils.HttpUtils httpUtils;
    Activity activity;
    PullToRefreshListView listView;
    View loadingView;
    TextView statusText;
    ProgressBar progressBar;
    ImageView retryButton;
    /**
     * One list backs both adapters, and the callbacks append to it directly, so adapters only show
     * changes after notifyComments.
     */
    List<Comment> comments;
    /**
     * Built by CommentLoadCallback2 or addComment; its highlightPosition is the number of hot
     * replies at the head of comments, i.e. the index of the first normal reply.
     */
    CommentAdapter adapter;
    /** 从圈子打开的帖子（extra circle）：跟帖由圈子的 CommentAdapter2 显示，与 adapter 共用 comments */
    public CommentAdapter2 circleAdapter;

    /**
     * 1-based page number put into the request URL; reset to 1 on retry and pull-down, increased
     * on pull-up and on reaching the last row.
     */
    int page = 1;
    /**
     * Set by any successful HTTP response, even one that fails to parse; a network failure leaves
     * it false, so becoming visible again retries.
     */
    boolean loaded;
    private ForumEntity forum;
    /**
     * When true, the first load scrolls straight to the first normal reply, past the hot ones.
     */
    public boolean autoScroll;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The first time the fragment is visible, the thread is read from the "news" extra and the
        // first page is requested; when already loaded, the method returns before calling super.
        if (isVisibleToUser) {
            if (!loaded) {
                Intent intent = activity.getIntent();
                forum = (ForumEntity) intent.getSerializableExtra("news");
                loadFirstPage();
            } else {
                return;
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void addComment(Comment c) {
        // Replies posted before the first page has arrived are ignored; the first load will bring
        // them.
        if (!loaded) {
            return;
        }
        if (comments == null) {
            comments = new ArrayList<Comment>();
        }
        // With no adapter yet, the reply becomes the only head row and a fresh adapter is made;
        // otherwise it goes at highlightPosition, right after the hot replies, e.g. with 3 hot
        // replies it lands at index 3 and the list scrolls there.
        if (adapter == null) {
            comments.add(0, c);
            adapter = new CommentAdapter(comments, activity,
                    ((CommentHost) activity).getHandler());
            listView.setAdapter(shownAdapter());
        } else {
            comments.add(adapter.highlightPosition, c);
            notifyComments();
            listView.getRefreshableView().setSelection(adapter.highlightPosition);
        }
    }

    /** 列表显示的适配器：帖子用 adapter，圈子的帖子用 circleAdapter */
    BaseListAdapter<Comment> shownAdapter() {
        // Without the "circle" extra the plain adapter is shown; otherwise a new CommentAdapter2
        // is built on the same list, given the user's id or an empty id when none is available,
        // and adapter must already exist because its highlightPosition is copied into hostFloor.
        if (!activity.getIntent().getBooleanExtra("circle", false)) {
            return adapter;
        }
        UserInfo user = AppApplication.getApp().getUserInfo();
        circleAdapter = new CommentAdapter2(comments, activity, ((CommentHost) activity).getHandler(),
                user != null && user.getId() != null ? user.getId() : "", listView);
        circleAdapter.hostFloor = adapter.highlightPosition;
        return circleAdapter;
    }

    /** 跟帖有变：通知显示它们的适配器 */
    void notifyComments() {
        // Both adapters read the same list, so each must be told; hostFloor is copied again first,
        // because a pull-down refresh can change the hot-reply count.
        adapter.notifyDataSetChanged();
        if (circleAdapter != null) {
            circleAdapter.hostFloor = adapter.highlightPosition;
            circleAdapter.notifyDataSetChanged();
        }
    }

    private void loadFirstPage() {
        // Later page loads rely on this client, so this method must have run before any pull or
        // scroll request.
        if (httpUtils == null) {
            httpUtils = HttpHelper.getHttpUtilsNoCache();
        }
        String url = String
                .format("http://bbs.forum.example/api/2.0.3/feedback.php?tid=%d&page=%d&plat=android&proct=tiantiantansuo_app&apiCode=1",
                        forum.getTid(), page);
        httpUtils.send(HttpMethod.GET, url, new CommentLoadCallback2(this));
    }

    void loadPage(boolean isRefresh) {
        String url = String
                .format("http://bbs.forum.example/api/2.0.3/feedback.php?tid=%d&page=%d&plat=android&proct=tiantiantansuo_app&apiCode=1",
                        forum.getTid(), page);
        // isRefresh tells the callback whether to clear the list before adding this page.
        httpUtils.send(HttpMethod.GET, url, new CommentPageCallback(this, isRefresh));
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before any view or request, so the callbacks and addComment always find a list
        // to add to.
        comments = new ArrayList<Comment>();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_page3, null);
        listView = (PullToRefreshListView) root.findViewById(R.id.lv_comment);
        statusText = (TextView) root.findViewById(R.id.tv_comment_loading_status);
        progressBar = (ProgressBar) root.findViewById(R.id.comment_loading_progress_bar);
        loadingView = root.findViewById(R.id.loading_layout);
        retryButton = (ImageView) root.findViewById(R.id.reload_image);
        TextView emptyView = (TextView) root.findViewById(R.id.tv_no_comment);
        // The empty view is shown by the list whenever the adapter has no rows.
        listView.getRefreshableView().setEmptyView(emptyView);

        // BOTH enables pull-down, which refreshes page 1, and pull-up, which loads the next page.
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(this);
        // Reaching the last row loads the next page the same way pull-up does.
        listView.setOnLastItemVisibleListener(new LastItemVisibleListener(this));
        retryButton.setOnClickListener(this);
        DialogUtils2.initPullToRefreshListView(activity, listView);
        return root;
    }

    public void scrollToTop() {
        if (listView != null) {
            listView.getRefreshableView().setSelection(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload_image:
                // Retry goes back through the first-load path so the loading view and adapters are
                // set up again.
                page = 1;
                loadFirstPage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts at page 1; the callback clears the list and refills it.
        page = 1;
        loadPage(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page++;
        loadPage(false);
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
    public void onDestroy() {
        // adapter is still null if no first page ever parsed; otherwise its reply dialog is closed
        // along with the fragment.
        if (adapter != null) {
            adapter.closeCommentDialog();
        }
        super.onDestroy();
    }

}
