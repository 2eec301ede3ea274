/*
 * Syncs the server's channel list into local channel storage and saves the server's show-more flag
 * to the app preferences. Failures and error responses are dropped silently.
 */
package com.norrano.news;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.ChannelItem;
import com.norrano.news.bean.ChannelList;
import com.norrano.news.bean.ChannelManage;
import com.norrano.news.config.AppConfig;

import java.util.List;

class ChannelListCallback extends RequestCallBack<String> {

	final MainActivity activity;

	ChannelListCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		ChannelList channelList = null;
		try {
			channelList = JSONObject.parseObject(responseInfo.result,
					ChannelList.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A body that fails to parse leaves channelList null, so both cases return before storage
		// or preferences are touched.
		if (channelList == null || !"0".equals(channelList.getError())) {
			return;
		}
		List<ChannelItem> serviceChannelList = channelList.getChannelList();
		boolean needUpdate = true;
		// A null or empty server list skips the channel update but still reaches the preference
		// write below.
		if (serviceChannelList != null && serviceChannelList.size() > 0) {
			// List.equals compares element by element in order, so this relies on
			// ChannelItem.equals; a reordered list counts as changed and is written.
			if (serviceChannelList.equals(ChannelManage.getManage(
					AppApplication.getApp().getSQLHelper()).getUserChannel())) {
				needUpdate = false;
			}

			if (needUpdate) {
				ChannelManage.getManage(AppApplication.getApp().getSQLHelper())
						.updateServicesChannel(channelList.getChannelList());
			}
		}

		SharedPreferences preferences = AppApplication.getApp().getAppConfigFile();
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(AppConfig.showMoreKey,
					channelList.isControl());
			// commit writes synchronously and returns whether it succeeded; that result is
			// ignored.
			editor.commit();
		}
	}
}
