/*
 * Handles the HTTP reply for AppHuTuiActivity's app list. A successful reply is parsed with
 * fastjson into a HutuiBean, and its items are appended to the activity's appList. A network
 * failure instead installs a text view as the list's empty view.
 */
package com.norrano.news;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.bean.HutuiBean;

class AppHuTuiCallback extends RequestCallBack<String> {
    final AppHuTuiActivity appHuTuiActivity;
    AppHuTuiCallback(AppHuTuiActivity appHuTuiActivity){
        super();
        this.appHuTuiActivity=appHuTuiActivity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A new TextView holding the hutui_empty string becomes the list's empty view, which the
        // list shows only while its adapter has no rows.
        TextView emptyView = new TextView(appHuTuiActivity);
        emptyView.setText(appHuTuiActivity.getResources().getString(R.string.hutui_empty));
        appHuTuiActivity.listView.setEmptyView(emptyView);
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        HutuiBean bean = null;
        try {
            bean = JSONObject.parseObject(response.result, HutuiBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rows are added only when parsing succeeded and the error field is "0"; any other reply
        // leaves the list unchanged and shows nothing. Items are appended, so repeated replies
        // accumulate.
        if (bean != null && bean.getError().equals("0")) {
            appHuTuiActivity.appList.addAll(bean.getData());
            appHuTuiActivity.adapter.notifyDataSetChanged();
        }
    }
}
