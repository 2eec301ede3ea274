/*
 * Downloads the new package given by the url extra through DownAppService, under a dialog that
 * can't be dismissed with the back key. FixAppHandler polls the shared AppConfig.appDownloadState
 * and can call installApk. Cancel sets the state to 1 and stops the service. Any dismissal of the
 * dialog finishes the activity.
 */
package com.norrano.news;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.norrano.news.base.BaseActivity;
import com.norrano.news.config.AppConfig;
import com.norrano.news.service.DownAppService;
import com.norrano.news.utils.ToastUtils;

/**
 * 更新应用：下载检查更新给出的安装包（extra url，DownAppService），下载完成后安装。
 * FixAppHandler 每秒查看 AppConfig.appDownloadState，取消时设为 1。
 */
public class FixAppActivity extends BaseActivity {

	Handler updateHandler;
	AlertDialog updateDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateHandler = new FixAppHandler(this);
		// Because the dialog isn't cancelable, the back key can't close it. Only the cancel button
		// or code can.
		updateDialog = new AlertDialog.Builder(this).setTitle(R.string.fix_app_title)
				.setMessage(R.string.fix_app_message).setCancelable(false)
				.setNegativeButton(R.string.search_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The state is set before the service stops, so the polling handler sees
						// the cancel.
						AppConfig.appDownloadState = 1;
						stopService(new Intent(FixAppActivity.this, DownAppService.class));
					}
				}).create();
		updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		updateDialog.show();

		// Resets the state before the service starts, so a 1 left from an earlier cancel is
		// cleared before the handler's first check.
		AppConfig.appDownloadState = 0;
		Intent intent = new Intent(this, DownAppService.class);
		intent.putExtra("name", getString(R.string.app_name));
		intent.putExtra("url", getIntent().getStringExtra("url"));
		startService(intent);
		updateHandler.sendEmptyMessage(0);
	}

	void installApk() {
		try {
			// Installs the file that DownAppService saved under the app name. Without an installer
			// the user only gets a toast.
			startActivity(DownAppService.getInstallIntent(DownAppService.getApkFile(getString(R.string.app_name))));
		} catch (ActivityNotFoundException e) {
			ToastUtils.showText(getString(R.string.fix_app_no_installer));
		}
	}

	@Override
	protected void onDestroy() {
		// Removes all pending messages so polling stops once the activity is gone.
		updateHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
