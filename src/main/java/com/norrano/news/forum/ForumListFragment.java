/*
 * Lists forum boards in a pull-to-refresh list built on PullRefreshListFragment. loadData posts
 * one request, and CircleListCallback receives the response. Pull-down resets page to 1 and
 * reloads, and pull-up does nothing. The last-item listener is cleared, so reaching the end never
 * loads more. Tapping a board opens CircleActivity with that item.
 */
package com.norrano.news.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norrano.news.CircleActivity;
import com.norrano.news.MainActivity;
import com.norrano.news.base.PullRefreshListFragment;
import com.norrano.news.bean.ForumChanmelItem;

import java.util.List;

public class ForumListFragment extends PullRefreshListFragment<ForumChanmelItem> {
    public static List<ForumChanmelItem> cachedForums;
    MainActivity mainActivity;

    @Override
    public void onAttach(Activity activity) {
        // The cast requires the host to be a MainActivity; any other activity throws
        // ClassCastException here.
        mainActivity = (MainActivity) activity;
        super.onAttach(activity);
    }

    @Override
    protected void loadData(final boolean isLoadMore) {
        // The callback is given this fragment and the isLoadMore flag; the request URL carries no
        // page number.
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "http://bbs.forum.example/api/quanzi/boardCount.php?plat=android&proct=tiantiantansuo_app&apiCode=1",
                new CircleListCallback(this, isLoadMore));
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Records the first visible row only when scrolling stops, not on every scroll event.
        if (scrollState == SCROLL_STATE_IDLE)
            firstVisiblePosition = listView.getRefreshableView().getFirstVisiblePosition();
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        page = 1;
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dataList == null || dataList.size() == 0 || activity == null) {
            return;
        }

        ForumChanmelItem cl = null;
        try {
            // The list position is shifted down by one, so row 0 maps to index -1 and any row past
            // the data is out of range. Either exception is caught and leaves cl null.
            cl = dataList.get(position-1);
        } catch (Exception e){
            e.printStackTrace();
        }
        if (cl == null) {
            // A missing item shows a tip, and a runnable given this fragment is posted to run 2000
            // ms later.
            tipText.setText("数据异常,暂时无法打开");
            tipLayout.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new HideViewRunnable2(this), 2000);
        } else {
            Intent intent = new Intent(activity, CircleActivity.class);
            // The item is passed as an extra, so ForumChanmelItem must be Serializable or
            // Parcelable.
            intent.putExtra("dataEntity", cl);
            activity.startActivity(intent);
        }

    }

    @Override
    public void setListViewOnLastItemVisibleListener() {
        listView.setOnLastItemVisibleListener(null);
    }
}
