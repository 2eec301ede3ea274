/*
 * Handles the outcome of a Tencent authorization step. On completion it stores "tencent_share" as
 * true through PrefUtils and then shares the ShareBean's picture and text through ShareUtils. An
 * error and a cancel each show a warning toast, with a different message for each.
 */
package com.norrano.news.utils;

import android.app.Activity;
import android.os.Bundle;

import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.ShareBean;

final class TencentShareListener implements AuthListener {
    final Activity activity;
    final com.tencent.tauth.Tencent tencent;
    final ShareBean shareBean;

    TencentShareListener(Activity activity, com.tencent.tauth.Tencent tencent, ShareBean shareBean) {
        this.activity = activity;
        this.tencent = tencent;
        this.shareBean = shareBean;
    }

    @Override
    public void onError(String error) {
        ToastUtils.makeText(R.drawable.ic_toast_warn,
                AppApplication.getApp().getString(R.string.share_failed));
    }

    @Override
    public void onComplete(Bundle bundle) {
        PrefUtils.saveSharePf("tencent_share", true);
        ShareUtils.shareTencentPicText(activity, tencent, shareBean);
    }

    @Override
    public void onCancel() {
        ToastUtils.makeText(R.drawable.ic_toast_warn,
                AppApplication.getApp().getString(R.string.share_no_tencent));
    }
}
