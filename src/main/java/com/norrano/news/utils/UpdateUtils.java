/*
 * Checks the server for a newer app build and offers to install it. checkVertion sends an uncached
 * GET carrying the current version name and parses the JSON reply on the callback. If the reply is
 * valid, has a larger versionCode and has a download url, showUpdateDialog asks the user and hands
 * the url to FixAppActivity. showTip only decides whether failures and "already latest" outcomes
 * produce a toast. The update dialog itself appears whether or not showTip is set.
 */
package com.norrano.news.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.FixAppActivity;
import com.norrano.news.R;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.config.AppUtils;

/**
 * 版本检查：upgrade.php 应答 {"error":"0","versionCode":..,"versionName":..,"url":安装包地址,"content":更新说明}，
 * versionCode 大于当前版本时提示更新，确定后由 FixAppActivity 下载（DownAppService）并安装
 */
public class UpdateUtils {

	/**
	 * @param showTip 为 true 时（用户手动检查）已是最新版本或检查失败也给出提示
	 */
	public static void checkVertion(final Activity activity, final boolean showTip) {
		// The request has no cache, so every check reaches the server; both callbacks run after
		// the call returns, so the calling activity may already be closing.
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, ApiUrls.getUpgrade(AppUtils.getVersionName()),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject answer = null;
						// Unparseable text leaves answer null, and the next test treats that like
						// a server error instead of throwing.
						try {
							answer = JSONObject.parseObject(responseInfo.result);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Missing versionCode reads as 0, so it never beats the installed build.
						// Example: installed code 10 and reply code 12 with a url shows the
						// dialog; code 12 with an empty url, or code 10, falls through to the
						// "latest" toast when showTip is set.
						if (answer == null || !"0".equals(answer.getString("error"))) {
							if (showTip) {
								ToastUtils.showText(activity.getString(R.string.net_error));
							}
						} else if (answer.getIntValue("versionCode") > AppUtils.getVersionCode()
								&& !TextUtils.isEmpty(answer.getString("url"))) {
							showUpdateDialog(activity, answer.getString("versionName"),
									answer.getString("content"), answer.getString("url"));
						} else if (showTip) {
							ToastUtils.showText("已是最新版本");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (showTip) {
							ToastUtils.showText(activity.getString(R.string.net_error));
						}
					}
				});
	}

	private static void showUpdateDialog(final Activity activity, String versionName, String content,
			final String url) {
		// The reply arrives asynchronously, and a dialog cannot be attached to an activity that is
		// already finishing, so the offer is dropped.
		if (activity.isFinishing()) {
			return;
		}
		// A null versionName leaves only the fixed title text, never the word "null".
		DialogUtils2.getDialog(activity, "发现新版本 " + (versionName == null ? "" : versionName),
				content, android.R.drawable.ic_dialog_info)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The download itself is left to FixAppActivity, which gets only the
						// package url under the "url" extra.
						Intent intent = new Intent(activity, FixAppActivity.class);
						intent.putExtra("url", url);
						activity.startActivity(intent);
					}
				})
				.show();
	}
}
