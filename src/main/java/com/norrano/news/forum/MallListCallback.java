/*
 * Applies a goods-list response to MallFragment. view is the fragment's root view for a
 * full-screen load and null for a pull gesture. Every loading-state call passes it through, so
 * only full-screen loads show or hide the overlay. A reply with error "0" replaces the list when
 * refresh is set and appends to it otherwise.
 */
package com.norrano.news.forum;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.bean.MallBean;

class MallListCallback extends RequestCallBack<String> {
	final MallFragment fragment;
	final View view;
	final boolean refresh;

    MallListCallback(MallFragment mallFragment,View view,boolean refresh) {
        fragment = mallFragment;
        this.view=view;
        this.refresh=refresh;
    }

    @Override
    public void onStart() {
        fragment.showLoadState(true,view);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        fragment.showLoadState(false,view);
        fragment.listView.onRefreshComplete();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        MallBean mall=null;
    	// Ends the pull animation before parsing, so it stops even when the reply is unusable.
    	fragment.listView.onRefreshComplete();
        if (view!=null) {
            fragment.hideLoading();
        }
        try {
        	mall = JSONObject.parseObject(responseInfo.result, MallBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mall != null && mall.getError().equals("0")) {
            if(refresh)fragment.goodsList.clear();
            fragment.goodsList.addAll(mall.getGoodsList());
            fragment.adapter.notifyDataSetChanged();
        } else {
            // A bad reply is shown like a network failure, with the reload controls appearing for
            // full-screen loads only.
            fragment.showLoadState(false,view);
        }
    }
}
