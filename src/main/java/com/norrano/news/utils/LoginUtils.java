/*
 * Drives third-party login for WeChat, Sina Weibo and QQ and reports every outcome through an
 * AuthListener. WeChat takes three steps: weChatLogin sends the authorisation request,
 * setWeChatCode stores the returned code in a static field, and getAccessToken trades that code
 * for a token and then the profile in two chained GET requests. The code is used once: it is
 * cleared when a new request starts and again just before it is sent. Sina login saves a valid
 * token through LoginHelper, and QQ login is handed to LoginHelper directly.
 */
package com.norrano.news.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Locale;

/**
 * 第三方登录：微信、新浪微博、QQ。成功时 listener 收到 openid（或 uid）、headimgurl、nickname
 */
public class LoginUtils {

	private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
	/** 微信接口的地址；设置 wechat.api（系统属性）可指向别处，如本机的替身 */
	private static final String WECHAT_API = "https://api.weixin.qq.com";
	private static final String WECHAT_TOKEN_URL = "%s/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
	private static final String WECHAT_USER_URL = "%s/sns/userinfo?access_token=%s&openid=%s";

	/** 微信授权返回的 code，由 getAccessToken 换取用户信息 */
	private static String weChatCode;

	/**
	 * 请求微信授权。微信的应答（SendAuth.Resp）把 code 交给 setWeChatCode，之后调用
	 * MineFragment.weChatLogin() 完成登录
	 */
	public static void weChatLogin(Activity activity) {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID);
		// Registration comes before the installed check. Without the WeChat client, a toast is
		// shown and no listener is ever called.
		api.registerApp(WECHAT_APP_ID);
		if (!api.isWXAppInstalled()) {
			ToastUtils.makeText("请先安装微信客户端");
			return;
		}
		// Clears any code from an earlier attempt, so a stale one cannot be traded after this
		// request.
		weChatCode = null;
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "login";
		api.sendReq(req);
	}

	public static void setWeChatCode(String code) {
		weChatCode = code;
	}

	/**
	 * 用微信授权的 code 换 access_token，再取用户昵称和头像
	 */
	public static void getAccessToken(final AuthListener listener) {
		// listener must not be null here: every path calls it directly.
		if (TextUtils.isEmpty(weChatCode)) {
			listener.onError(null);
			return;
		}
		// The API base is read on every call, so changing the property affects the next request.
		String url = String.format(Locale.US, WECHAT_TOKEN_URL, System.getProperty("wechat.api", WECHAT_API), WECHAT_APP_ID, WECHAT_APP_SECRET, weChatCode);
		// Cleared before the response arrives, so a second call before a new setWeChatCode reports
		// an error.
		weChatCode = null;
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject token = parse(responseInfo.result);
				// An error body has no access_token; its errmsg, if present, becomes the error
				// message.
				if (token == null || TextUtils.isEmpty(token.getString("access_token"))) {
					listener.onError(token == null ? null : token.getString("errmsg"));
					return;
				}
				getWeChatUserInfo(token.getString("access_token"), token.getString("openid"), listener);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				listener.onError(null);
			}
		});
	}

	private static void getWeChatUserInfo(String accessToken, String openId, final AuthListener listener) {
		String url = String.format(Locale.US, WECHAT_USER_URL, System.getProperty("wechat.api", WECHAT_API), accessToken,
				openId);
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject user = parse(responseInfo.result);
				// The profile counts as valid only with a non-empty openid. headimgurl and
				// nickname are passed on as null when absent.
				if (user == null || TextUtils.isEmpty(user.getString("openid"))) {
					listener.onError(user == null ? null : user.getString("errmsg"));
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("openid", user.getString("openid"));
				bundle.putString("headimgurl", user.getString("headimgurl"));
				bundle.putString("nickname", user.getString("nickname"));
				listener.onComplete(bundle);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				listener.onError(null);
			}
		});
	}

	/**
	 * Malformed JSON gives null, so callers treat it like an error response.
	 */
	private static JSONObject parse(String json) {
		try {
			return JSONObject.parseObject(json);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 新浪微博授权；有效的授权先保存（LoginHelper.getSinaAccessToken 取用），再把授权结果交给 listener
	 */
	public static void sinaLogin(Activity activity, SsoHandler ssoHandler, final AuthListener listener) {
		ssoHandler.authorize(new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
				// The token is saved only when valid, but the raw values reach onComplete either
				// way, so the listener must check them itself.
				if (accessToken != null && accessToken.isSessionValid()) {
					LoginHelper.saveSinaAccessToken(values);
				}
				listener.onComplete(values);
			}

			@Override
			public void onWeiboException(WeiboException e) {
				listener.onError(e.getMessage());
			}

			@Override
			public void onCancel() {
				listener.onCancel();
			}
		});
	}

	public static void loginByQQ(Activity activity, AuthListener listener) {
		LoginHelper.loginByQQ(activity, listener);
	}
}
