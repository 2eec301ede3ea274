/*
 * First step of a QQ login. It receives the Tencent auth result, reads access_token, expires_in
 * and openid, and stores the token, passed through LogUtils.desCrypto, in shared preferences. It
 * then sets the token and open id on the Tencent object and requests user info, handing the result
 * to QqUserInfoListener, which reports the final outcome to loginCallBack. Errors and cancels at
 * this step go straight to loginCallBack. The optional callback is checked for null before every
 * call.
 */
package com.norrano.news.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.norrano.news.utils.AuthListener;
import com.norrano.news.utils.LogUtils;
import com.norrano.news.utils.PrefUtils;

import org.json.JSONObject;

public class QqLogin implements IUiListener {
	/**
	 * Package-private so QqUserInfoListener can read it directly; null is allowed and every call
	 * site checks it.
	 */
	AuthListener loginCallBack;
	private Tencent tencent;
	private Context context;

	public QqLogin(AuthListener loginCallBack, Tencent tencent,
			Context context) {
		this.loginCallBack = loginCallBack;
		this.tencent = tencent;
		this.context = context;
	}

	/**
	 * Leaves every field null. Without setTencent before onComplete, a successful auth ends in
	 * loginCallBack.onError.
	 */
	public QqLogin() {
		super();
	}

	public AuthListener getLoginCallBack() {
		return loginCallBack;
	}

	public void setLoginCallBack(AuthListener loginCallBack) {
		this.loginCallBack = loginCallBack;
	}

	public Tencent getTencent() {
		return tencent;
	}

	public void setTencent(Tencent tencent) {
		this.tencent = tencent;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void onError(UiError error) {
		if (loginCallBack != null) {
			// The UiError is dropped; the callback always receives null here.
			loginCallBack.onError(null);
		}
	}

	@Override
	public void onComplete(Object response) {
		String accessToken = null;
		String expires = null;
		String openId = null;
		try {
			// getString throws on a missing key, but fields read before the failing key keep their
			// values. For example, with access_token present and expires_in missing, accessToken
			// is set and expires and openId stay null, so the success branch still runs.
			JSONObject jo = new JSONObject(response.toString());
			accessToken = jo.getString("access_token");
			expires = jo.getString("expires_in");
			openId = jo.getString("openid");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (TextUtils.isEmpty(accessToken)) {// 登录失败
			if (loginCallBack != null) {
				loginCallBack.onError(null);
			}
		} else {// 登录成功
			
			// The token is saved before tencent is checked, so it is stored even when the flow
			// then reports an error.
			SharedPreferences.Editor ed = PrefUtils.getSharePf().edit();
		    ed.putString("qq_access_token",
		            LogUtils.desCrypto(accessToken.getBytes(), "YOUR_KEY"));
		    ed.commit();

			if (tencent == null) {
				if (loginCallBack != null) {
					loginCallBack.onError(null);
				}
			} else {
				// Token and open id must be set before getQQToken so the token used for the
				// user-info request carries them.
				tencent.setAccessToken(accessToken, expires);
				tencent.setOpenId(openId);
				QQToken qqToken = tencent.getQQToken();
				UserInfo userInfo = new UserInfo(context, qqToken);
				userInfo.getUserInfo(new QqUserInfoListener(this, qqToken));
			}
		}
	}

	@Override
	public void onCancel() {
		if (loginCallBack != null) {
			loginCallBack.onCancel();
		}
	}
}
