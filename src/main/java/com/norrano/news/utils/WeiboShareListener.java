/*
 * Handles Sina Weibo upload results from shareBySina. A response starting with a created_at JSON
 * field counts as posted and leads to addIn when shareType is 2, or to addIntegral otherwise; an
 * empty or other response, or an exception, shows the failure toast and clears the stored access
 * token.
 */
package com.norrano.news.utils;

import android.text.TextUtils;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.norrano.news.config.AppConfig;

final class WeiboShareListener implements RequestListener {
	@Override
	public void onComplete(String response) {
		if (!TextUtils.isEmpty(response)) {
			if (response.startsWith("{\"created_at\"")) {// 发布微博
				if(ShareUtils.shareType==2)//邀请
				{
					ShareUtils.addIn(ShareUtils.appContext);
				}else{
					ShareUtils.addIntegral(ShareUtils.appContext,AppConfig.sortTypeRecent);
				}
			} else {
				ShareUtils.showShareFailed();
				LoginHelper.cleanAccessToken();
			}
		} else {
			ShareUtils.showShareFailed();
			LoginHelper.cleanAccessToken();
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
		LoginHelper.cleanAccessToken();
		ShareUtils.showShareFailed();
	}
}
