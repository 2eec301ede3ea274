/*
 * Shows a pageable goods list. onCreateView injects the annotated views, builds the adapter over
 * goodsList and fetches page 0 with the full-screen loading state. Pull-down reloads page 0 and
 * pull-up fetches the next page; both pass a null root view, so MallListCallback leaves the
 * overlay alone. Tapping a row opens MallDetailActivity with that item's id and thumbnail, and
 * tapping the reload text or icon repeats the request for the current page as a refresh.
 */
package com.norrano.news.forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.MallDetailActivity;
import com.norrano.news.R;
import com.norrano.news.adapter.GoodsAdapter;
import com.norrano.news.bean.GoodsList;
import com.norrano.news.config.AppUtils;
import com.norrano.news.utils.DialogUtils2;
import com.norrano.news.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城
 */
public class MallFragment extends Fragment implements OnClickListener,OnItemClickListener ,OnRefreshListener2<ListView>{
	/**
	 * Filled by ViewUtils.inject in initViews, so it is null until onCreateView runs.
	 */
	@ViewInject(R.id.listview) PullToRefreshListView listView;
	List<GoodsList> goodsList;
	GoodsAdapter adapter;
	@ViewInject(R.id.loading_layout) private RelativeLayout loadingView;
	/**
	 * 0-based page added to the request; pull-down resets it to 0 and pull-up increments it first.
	 */
	private int pageIndex=0;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_duanwuback, null);
        initViews(rootView);
        loadGoods(rootView,true);
		return rootView;
	}
	private void initViews(View rootView) {
		// Must run before any injected view is used, because the @ViewInject fields are set only
		// by this call.
		ViewUtils.inject(this,rootView);
		listView.setMode(Mode.BOTH);// 上拉加载更多 & 下拉刷新模式
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		goodsList=new ArrayList<GoodsList>();
		adapter=new GoodsAdapter(goodsList,getActivity());
		DialogUtils2.initPullToRefreshListView(getActivity(), listView);
		listView.setAdapter(adapter);
	}
	
	/**
	 * refresh is passed to MallListCallback, which clears goodsList before adding when it is true;
	 * rootView decides whether the loading overlay is touched, and pulls pass null.
	 */
	private void loadGoods(View rootView,final boolean refresh) {
		HttpHelper.getHttputils().send(HttpMethod.GET,"http://bbs.example/api/2.0.3/app_goods_list.php?plat=android&proct=tiantiantansuo_app&apiCode=1&page="+pageIndex+"&cat=0&versioncode="+AppUtils.getVersionCode(),
				new MallListCallback(this, rootView, refresh));

	}

	/**
	 * With refresh true it shows the spinner and loading text. With false it shows the reload text
	 * and icon and wires both to onClick. A null rootView makes it do nothing, which is how pull
	 * gestures skip the overlay.
	 */
	void showLoadState(final boolean refresh,View rootView) {
		if (rootView != null) {
			loadingView.setVisibility(View.VISIBLE);
			if (refresh) {
				rootView.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.tv1).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.reload_text).setVisibility(View.INVISIBLE);
				rootView.findViewById(R.id.reloadIcon).setVisibility(View.INVISIBLE);
			}else{
				rootView.findViewById(R.id.loading_progress).setVisibility(View.INVISIBLE);
				rootView.findViewById(R.id.tv1).setVisibility(View.INVISIBLE);
				rootView.findViewById(R.id.reload_text).setVisibility(View.VISIBLE);
				ImageView img=(ImageView)rootView.findViewById(R.id.reloadIcon);
				img.setVisibility(View.VISIBLE);
				img.setOnClickListener(this);
				TextView reload=(TextView)rootView.findViewById(R.id.reload_text);
				reload.setOnClickListener(this);
			}
		}
	}

	final void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), MallDetailActivity.class);
		// position is shifted by one for the header row the pull-to-refresh list adds; e.g. the
		// first goods row arrives as position 1 and reads index 0.
		intent.putExtra("id", goodsList.get(position - 1).getId());
		intent.putExtra("image", goodsList.get(position - 1).getThumb());
		startActivity(intent);	
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload_text:
			loadGoods(rootView,true);
			break;
		case R.id.reloadIcon:
			loadGoods(rootView,true);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every launch from this fragment, including item clicks, uses the menu_in/menu_out
		// transition.
		getActivity().overridePendingTransition(R.anim.menu_in, R.anim.menu_out);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex=0;
		loadGoods(null,true);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// e.g. after the first load (page 0), a pull-up requests page 1 and appends its goods.
		pageIndex++;
		loadGoods(null,false);
	}
}
