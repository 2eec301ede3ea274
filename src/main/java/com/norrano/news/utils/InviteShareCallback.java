/*
 * Handles the server's reply to an invite-share request by parsing the JSON body into a
 * ShareResult. When the error code is "0" and the gold earned is not zero, it updates the cached
 * user's gold total and invite-task flag, then shows either a reward dialog or a toast depending
 * on a counter kept in the "useInfo" preferences. Any other error code shows the reply's data text
 * as a toast, and HTTP failures show nothing.
 */
package com.norrano.news.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.ShareResult;
import com.norrano.news.bean.UserInfo;

final class InviteShareCallback extends RequestCallBack<String> {
    final Context context;
    InviteShareCallback(Context context) {
        this.context = context;
    }
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Stays null when the body cannot be parsed, so neither branch below runs and the user
        // sees nothing.
        ShareResult shareResult=null;
        try {
             shareResult = JSONObject.parseObject(responseInfo.result, ShareResult.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(shareResult!=null&&shareResult.getError().equals("0")){
            UserInfo userInfo = AppApplication.getApp().getUserInfo();
            String gold = shareResult.getGold();
            // Gold must be present and be neither "0" nor empty; otherwise a successful reply
            // changes no state.
            if(userInfo!=null&&gold!=null&&!gold.equals("0")&&!gold.equals("")){
                // The stored total comes from getGold_count, while gold, the amount just earned,
                // only feeds the dialog.
                userInfo.setGold(shareResult.getGold_count());
                AppApplication.getApp().getUserInfo().getMyTask().setYaoqing(1);
                SharedPreferences sp = context.getSharedPreferences("useInfo", Context.MODE_PRIVATE);
                int share_friend_count = sp.getInt("share_friend", 0);
                // 记录邀请朋友
                if (share_friend_count >= 3) {
                    ToastUtils.makeText("第一次邀请,金币积分已获得");
                } else {
                    DialogUtils2.showTaskDialog(context, "0", gold, AppApplication.getApp().getString(R.string.invite_friend_des));
                    sp.edit().putInt("share_friend", share_friend_count + 1).commit();
                }
                // Hands the updated user to PrefUtils.saveUserInfo along with the same preferences
                // file that holds the counter.
                PrefUtils.saveUserInfo(sp,userInfo,null,false);
            }
        }else if(shareResult!=null){
            ToastUtils.makeText(shareResult.getData());
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {

    }
}
