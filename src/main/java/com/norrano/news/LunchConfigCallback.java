/*
 * Applies the launch configuration for LunchActivity: it saves the push-recommend flag, sets up or
 * hides the bottom ad area, then shows either a splash ad or the launch page. A network failure,
 * unparsable JSON and a non-zero error all route to onConfigLoadFailed.
 */
package com.norrano.news;

import android.content.SharedPreferences;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.AppAllImgControl;
import com.norrano.news.config.AppConfig;

class LunchConfigCallback extends RequestCallBack<String> {

	final LunchActivity activity;

	LunchConfigCallback(LunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.onConfigLoadFailed();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AppAllImgControl control = null;
		try {
			control = JSON.parseObject(responseInfo.result, AppAllImgControl.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (control == null || !"0".equals(control.getError())) {
			activity.onConfigLoadFailed();
			return;
		}

		SharedPreferences preferences = AppApplication.getApp().getAppConfigFile();
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(AppConfig.pushRecommendKey,
					control.isApphutui_control());
			editor.commit();
		}
		// When the bottom control is off, the layout is hidden and setAdList is not called.
		if (control.isLunchBottomControl()) {
			activity.setAdList(control.getFirstChannelList());
		} else {
			activity.bottomLayout.setVisibility(View.GONE);
		}

		// A null ad config counts as switched off. Both branches are followed by applyImgControl,
		// so image settings apply whichever page is shown.
		if (control.getAdConfig() != null && control.getAdConfig().isSwitch_btn()) {
			// 加载广点通开屏广告
			activity.loadSplashAd(control);
		} else {
			activity.showLunchPage(control);
		}
		
		activity.applyImgControl(control);
	}
}
