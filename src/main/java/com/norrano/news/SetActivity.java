/*
 * Settings screen for text size, no-image mode, push, cache clearing and the update check. It is
 * backed by the app config SharedPreferences and the AppConfig static flags. onCreate reads the
 * current values into the views, and onStart recomputes the cache size each time the screen
 * becomes visible. Text-size and clear-cache results are handled by objects from
 * createTextSizeHandler and createClearCacheListener, which subclasses override.
 */
package com.norrano.news;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.config.AppConfig;
import com.norrano.news.config.AppUtils;
import com.norrano.news.utils.DialogUtils2;
import com.norrano.news.utils.FileUtils;
import com.norrano.news.utils.ToastUtils;
import com.norrano.news.utils.UpdateUtils;
import com.norrano.news.view.SwitchButton;

import java.io.File;

/**
 * 设置页：字体大小、无图模式、推送、清除缓存、检查更新
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

	TextView textSizeText;
	TextView cacheSizeText;
	/**
	 * Indexed by AppConfig.textSizeLevel, 0 for the smallest size to 4 for the largest.
	 */
	String[] textSizeNames;

	private SharedPreferences preferences;
	private SwitchButton noImageSwitch;
	private SwitchButton pushSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_set);
		preferences = getSharedPreferences(AppConfig.configFileName, Context.MODE_PRIVATE);
		textSizeNames = new String[] { getString(R.string.text_size_min), getString(R.string.text_size_norm),
				getString(R.string.text_size_large), getString(R.string.text_size_larger),
				getString(R.string.text_size_largest) };
		((TextView) findViewById(R.id.set_title_text)).setText(R.string.set_title);
		textSizeText = (TextView) findViewById(R.id.set_text_size_value);
		cacheSizeText = (TextView) findViewById(R.id.set_cache_size_value);
		noImageSwitch = (SwitchButton) findViewById(R.id.set_no_image_switch);
		pushSwitch = (SwitchButton) findViewById(R.id.set_push_switch);
		((TextView) findViewById(R.id.set_version_value)).setText(AppUtils.getVersionName());

		// textSizeLevel must lie in 0..4, or indexing throws ArrayIndexOutOfBoundsException.
		textSizeText.setText(textSizeNames[AppConfig.textSizeLevel]);
		noImageSwitch.setChecked(preferences.getBoolean(AppConfig.summaryModeKey, false));
		// Push defaults to on when nothing is stored under pullRefreshKey.
		pushSwitch.setChecked(preferences.getBoolean(AppConfig.pullRefreshKey, true));

		findViewById(R.id.set_title_back).setOnClickListener(this);
		findViewById(R.id.set_text_size_layout).setOnClickListener(this);
		findViewById(R.id.set_clear_cache_layout).setOnClickListener(this);
		findViewById(R.id.set_version_layout).setOnClickListener(this);
		noImageSwitch.setOnClickListener(this);
		pushSwitch.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Sums the image cache and offline files, in bytes.
		long cacheFileSize = FileUtils.getFolderSize(new File(AppConfig.imageCacheDir))
				+ FileUtils.getFolderSize(FileUtils.getOffLineFile());
		// Integer division floors to whole MB: 3,500,000 bytes / 1024 = 3417, / 1024 = 3, shown as
		// "3MB". Anything under 1 MB shows "0MB".
		cacheSizeText.setText((cacheFileSize / 1024 / 1024) + "MB");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_title_back:
			finish();
			break;
		case R.id.set_text_size_layout:
			DialogUtils2.showSetTextSize(this, preferences, createTextSizeHandler());
			break;
		case R.id.set_clear_cache_layout:
			// Relies on the label written in onStart; under 1 MB counts as no cache and only shows
			// a toast.
			if ("0MB".equals(cacheSizeText.getText().toString())) {
				ToastUtils.makeText(getString(R.string.clear_no_cache));
			} else if (!isFinishing()) {
				AlertDialog.Builder builder = DialogUtils2.getDialog(this, getString(R.string.lay_set_clear_cache),
						getString(R.string.clear_cache_message), android.R.drawable.ic_dialog_info);
				builder.setPositiveButton(getString(R.string.search_sure), createClearCacheListener());
				builder.show();
			}
			break;
		case R.id.set_no_image_switch:
			// Stores the switch state; the same state sets AppConfig.isAutoRefresh, and its
			// inverse sets isImageLoadOn.
			preferences.edit().putBoolean(AppConfig.summaryModeKey, noImageSwitch.isChecked()).commit();
			AppConfig.isAutoRefresh = noImageSwitch.isChecked();
			AppConfig.isImageLoadOn = !noImageSwitch.isChecked();
			break;
		case R.id.set_push_switch:
			// Stores the push choice, then turns the push service on or off to match.
			preferences.edit().putBoolean(AppConfig.pullRefreshKey, pushSwitch.isChecked()).commit();
			if (pushSwitch.isChecked()) {
				PushManager.getInstance().turnOnPush(this);
			} else {
				PushManager.getInstance().turnOffPush(this);
			}
			break;
		case R.id.set_version_layout:
			UpdateUtils.checkVertion(this, true);
			break;
		default:
			break;
		}
	}

	/**
	 * Package-visible hook that SetActivity1 overrides.
	 */
	Handler createTextSizeHandler() {
		return new SetItemTextHandler(this);
	}

	DialogInterface.OnClickListener createClearCacheListener() {
		return new ClearCacheDialogListener(this);
	}

	@Override
	protected void onDestroy() {
		// Dismisses any dialog DialogUtils2 holds before the activity goes.
		DialogUtils2.dismissDialog();
		super.onDestroy();
	}
}
