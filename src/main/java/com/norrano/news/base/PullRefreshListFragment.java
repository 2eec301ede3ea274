/*
 * Base fragment for pull-to-refresh list screens. It inflates one layout, wires the
 * PullToRefreshListView to itself for refresh, item click and scroll callbacks, and asks the
 * subclass for the first page. The subclass fills dataList (the same list as circles), sets
 * adapter, and reports loading or failure through showState, which switches the list's empty view
 * between the progress bar and a text. The root view is cached, so the loaded list survives the
 * view being rebuilt.
 */
package com.norrano.news.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.norrano.news.R;
import com.norrano.news.utils.DialogUtils2;
import com.norrano.news.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新列表页的基类：子类实现 loadData 和列表的各个监听方法。
 */
public abstract class PullRefreshListFragment<T> extends Fragment implements OnRefreshListener2<ListView>,
		OnItemClickListener, OnScrollListener {

	protected Activity activity;
	public Context context;
	protected HttpUtils httpUtils = new HttpUtils();
	/**
	 * Starts at 1. The base never changes it, so advancing or resetting it is up to the subclass's
	 * loadData.
	 */
	protected int page = 1;
	protected int firstVisiblePosition;

	/** 列表数据，dataList 和 circles 是同一个 List */
	protected List<T> dataList = new ArrayList<T>();
	public List<T> circles = dataList;
	public BaseListAdapter<T> adapter;

	public PullToRefreshListView listView;
	private View rootView;
	private View progressBar;
	private TextView emptyText;
	protected TextView tipText;
	/** 提示条，tipLayout 和 tipView 是同一个 View */
	protected View tipLayout;
	public View tipView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 视图只创建一次，列表和数据在视图重建时保留
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_view5, null);
			listView = (PullToRefreshListView) rootView.findViewById(R.id.forum_list);
			progressBar = rootView.findViewById(R.id.progressBar1);
			emptyText = (TextView) rootView.findViewById(R.id.emptyText);
			tipLayout = rootView.findViewById(R.id.tipLayout);
			tipView = tipLayout;
			tipText = (TextView) rootView.findViewById(R.id.tipText);
			rootView.findViewById(R.id.loadingIcon).setVisibility(View.GONE);
			rootView.findViewById(R.id.refreshIcon).setVisibility(View.GONE);
			DialogUtils2.initPullToRefreshListView(activity, listView);
			listView.setOnRefreshListener(this);
			listView.setOnItemClickListener(this);
			listView.setOnScrollListener(this);
			// Runs after initPullToRefreshListView, so an override replaces the end-of-list
			// handler installed there instead of being replaced by it.
			setListViewOnLastItemVisibleListener();
			// The first request runs only when the root is created; a rebuilt view reuses what was
			// already loaded.
			loadData(false);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removing the cached root from its old container lets onCreateView return it again. A
		// view that still has a parent cannot be added to another.
		if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
	}

	/** 请求数据，isLoadMore 的含义由子类的回调决定 */
	protected abstract void loadData(boolean isLoadMore);

	/** 列表滚到底部时的行为；默认保留 initPullToRefreshListView 设置的加载下一页 */
	public void setListViewOnLastItemVisibleListener() {
	}

	/**
	 * 列表为空时显示的状态：2 为正在加载，其他显示 msg。空状态是列表的 empty view，列表有数据时自动隐藏；
	 * 已有数据时 msg 以 Toast 显示。
	 */
	public void showState(int state, String msg) {
		// The state-2 path leaves emptyText unchanged, so a later call with another state sets a
		// fresh message.
		if (state == 2) {
			listView.setEmptyView(progressBar);
			return;
		}
		emptyText.setText(msg);
		listView.setEmptyView(emptyText);
		if (msg != null && adapter != null && !adapter.isEmpty()) {
			ToastUtils.showText(msg);
		}
	}
}
