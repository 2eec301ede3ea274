/*
 * Handles the server reply to an address save started from AddressActivity. Both outcomes hide the
 * activity's progress indicator. Only a JSON body whose "error" field is "0" counts as success,
 * which notifies the activity and then navigates back.
 */
package com.norrano.news;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.norrano.news.utils.ToastUtils;

import org.json.JSONObject;

class AddressSaveCallback extends RequestCallBack<String> {
    final AddressActivity activity;

    AddressSaveCallback(AddressActivity parent) {
        activity = parent;
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        ToastUtils.makeText("没有可用的网络");
        activity.hideProgress();
    }

    @Override
    public void onSuccess(ResponseInfo<String> res) {
        activity.hideProgress();
        try {
            JSONObject jsonObject = new JSONObject(res.result);
            // getString throws when the key is missing; that exception, like a malformed body, is
            // only printed, so no toast appears in that case.
            String errorCode = jsonObject.getString("error");
            if (errorCode.equals("0")) {
                ToastUtils.makeText("保存成功");
                activity.onSaveSuccess();
                activity.onBackPressed();
            } else {
                ToastUtils.makeText("保存失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
