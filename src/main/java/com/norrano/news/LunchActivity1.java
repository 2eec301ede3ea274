/*
 * Second start screen: reuses activity_lunch with its bottom bar hidden and shows the start image
 * stored under startImageKey in the app config preferences, or lunch_default when none is stored.
 * After LunchActivity.LUNCH_DELAY it runs LunchToMainRunnable1.
 */
package com.norrano.news;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.norrano.news.app.AppApplication;
import com.norrano.news.config.AppConfig;
import com.norrano.news.utils.BitmapUtils;
import com.norrano.news.view.gif.GifView;

/**
 * 第二个启动页：只显示已保存的启动图，停留片刻后进入主界面
 */
public class LunchActivity1 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lunch);
		findViewById(R.id.lunch_bottom_layout).setVisibility(View.GONE);
		BitmapUtils.setServiceGifImg(AppApplication.getApp().getAppConfigFile(),
				AppConfig.startImageKey, R.drawable.lunch_default,
				(GifView) findViewById(R.id.lunch_image));
		// The Handler is created here in onCreate, so it binds to the main thread's looper and the
		// runnable, which is given this activity, runs on the UI thread.
		new Handler().postDelayed(new LunchToMainRunnable1(this), LunchActivity.LUNCH_DELAY);
	}
}
