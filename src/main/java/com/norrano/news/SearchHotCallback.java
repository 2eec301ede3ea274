/*
 * Loads hot search words into SearchActivity's list when the reply parses with error "0". Failures
 * are ignored and leave the list as it was.
 */
package com.norrano.news;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.bean.SearchHotBean;

class SearchHotCallback extends RequestCallBack<String> {
    final SearchActivity activity;

    SearchHotCallback(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        SearchHotBean bean = null;
        try {
            bean = JSONObject.parseObject(responseInfo.result,
                    SearchHotBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean != null && bean.getError().equals("0")) {
            // Words are appended after any entries already in the list.
            activity.hotWords.addAll(bean.getData());
            // An odd total is padded with an empty word so that the count is even. Example: 5
            // words become 6, with a trailing "".
            if (activity.hotWords.size() % 2 != 0) {
                activity.hotWords.add("");
            }
            activity.hotAdapter.notifyDataSetChanged();
        }
    }
}
