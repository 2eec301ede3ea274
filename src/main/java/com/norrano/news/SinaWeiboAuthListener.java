/*
 * Finishes a Weibo share after authorization. On completion it reads the saved access token,
 * builds a StatusesAPI for SinaWeiboShareActivity, posts the activity's share content and type,
 * and leaves the screen. Without a token it shows a warning toast instead; cancel and error do
 * nothing.
 */
package com.norrano.news;

import android.os.Bundle;

import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.norrano.news.utils.AuthListener;
import com.norrano.news.utils.LoginHelper;
import com.norrano.news.utils.ShareUtils;
import com.norrano.news.utils.ToastUtils;

class SinaWeiboAuthListener implements AuthListener {
    final SinaWeiboShareActivity shareActivity;
    SinaWeiboAuthListener(SinaWeiboShareActivity shareActivity){
        super();
        this.shareActivity=shareActivity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Bundle values) {
        shareActivity.accessToken = LoginHelper.getSinaAccessToken();
        // With no token the activity stays open, so the user remains on the share screen and sees
        // the failure toast.
        if (shareActivity.accessToken != null) {
            shareActivity.statusesApi = new StatusesAPI(shareActivity, "YOUR_SINA_APP_KEY", shareActivity.accessToken);
            ShareUtils.shareBySina(shareActivity.shareContent, shareActivity.statusesApi, shareActivity.shareType);

            shareActivity.onBackPressed();
        } else {
            ToastUtils.makeText(R.drawable.dialog_tips_warning, "分享失败");
        }

    }

    @Override
    public void onError(String error) {

    }
}
