/*
 * Shows a news item's comments in a pull-to-refresh list. The first time the page becomes visible
 * it reads the "news" entity from the host activity's intent and fetches page 1 through
 * CommentLoadCallback, which fills the shared comments list, builds the adapter and sets loaded.
 * Pull-down and pull-up then go through CommentRefreshCallback to reload page 1 or append the next
 * page. The host activity must implement CommentHost, because its handler is passed to every
 * adapter. Hot comments stay at the head of the list, and adapter.featuredCount marks where
 * ordinary comments start.
 */
package com.norrano.news.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.R;
import com.norrano.news.adapter.CommentAdapter3;
import com.norrano.news.bean.Comment;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.callback.CommentHost;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.DialogUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟贴评论的fragment
 */
public class CommentFragment extends Fragment implements OnClickListener,OnRefreshListener2<ListView> {
    PullToRefreshListView listView;
    Activity activity;
    TextView statusText;
    ProgressBar progressBar;
    View loadingView;
    ImageView retryButton;
    CommentAdapter3 adapter;
    List<Comment> comments;
    /**
     * When true, the first successful load scrolls to the first ordinary comment, just past the
     * hot ones.
     */
    public boolean autoScroll;
    /**
     * Set by CommentLoadCallback as soon as any response arrives; once true, later visibility
     * changes do not reload, and addComment starts accepting comments.
     */
    boolean loaded;
    /**带实体的新闻*/
    private NewsEntity news;
    private HttpUtils http;
    /** 分页加载页数 */
    private int page = 1;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The news extra is read here rather than at creation, so nothing loads until the page is
        // shown; it relies on onAttach having stored activity.
        if (isVisibleToUser) {
            if (loaded)
                return;
            news = (NewsEntity) activity.getIntent().getSerializableExtra("news");
            loadComments();
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Inserts a newly posted comment right after the hot block and scrolls to it; e.g. with
     * featuredCount 3 it lands at index 3. Ignored until loaded is set.
     */
    public void addComment(Comment comment) {
        if (!loaded)
            return;
        // A response that arrived without a usable list leaves adapter null; the comment then goes
        // to index 0 and a fresh adapter is created around the list.
        if (adapter == null) {
            comments.add(0, comment);
            adapter = new CommentAdapter3(comments, activity, ((CommentHost) activity).getHandler());
            listView.setAdapter(adapter);
        } else {
            comments.add(adapter.featuredCount, comment);
            adapter.notifyDataSetChanged();
            listView.getRefreshableView().setSelection(adapter.featuredCount);
        }
    }

    /**
     * Creates the no-cache HTTP client lazily; requestComments reuses http and so depends on this
     * having run first.
     */
    private void loadComments() {
        if (http == null)
            http = HttpHelper.getHttpUtilsNoCache();
        http.send(HttpMethod.GET, ApiUrls.getNowCommentList(news.getId(), page), new CommentLoadCallback(this));
    }

    /**
     * refresh tells the callback whether to replace the list (pull-down) or append to it
     * (pull-up).
     */
    private void requestComments(final boolean refresh) {
        http.send(HttpMethod.GET, ApiUrls.getNowCommentList(news.getId(), page),
                new CommentRefreshCallback(this, refresh));
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Created before any view exists, so the load callback has a list to add to.
        comments = new ArrayList<Comment>();
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_comment, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        statusText = (TextView) view.findViewById(R.id.comment_loading_text);
        progressBar = (ProgressBar) view.findViewById(R.id.comment_loading_progress);
        loadingView = view.findViewById(R.id.comment_loading_layout);
        retryButton = (ImageView) view.findViewById(R.id.reloadIcon);
        retryButton.setOnClickListener(this);
        TextView emptyView = (TextView) view.findViewById(R.id.empty);
        // The empty view is shown while the adapter has no rows.
        listView.getRefreshableView().setEmptyView(emptyView);
        DialogUtils2.initPullToRefreshListView(getActivity(), listView);
        listView.setOnRefreshListener(this);
        return view;
    }

    public void scrollToTop() {
        if (listView != null) {
            listView.getRefreshableView().setSelection(0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Retrying after a failed first load starts again at page 1 through the full loading
            // path, which drives the loading overlay rather than the pull animation.
            case R.id.reloadIcon:
                page = 1;
                loadComments();
                break;

        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        requestComments(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // e.g. after pages 1 and 2 have loaded, a pull-up requests page 3 and appends its ordinary
        // comments.
        page++;
        requestComments(false);
    }

    /**
     * 当这个Fragment暂停
     */
    @Override
    public void onPause() {
        super.onPause();
    }

	/**
	 * 当这个Fragment恢复
	 */
    @Override
    public void onResume() {
        super.onResume();
    }

	/**
	 * 当这个Fragment销毁
	 */
    @Override
    public void onDestroy() {
        // Closes any comment dialog the adapter opened before the fragment goes away.
        if (adapter != null)
            adapter.closeCommentDialog();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // With result code 1, the reply text arrives under "commentMsg"; the adapter sends it
            // as a reply for this news item.
            case 2:
                if (resultCode == 1 && adapter != null) {
                    String newsReplyContent = data.getStringExtra("commentMsg");
                    adapter.sendNewsReply(newsReplyContent, news);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
