/*
 * Launch screen that asks the server for start-up configuration, then shows the launch image or a
 * splash ad before moving to the main screen. The package-level methods are the entry points for
 * the callbacks bound to this activity, and onConfigLoadFailed handles a failed request. Images
 * named in a configuration are downloaded and saved to preferences, so they show from the next
 * launch on. toMainPosted ensures that only one delayed jump to the main screen is ever scheduled.
 */
package com.norrano.news;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.qq.e.splash.SplashAD;
import com.norrano.news.ad.AdManager;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.AppAllImgControl;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.config.AppConfig;
import com.norrano.news.utils.BitmapUtils;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.view.gif.GifView;

import java.util.List;

/**
 * 启动页：请求启动配置，显示启动图或开屏广告，停留片刻后进入主界面
 */
public class LunchActivity extends Activity {

	/** 启动页停留的毫秒数 */
	static final long LUNCH_DELAY = 2000;

	LinearLayout bottomLayout;
	private GifView lunchImage;
	private FrameLayout adContainer;
	/**
	 * Guards showLunchPage so the delayed jump to the main screen is posted at most once.
	 */
	private boolean toMainPosted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lunch);
		bottomLayout = (LinearLayout) findViewById(R.id.lunch_bottom_layout);
		lunchImage = (GifView) findViewById(R.id.lunch_image);
		adContainer = (FrameLayout) findViewById(R.id.lunch_ad_container);
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, ApiUrls.getLunchConfig(),
				new LunchConfigCallback(this));
	}

	void onConfigLoadFailed() {
		// Without a configuration the bottom bar is hidden and the saved or default launch image
		// is shown.
		bottomLayout.setVisibility(View.GONE);
		showLunchPage(null);
	}

	/** 底部首发栏：每个地址一张图 */
	void setAdList(List<String> imageUrls) {
		if (imageUrls == null) {
			return;
		}
		for (String url : imageUrls) {
			ImageView image = new ImageView(this);
			// Width 0 with weight 1 splits the bar evenly, so three URLs give each image a third
			// of the width.
			bottomLayout.addView(image, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
			AppApplication.getBitmapUtils().display(image, url);
		}
	}

	void loadSplashAd(AppAllImgControl control) {
		new SplashAD(this, adContainer, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID",
				new SplashAdCallback(this, control));
	}

	/**
	 * Shows the launch image saved from an earlier configuration (the default one until then) and
	 * goes on to the main screen once, after LUNCH_DELAY.
	 */
	void showLunchPage(AppAllImgControl control) {
		// control is not read here; the image comes from the key saved earlier, or the bundled
		// default when none was saved.
		BitmapUtils.setServiceGifImg(AppApplication.getApp().getAppConfigFile(),
				AppConfig.startImageKey, R.drawable.lunch_default, lunchImage);
		if (!toMainPosted) {
			toMainPosted = true;
			// new Handler() uses the calling thread's looper, and the runnable runs there after
			// LUNCH_DELAY, which is 2000 ms.
			new Handler().postDelayed(new LunchToMainRunnable(this), LUNCH_DELAY);
		}
	}

	/**
	 * Opens the ad positions the configuration names and downloads its server images for the
	 * launch page and the sign-in page; they show from the next time on.
	 */
	void applyImgControl(AppAllImgControl control) {
		// Either level may be null, and then no ad positions are opened.
		if (control.getAdConfig() != null && control.getAdConfig().getAd_ids() != null) {
			for (String id : control.getAdConfig().getAd_ids()) {
				AdManager.getInstance().setAdOpen(id, true);
			}
		}
		SharedPreferences preferences = AppApplication.getApp().getAppConfigFile();
		downImg(preferences, AppConfig.startImageKey, control.getLunchImg());
		downImg(preferences, AppConfig.signHeadImageKey, control.getSignHeadImg());
		downImg(preferences, AppConfig.signAdjutantImageKey, control.getSignAdjutantImg());
	}

	/** 文件名取自地址，同一地址的图片只下载一次 */
	private void downImg(SharedPreferences preferences, String key, String url) {
		// Empty or null URLs are skipped. The file name is the text after the last slash, so
		// a/b/c.gif gives c.gif.
		if (!TextUtils.isEmpty(url)) {
			BitmapUtils.downImg(HttpHelper.getHttpUtilsNoCache(), preferences, key, url,
					url.substring(url.lastIndexOf('/') + 1));
		}
	}
}
