/*
 * Loads the user's delivery address for UserInfoActivity. A JSON reply with error "0" and a
 * non-empty name stores name, address and tel in the activity, puts the address in addressText and
 * calls showAddress. A network failure, a JSON error, a missing key or an empty name all call
 * onAddressMissing.
 */
package com.norrano.news;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

class UserInfoLoadCallback extends RequestCallBack<String> {
    final UserInfoActivity userInfoActivity;
    UserInfoLoadCallback(UserInfoActivity activity) {
        super();
        userInfoActivity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        userInfoActivity.onAddressMissing();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject json = new JSONObject(responseInfo.result);
            if (json.getString("error").equals("0")) {
                userInfoActivity.receiverName = json.getString("name");
                // An empty name counts as no address even when address and tel are present; those
                // two keys are then not read.
                if (userInfoActivity.receiverName != null && !userInfoActivity.receiverName.equals("")) {
                    userInfoActivity.receiverAddress = json.getString("address");
                    userInfoActivity.receiverTel = json.getString("tel");
                    userInfoActivity.addressText.setText(userInfoActivity.receiverAddress);
                    userInfoActivity.showAddress(userInfoActivity.receiverName, userInfoActivity.receiverTel, userInfoActivity.receiverAddress);
                } else {
                    userInfoActivity.onAddressMissing();
                }
            } else {
                userInfoActivity.onAddressMissing();
            }
        } catch (Exception e) {
            userInfoActivity.onAddressMissing();
        }
    }
}
