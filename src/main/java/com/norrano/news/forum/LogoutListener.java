package com.norrano.news.forum;

import android.content.DialogInterface;

import com.norrano.news.app.AppApplication;
import com.norrano.news.config.AppConfig;
import com.norrano.news.utils.PrefUtils;

/**
 * 退出登录
 */
class LogoutListener implements DialogInterface.OnClickListener {
    final MineFragment owner;

    LogoutListener(MineFragment mineFragment) {
        owner = mineFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clears login state and user info, clears isUserImageLoaded and saves the "cancel_login" flag
        // before any UI change.
        AppApplication.getApp().setLogin(false);
        AppApplication.getApp().setUserInfo(null);
        AppConfig.isUserImageLoaded=false;
        PrefUtils.saveSharePf("cancel_login", true);
        // The layout toggle runs only when mainActivity exists and is not finishing.
        // refreshLoginState runs in every case.
        if (null != owner.mainActivity && !owner.mainActivity.isFinishing()) {
            dialog.dismiss();
            dialog.cancel();
            owner.mainActivity.showOrHintUseLayout();
        }
        owner.refreshLoginState();
    }
}
