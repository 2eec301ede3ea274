/*
 * Callback for QQ share results, kept as one shared instance. onComplete passes the stored
 * activity and plat to ShareUtils.addIntegral, so callers must set both before starting a share.
 * Cancel and error show toasts only.
 */
package com.norrano.news.login;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.utils.ShareUtils;
import com.norrano.news.utils.ToastUtils;

/**
 * qq分享回调
 * 
 */
public class ShareListener implements IUiListener {
	private Activity activity;
	private String plat;

	private ShareListener() {

	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public String getPlat() {
		return plat;
	}

	public void setPlat(String plat) {
		this.plat = plat;
	}

	private static ShareListener instance;

	/**
	 * Created on first call; every caller gets the same object, so activity and plat hold whatever
	 * was set last.
	 */
	public static ShareListener getInstence() {
		if (instance == null) {
			instance = new ShareListener();
		}
		return instance;
	}

	@Override
	public void onCancel() {
		ToastUtils.makeText(AppApplication.getApp().getString(
				R.string.share_succ));
	}

	@Override
	public void onComplete(Object response) {
		// Uses activity and plat as they are at callback time; if they were never set, both are
		// null.
		ShareUtils.addIntegral(activity, plat);
	}

	@Override
	public void onError(UiError error) {
		ToastUtils.makeText(
				R.drawable.ttw_menu_chasenews, AppApplication
						.getApp().getString(R.string.share_faied));
	}

}
