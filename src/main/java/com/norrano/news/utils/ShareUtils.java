/*
 * Static helpers that send a ShareBean to QQ, Qzone, Tencent Weibo, Sina Weibo or WeChat. Each
 * path trims the title or abstract, appends the share_news_attach string, and picks an image from
 * the bitmap disk cache, a bundled drawable or a download. The Weibo entry points hand the data to
 * a share activity through Intent extras, while QQ, Qzone and WeChat calls go straight to the
 * SDKs. QQ-side results come back through the single ShareListener, whose activity and platform
 * are set just before each call; Sina results go to WeiboShareListener, which reads appContext and
 * shareType, so both fields must be set before the upload starts. After a successful share,
 * addIntegral or addIn report it to the server with an HTTP GET when a user is logged in.
 */
package com.norrano.news.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.open.t.Weibo;
import com.tencent.tauth.Tencent;
import com.norrano.news.R;
import com.norrano.news.SinaWeiboShareActivity;
import com.norrano.news.TencentWeiboShareActivity;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.ShareBean;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.config.AppConfig;
import com.norrano.news.config.ImageOptions;
import com.norrano.news.login.ShareListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareUtils {
	/**
	 * Set by shareNews, shareTenWeiBo and shareSinaWeiBo before they start their activity, and by
	 * shareTencentPicText. WeiboShareListener and getShareIconFile read it later, and
	 * getShareIconFile returns null, writing nothing, while it is still unset.
	 */
	public static Context appContext;
	/**
	 * One listener instance serves every Sina upload; it tells invites from news shares only
	 * through shareType.
	 */
	private static RequestListener weiboListener = new WeiboShareListener();
	/**
	 * Written by shareBySina and read by WeiboShareListener: 2 leads to addIn, any other value
	 * leads to addIntegral.
	 */
	static int shareType;

	/**
	 * Returns null if the activity is null or finishing or the listener is null, so callers must
	 * check before showing a dialog. Every platform button and cancel share one listener, which
	 * tells them apart by view id.
	 */
	public static View getShareDialogView(Activity context,
			boolean needIWantIn, OnClickListener listener) {
		if (context == null || context.isFinishing() || listener == null) {
			return null;
		}
		View rootView = context.getLayoutInflater().inflate(
				R.layout.dialog_share_view, null);
		rootView.findViewById(R.id.tv_share_weixin_sns).setOnClickListener(
				listener);

		rootView.findViewById(R.id.tv_share_weixin_sns).setOnClickListener(
				listener);
		rootView.findViewById(R.id.tv_share_weixin).setOnClickListener(
				listener);
		rootView.findViewById(R.id.tv_share_qq).setOnClickListener(listener);
		rootView.findViewById(R.id.tv_share_qzone).setOnClickListener(listener);
		rootView.findViewById(R.id.tv_share_sina).setOnClickListener(listener);

		((TextView) rootView.findViewById(R.id.btn_cancle))
				.setOnClickListener(listener);
		View iWantInLayout = rootView.findViewById(R.id.ll_iwantin);
		// The ll_iwantin row is only made visible here and is never hidden, so its default
		// visibility comes from the layout.
		if (needIWantIn) {
			iWantInLayout.setVisibility(View.VISIBLE);
		}
		return rootView;
	}

	/**
	 * Passes the share fields to TencentWeiboShareActivity with type 0, the same extras that
	 * shareTenWeiBo sends when isAccurate is true.
	 */
	public static void shareNews(Activity context, ShareBean share) {
		Intent intent=new Intent(context, TencentWeiboShareActivity.class);
		if(share!=null){
			intent.putExtra("image", share.getShareImg());
			intent.putExtra("content", share.getShareAbstract());
			intent.putExtra("title", share.getTitle());
			intent.putExtra("url", share.getShareUrl());
			intent.putExtra("url1", share.getShareUrl_share());
			intent.putExtra("url2", share.getShareUrl_wx());
			intent.putExtra("type", 0);
			// Set before starting the activity so that later callbacks and getShareIconFile have a
			// Context.
			appContext = context;
			context.startActivity(intent);
		}else{
			ToastUtils.showText(AppApplication.getApp().getString(
					R.string.share_param_error));
			
		}
	}

	/**
	 * Shares to Tencent Weibo, logging in through QQ first when no usable token is stored. A share
	 * with no title is rejected with a toast before any SDK call.
	 */
	public static void shareByWeibo(Activity context, ShareBean share) {

		Tencent mTencent = Tencent.createInstance(
				"YOUR_QQ_APP_ID", AppApplication.getApp());
		if (context == null || mTencent == null || share == null
				|| TextUtils.isEmpty(share.getTitle())) {
			ToastUtils.makeText(AppApplication.getApp().getString(
					R.string.share_param_error));
			return;
		}

		QQToken mQQAuth = mTencent.getQQToken();
		// A login is forced when the tencent_share preference is false, even if a token exists, or
		// when the token is missing or empty.
		if (!PrefUtils.getSharePf("tencent_share", false)
				|| mQQAuth == null
				|| TextUtils.isEmpty(mQQAuth.getAccessToken())) {// 需要登录
			LoginHelper.loginByQQ(context, new TencentShareListener(context,
					mTencent, share));
		} else {// 已经有相关的数据存在
			shareTencentPicText(context, mTencent, share);
		}
	}

	/**
	 * Builds the post text and finds a local image path before sending; the image is resolved from
	 * the disk cache, the bundled share icon, or an async download.
	 */
	static void shareTencentPicText(Activity context, Tencent mTencent,
			ShareBean share) {
		appContext = context;
		Weibo qzone = new Weibo(context,
				mTencent.getQQToken());

		String summary = share.getTitle();
		// Falls back to the abstract when the title is empty.
		if (TextUtils.isEmpty(summary)) {
			summary = share.getShareAbstract();
		}

		// Caps the text at 100 characters before adding the attach string and URL; a 150-character
		// title keeps its first 100, while a 40-character one is kept whole.
		summary = summary.substring(0, Math.min(summary.length(), 100));
		summary += AppApplication.getApp()
				.getString(R.string.share_news_attach)
				+ share.getShareUrl();

		String imgUrl = share.getShareImg();
		File file = convertCacheToJpg(imgUrl);
		// A missing or empty JPG copy means no usable cached image, so the image must be drawn
		// from elsewhere.
		if (file == null || !file.exists() || file.length() == 0) {
			// need display after get image file
			if (TextUtils.isEmpty(imgUrl) || imgUrl.equals("http://m.example")) {
				sendTencentPicText(qzone, context, summary, getShareIconFile()
						.getAbsolutePath());
			} else {
				// The send is deferred to ShareImageLoadListener, which receives the Weibo object,
				// activity, summary and image URL.
				ImageLoader.getInstance().loadImage(
						share.getShareImg(),
						ImageOptions.getImageListOptions(),
						new ShareImageLoadListener(qzone, context, summary,
								imgUrl));
			}
		} else {
			sendTencentPicText(qzone, context, summary, file.getAbsolutePath());
		}

	}

	/**
	 * Sets the shared listener's activity and platform, then sends text plus a local image path.
	 */
	static void sendTencentPicText(Weibo qzone,
			Activity context, String summary, String path) {
		// ShareListener is one shared instance, so activity and plat must be set just before each
		// send. Tencent Weibo uses sharePlatTencentWeibo, QQ uses sharePlatQQ, Qzone uses
		// sharePlatQzone.
		ShareListener.getInstence().setActivity(context);
		ShareListener.getInstence().setPlat(AppConfig.sharePlatTencentWeibo);
		qzone.sendPicText(summary, path, ShareListener.getInstence());
	}

	// 邀请
	public static void shareNewsForInvite(Context context,
			final String sortType) {
		// With pageCount at 0 only a toast is shown and nothing is shared.
		if (AppConfig.pageCount == 0){
			ToastUtils.makeText(AppApplication.getApp().getString(R.string.share_invite_listview_null));
			return;
		}

		ShareBean share = new ShareBean();
		// Any scene but weChatSession uses title_0 for both title and abstract.
		if (sortType.equals(AppConfig.weChatSession)){
			share.setTitle(AppApplication.getApp().getString(R.string.share_invite_title));
			share.setShareAbstract(AppApplication.getApp().getString(R.string.share_invite_abstract));
		} else {
			share.setTitle(AppApplication.getApp().getString(R.string.share_invite_title_0));
			share.setShareAbstract(AppApplication.getApp().getString(R.string.share_invite_title_0));
		}
		share.setShareImg("");
		// The same URL fills all three URL fields, so whichever one shareByWeChat reads gives the
		// same link.
		share.setShareUrl("http://api.example/api/app/share_download.html?+PLATFORM");
		share.setShareUrl_share("http://api.example/api/app/share_download.html?+PLATFORM");
		share.setShareUrl_wx("http://api.example/api/app/share_download.html?+PLATFORM");
		shareByWeChat(context, share, sortType);
	}

	/**
	 * Shares a link card to QQ through shareToQQ; a missing context, share or title stops with an
	 * error toast.
	 */
	public static void shareByQQ(ShareBean share, Activity context) {
		Tencent mTencent = Tencent.createInstance(
				"YOUR_QQ_APP_ID", AppApplication.getApp());
		if (context == null || mTencent == null || share == null
				|| TextUtils.isEmpty(share.getTitle())) {
			ToastUtils.makeText(AppApplication.getApp().getString(
					R.string.share_param_error));
			return;
		}

		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", share.getTitle());
		// An empty abstract gives title plus attach string; otherwise only the first 12 characters
		// of the abstract are kept, so a 30-character abstract becomes its first 12 plus the
		// attach string.
		if (TextUtils.isEmpty(share.getShareAbstract())) {
			params.putString("summary", share.getTitle()
					+ AppApplication.getApp()
							.getString(R.string.share_news_attach));
		} else {
			int max = Math.min(share.getShareAbstract().length(), 12);
			params.putString("summary", share
					.getShareAbstract().substring(0, max)
					+ AppApplication.getApp().getString(
							R.string.share_news_attach));
		}

		params.putString("targetUrl", share.getShareUrl());
		String imgUrl = share.getShareImg();
		// An empty image URL, or one equal to this literal, is swapped for the fixed icon URL so
		// the card always carries an image.
		if (TextUtils.isEmpty(imgUrl) || imgUrl.equals("http://m.example")) {
			params.putString("imageUrl",
					"http://app.example/api/images/icon.png");
		} else {
			params.putString("imageUrl", imgUrl);
		}

		params.putString("appName",
				context.getString(R.string.app_name));

		ShareListener.getInstence().setActivity(context);
		ShareListener.getInstence().setPlat(AppConfig.sharePlatQQ);
		mTencent.shareToQQ(context, params, ShareListener.getInstence());

	}

	/**
	 * Same checks and summary rules as shareByQQ, but the image goes in as a one-element string
	 * list because shareToQzone takes a list.
	 */
	public static void shareByQZ(ShareBean share, Activity context) {
		Tencent mTencent = Tencent.createInstance(
				"YOUR_QQ_APP_ID", AppApplication.getApp());
		if (context == null || mTencent == null || share == null
				|| TextUtils.isEmpty(share.getTitle())) {
			ToastUtils.makeText(AppApplication.getApp().getString(
					R.string.share_param_error));
			return;
		}

		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", share.getTitle());
		if (TextUtils.isEmpty(share.getShareAbstract())) {
			params.putString("summary", share.getTitle()
					+ AppApplication.getApp()
							.getString(R.string.share_news_attach));
		} else {
			int max = Math.min(share.getShareAbstract().length(), 12);
			params.putString("summary", share
					.getShareAbstract().substring(0, max)
					+ AppApplication.getApp().getString(
							R.string.share_news_attach));
		}

		params.putString("targetUrl", share.getShareUrl());
		String imgUrl = share.getShareImg();
		ArrayList<String> imgList = new ArrayList<String>();
		if (TextUtils.isEmpty(imgUrl) || imgUrl.equals("http://m.example")) {
			imgList.add("http://app.example/api/images/icon.png");
			params.putStringArrayList("imageUrl", imgList);
		} else {
			imgList.add(imgUrl);
			params.putStringArrayList("imageUrl", imgList);
		}

		params.putString("appName",
				context.getString(R.string.app_name));

		ShareListener.getInstence().setActivity(context);
		ShareListener.getInstence().setPlat(AppConfig.sharePlatQzone);
		mTencent.shareToQzone(context, params, ShareListener.getInstence());
	}

	/**
	 * Posts to Sina Weibo through the given StatusesAPI; the result always arrives at
	 * weiboListener, which reads the type stored here.
	 */
	public static void shareBySina(ShareBean share, StatusesAPI mStatusesAPI,
			int type) {
		if (share == null) {
			return;
		}
		shareType=type;
		File file = null;
		if(!TextUtils.isEmpty(share.getShareImg()))
		{
			file = AppApplication
				.getBitmapUtils().getBitmapFileFromDiskCache(
						share.getShareImg());
		}
		
		String imgUrl = share.getShareImg();
		String content = share.getTitle();
		content = content.substring(0,
				Math.min(content.length(), 100));
		content += AppApplication.getApp()
				.getString(R.string.share_news_attach);
		
		// Prefers getShareUrl_share and falls back to getShareUrl only when it is null; an empty
		// string is still used as is.
		String url = "";
		if(share.getShareUrl_share()==null){
			url=share.getShareUrl();
		}else{
			url=share.getShareUrl_share();
		}
		content += url;
		
		// With no cached file, an empty image URL or one equal to the literal uploads the launcher
		// icon bitmap, and any other URL is passed for the server to fetch via uploadUrlText.
		if (file == null) {
			if (TextUtils.isEmpty(imgUrl)) {
				Bitmap b = ((BitmapDrawable) AppApplication.getApp()
						.getResources().getDrawable(R.drawable.ic_launcher))
						.getBitmap();
				if (b != null) {
					mStatusesAPI.upload(content, b, null, null, weiboListener);
				} else {
					showShareFailed();
				}
			} else if (share.getShareImg().equals("http://m.example")) {
				Bitmap b = ((BitmapDrawable) AppApplication.getApp()
						.getResources().getDrawable(R.drawable.ic_launcher))
						.getBitmap();
				if (b != null) {
					mStatusesAPI.upload(content, b, null, null, weiboListener);
				} else {
					showShareFailed();
				}
			} else {
				// not has bitmap
				mStatusesAPI.uploadUrlText(content, share.getShareImg(), null,
						null, null, weiboListener);
			}
		} else {
			// A cached file is decoded through sampBitmap2 and uploaded; if decoding yields null,
			// only the failure toast is shown.
			String path = file.getAbsolutePath();
			Bitmap b = BitmapUtils.sampBitmap2(path);
			if (b != null) {
				mStatusesAPI.upload(content, b, null, null, weiboListener);
			} else {
				showShareFailed();
			}
		}
	}

	/**
	 * The success toast is always shown; the share is reported to the server only for a logged-in
	 * user, with the article id from AppConfig.shareArticleId.
	 */
	public static void addIntegral(Context context, String sortType) {//分享
		ToastUtils.makeText(R.drawable.ic_toast_good, AppApplication.getApp()
				.getString(R.string.share_news));
		if (AppApplication.getApp().isLogin()){
			UserInfo user = AppApplication.getApp().getUserInfo();
			String url;
			url = String.format("REALMNAME/share.php?aid=%s&username=%s&face=%s",
					AppConfig.shareArticleId,
					user.getUserName(), user.getUserImg());
			HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, url,
					new InviteShareCallback(context));
		}
	}

	static void showShareFailed() {
		ToastUtils.makeText(R.drawable.ic_toast_bad, AppApplication.getApp()
				.getString(R.string.share_news_failed));
	}

	// 检查是否安装了腾讯微博客户端
	public static boolean queryAppInfo() {
		PackageManager pm = AppApplication.getApp().getPackageManager(); // 获得PackageManager对象
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		String pkg = "com.tencent.WBlog";
		// The list includes uninstalled packages. The result is true only if
		// com.tencent.WBlog is in that list.
		List<ApplicationInfo> resolveInfos = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		// 调用系统排序 ， 根据name排序
		Collections.sort(resolveInfos,
				new ApplicationInfo.DisplayNameComparator(pm));
		for (ApplicationInfo reInfo : resolveInfos) {
			if (reInfo.packageName.equals(pkg)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A logged-in user's id is sent to the score endpoint with ScoreCallback; without a login only
	 * the success toast is shown.
	 */
	public static void addIn(Context context) {
		UserInfo user = AppApplication.getApp().getUserInfo();
		if (user == null || !AppApplication.getApp().isLogin()) {// 没有登陆
			ToastUtils.makeText(R.drawable.ic_toast_good, AppApplication.getApp()
					.getString(R.string.share_news));
			return;
		}
		String url = "http://api.example/api/app/score.php?plat=android&proct=tiantiantansuo_app&apiCode=1&type=9&uid="
				+ user.getId();
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, url, new ScoreCallback(context));
	}

	/**
	 * Copies the cached image to a sibling file ending in .jpg and returns it; an empty URL gives
	 * null.
	 */
	static File convertCacheToJpg(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		File file = AppApplication.getBitmapUtils().getBitmapFileFromDiskCache(
				url);
		File fileJPG = null;
		FileInputStream in = null;
		FileOutputStream fo = null;
		try {
			String orgPathName = file.getAbsolutePath();
			// Drops the last two characters of the cache path before adding .jpg, so /cache/abcde
			// becomes /cache/abc.jpg.
			fileJPG = new File(orgPathName.substring(0,
					orgPathName.length() - 2) + ".jpg");
			// An existing JPG is overwritten, so each call refreshes the copy from the cache.
			if (!fileJPG.exists()) {
				fileJPG.createNewFile();
			}
			fo = new FileOutputStream(fileJPG);
			in = new FileInputStream(file);
			byte[] buff = new byte[1024];
			int len = 0;
			while ((len = in.read(buff)) != -1) {
				fo.write(buff, 0, len);
				fo.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (fo != null) {
				try {
					fo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return fileJPG;
	}

	/**
	 * Returns the bundled share icon as a file under AppConfig.apkDir, writing it once from the
	 * ic_share_icon drawable; later calls reuse the existing file.
	 */
	static File getShareIconFile() {
		File dir = new File(AppConfig.apkDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File f = new File(AppConfig.apkDir + File.separator + "share_icon.jpg");
		if (!f.exists()) {
			// With no Context the drawable can't be decoded, so null is returned before any file
			// is created.
			if (appContext == null) {
				return null;
			}
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			FileOutputStream os = null;
			Bitmap bmp = BitmapFactory.decodeResource(appContext.getResources(),
					R.drawable.ic_share_icon);
			try {
				os = new FileOutputStream(f);
			} catch (Exception ex) {
				f = FileUtils.getShareCacheFile();
				if (f != null) {
					try {
						os = new FileOutputStream(f);
					} catch (Exception ex0) {
						// do nothing
					}
				}
			}
			if (bmp != null && os != null) {
				// Written as PNG at quality 100 even though the file name ends in .jpg.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
			}
			try {
				os.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return f;
	}

	/**
	 * Opens TencentWeiboShareActivity; isAccurate true sends the abstract as content with type 0,
	 * false sends the title as content with type 1. A null share only shows an error toast.
	 */
	public static void shareTenWeiBo(Context context, ShareBean share,
			boolean isAccurate) {

		Intent intent = new Intent(context, TencentWeiboShareActivity.class);
		if (share != null) {
			if (isAccurate) {
				intent.putExtra("image", share.getShareImg());
				intent.putExtra("content", share.getShareAbstract());
				intent.putExtra("title", share.getTitle());
				intent.putExtra("url", share.getShareUrl());
				intent.putExtra("url1", share.getShareUrl_share());
				intent.putExtra("url2", share.getShareUrl_wx());
				intent.putExtra("type", 0);//0 ，是分享详细的

			} else {

				intent.putExtra("image", share.getShareImg());
				intent.putExtra("content", share.getTitle());
				intent.putExtra("title", share.getTitle());
				intent.putExtra("url", share.getShareUrl());
				intent.putExtra("url1", share.getShareUrl_share());
				intent.putExtra("url2", share.getShareUrl_wx());
				intent.putExtra("type", 1);//1， 是添加的
			}
			appContext = context;
			context.startActivity(intent);
		} else {
			ToastUtils.showText(AppApplication.getApp().getString(
					R.string.share_param_error));
		}
	}

	/**
	 * Same extras as shareTenWeiBo, sent to SinaWeiboShareActivity.
	 */
	public static void shareSinaWeiBo(Context context, ShareBean share,
			boolean isAccurate) {

		Intent intent = new Intent(context, SinaWeiboShareActivity.class);
		if (share != null) {
			if (isAccurate) {
				intent.putExtra("image", share.getShareImg());
				intent.putExtra("content", share.getShareAbstract());
				intent.putExtra("title", share.getTitle());
				intent.putExtra("url", share.getShareUrl());
				intent.putExtra("url1", share.getShareUrl_share());
				intent.putExtra("url2", share.getShareUrl_wx());
				intent.putExtra("type", 0);// 0 , 是分享新闻

			} else {

				intent.putExtra("image", share.getShareImg());
				intent.putExtra("content", share.getTitle());
				intent.putExtra("title", share.getTitle());
				intent.putExtra("url", share.getShareUrl());
				intent.putExtra("url1", share.getShareUrl_share());
				intent.putExtra("url2", share.getShareUrl_wx());
				intent.putExtra("type", 1); // 1 ,是添加
			}
			appContext = context;
			context.startActivity(intent);
		} else {
			ToastUtils.showText(AppApplication.getApp().getString(
					R.string.share_param_error));
		}
	}
	
	/**
	 * Builds a WeChat web-page message and sends it with a thumbnail, using the cached image when
	 * it decodes and otherwise downloading it first.
	 */
	public static void shareByWeChat(Context context, ShareBean share,
			String sortType) {
		if (share == null) {
			return;
		}
		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		// Nothing is sent unless the WeChat app is installed; the user gets a toast instead.
		if (!api.isWXAppInstalled()) {
			ToastUtils.makeText("请先安装微信客户端");
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		String tagUrl=share.getShareUrl_wx();
		// getShareUrl_wx wins unless it is null or empty, in which case getShareUrl is used.
		webpage.webpageUrl = TextUtils.isEmpty(tagUrl) ? share.getShareUrl():tagUrl;

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = share.getTitle();
		String description = share.getShareAbstract();
		if (description == null || description.equals("")){
			msg.description = share.getTitle() + AppApplication.getApp().getString(
					R.string.share_news_attach);
		}else {
			// The description keeps at most 35 characters of the abstract; an empty abstract uses
			// the title instead. Both get the attach string.
			int len = Math.min(description.length(), 35);
			msg.description = description.substring(0, len) + AppApplication.getApp().getString(
					R.string.share_news_attach);
		}

		File thumbFile;
		// An exception from the cache lookup is treated the same as no cached file.
		try {
			thumbFile = AppApplication
					.getBitmapUtils().getBitmapFileFromDiskCache(
							share.getShareImg());
		} catch (Exception e) {
			e.printStackTrace();
			thumbFile = null;
		}
		if (thumbFile != null) {
			Bitmap b = BitmapUtils.sampBitmap2(thumbFile.getAbsolutePath());
			if (b != null) {
				shareBitmapToWeChat(b, msg, sortType, api);
			} else {
				loadImageThenShare(context, msg, sortType, api, share);
			}
		} else {
			loadImageThenShare(context, msg, sortType, api, share);
		}
	}

	/**
	 * Prefixes the current time in milliseconds with the type, so each request gets a distinct
	 * transaction id within a millisecond's resolution.
	 */
	private static String buildTransactionId(final String type) {
		return ((type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis());
	}


    static void shareBitmapToWeChat(Bitmap bitmap, WXMediaMessage msg,
                                           String flag, IWXAPI api) {
        // A recycled bitmap can't be encoded to thumbnail bytes, so the user is asked to share
        // again.
        if (bitmap.isRecycled()) {
            ToastUtils.makeText("操作失败,请重新分享");
        } else {
            msg.thumbData = Util.bmpToByteArray(bitmap, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransactionId("webpage");
            req.message = msg;
            // weChatSession goes to a chat session; every other value goes to the timeline with the
            // attach string appended to the title. lastWeChatScene records which of the two was
            // used.
            if (flag.equals(AppConfig.weChatSession)) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
                AppConfig.lastWeChatScene = AppConfig.weChatSession;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                AppConfig.lastWeChatScene = AppConfig.weChatTimeline;
                msg.title += AppApplication.getApp().getString(R.string.share_news_attach);
            }
            api.sendReq(req);
        }
    }

	/**
	 * A throwaway ImageView serves as the display target so the loader fetches the image;
	 * WechatThumbLoadListener receives the message, scene flag and API.
	 */
	private static void loadImageThenShare(Context context,
			WXMediaMessage msg, String type, IWXAPI api, ShareBean share) {
		ImageView iv = new ImageView(context);
		AppApplication.getBitmapUtils().display(iv,
				share.getShareImg(), new WechatThumbLoadListener(msg, type, api));
	}

}
