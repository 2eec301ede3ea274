package com.norrano.news.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norrano.news.LoginActivity;
import com.norrano.news.app.AppManager;
import com.norrano.news.forum.MineFragment;
import com.norrano.news.utils.LoginUtils;

/**
 * 微信的回调页：收到微信登录的应答后把 code 交给 LoginUtils，再由发起登录的页面（登录页或“我的”页）
 * 换取用户信息完成登录
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (!(resp instanceof SendAuth.Resp)) {
			return;
		}
		// 未授权时 code 为空，登录页面的回调会收到失败
		LoginUtils.setWeChatCode(resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : null);
		Activity last = AppManager.getAppManager().getLastActivity();
		if (last instanceof LoginActivity) {
			((LoginActivity) last).weChatLogin();
		} else if (last instanceof FragmentActivity && ((FragmentActivity) last).getSupportFragmentManager().getFragments() != null) {
			for (Fragment fragment : ((FragmentActivity) last).getSupportFragmentManager().getFragments()) {
				if (fragment instanceof MineFragment) {
					((MineFragment) fragment).weChatLogin();
				}
			}
		}
	}
}
