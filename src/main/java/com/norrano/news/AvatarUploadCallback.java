/*
 * Handles the reply to an avatar upload started by UserInfoActivity. onStart shows a progress
 * indicator. A failure retries the upload with the same three files while retryCount is below 3;
 * otherwise it hides progress, shows a network error and resets the count. A reply with error "0"
 * shows the new picture from the source file, drops the cached old avatar, stores the returned
 * image URL and persists the user info.
 */
package com.norrano.news;

import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.news.bean.ChangeImageBean;
import com.norrano.news.config.AppConfig;
import com.norrano.news.utils.PrefUtils;
import com.norrano.news.utils.ToastUtils;

import java.io.File;

class AvatarUploadCallback extends RequestCallBack<String> {
    final UserInfoActivity userInfoActivity;
    final File sourceFile;final File cropFile;final File tempFile;

    AvatarUploadCallback(UserInfoActivity activity, File source,File crop,File temp) {
        super();
        userInfoActivity = activity;
        sourceFile = source;
        cropFile = crop;
        tempFile = temp;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // 失败时最多重试 3 次
        if (userInfoActivity.retryCount <3) {
            // This callback only reads and resets retryCount and never raises it, so the limit of
            // 3 takes effect only if the retry path increases it.
            userInfoActivity.uploadAvatar(sourceFile,cropFile,tempFile);

        } else {
            userInfoActivity.dismissProgress();
            ToastUtils.showText(userInfoActivity.getResources()
                    .getString(R.string.net_error));
            // Reset so that the next upload attempt starts with a full retry allowance.
            userInfoActivity.retryCount = 0;

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        userInfoActivity.showProgress();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        userInfoActivity.dismissProgress();
        ChangeImageBean bean = null;
        try {
            bean = JSONObject.parseObject(responseInfo.result, ChangeImageBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean != null && bean.getError().equals("0")) {
            userInfoActivity.avatarImage.setImageBitmap(BitmapFactory
                    .decodeFile(sourceFile.getAbsolutePath()));
            AppConfig.isUserImageLoaded = false;
            // The old avatar's disc-cache file is looked up before setUserImg replaces the URL,
            // because after the swap the old key is gone and the stale file could not be found.
            File f = ImageLoader.getInstance()
                    .getDiscCache()
                    .get(userInfoActivity.userInfo.getUserImg());// 清除原来的头像
            userInfoActivity.userInfo.setUserImg(bean.getImg());
            if (f != null && f.exists()) {
                f.delete();
            }
            ImageLoader.getInstance().clearMemoryCache();// 清除Bitmap缓存
            ToastUtils.makeText("修改成功");
            PrefUtils.saveUserInfo(userInfoActivity.sharedPreferences,
                    userInfoActivity.userInfo, null, false);// 更改共享参数中的内容
        } else {
            // A parse exception, a null bean and a non-"0" error code all end here with a failure
            // toast; progress was already dismissed at the top.
            ToastUtils.makeText("修改失败");
        }
    }
}
