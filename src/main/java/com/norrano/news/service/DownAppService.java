/*
 * Downloads one APK per start request into the apk directory. Progress shows in a notification,
 * and on success a notification whose tap opens the package installer. Each start command runs its
 * own download, but all of them post under NOTIFY_ID, so their notifications overwrite one
 * another. The outcome goes into the static AppConfig.appDownloadState, and the service stops
 * itself with that start's id once the request ends.
 */
package com.norrano.news.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.R;
import com.norrano.news.config.AppConfig;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ToastUtils;

import java.io.File;

/**
 * 下载应用安装包（extras：name 应用名、url 安装包地址），进度显示在通知栏，下载完成后点击通知安装。
 * 结果写入 AppConfig.appDownloadState：2 下载完成，1 下载失败（FixAppActivity 据此安装或关闭）。
 */
public class DownAppService extends Service {

	/**
	 * One id for every notification posted here, so each progress update replaces the previous one
	 * instead of stacking.
	 */
	public static final int NOTIFY_ID = 1100;

	private static final String CHANNEL_ID = "down_app";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// A restarted service can receive a null intent. A missing name or url ends this start at
		// once and leaves the download state untouched.
		final String name = intent == null ? null : intent.getStringExtra("name");
		String url = intent == null ? null : intent.getStringExtra("url");
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		ToastUtils.showText(getString(R.string.down_app_start) + name);
		final File apkFile = getApkFile(name);
		// Downloads to the path from getApkFile, with no resume of a partial file and no renaming
		// of the target.
		HttpHelper.getHttpUtilsNoCache().download(url, apkFile.getPath(), false, false,
				new RequestCallBack<File>() {
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						// The percent is computed in long before the int cast: 1,500,000 of
						// 6,000,000 gives 25. An unknown total (0 or less) shows an indeterminate
						// bar at 0.
						int percent = total > 0 ? (int) (current * 100 / total) : 0;
						showNotification(builder(name).setContentText(getString(R.string.down_app_loading) + percent + "%")
								.setProgress(100, percent, total <= 0).setOngoing(true));
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						AppConfig.appDownloadState = 2;
						// FLAG_IMMUTABLE exists only from API 23, so older systems get
						// FLAG_UPDATE_CURRENT alone. FLAG_UPDATE_CURRENT refreshes an existing
						// pending intent with request code 0.
						int flags = PendingIntent.FLAG_UPDATE_CURRENT
								| (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
						showNotification(builder(name).setContentText(getString(R.string.down_app_done)).setAutoCancel(true)
								.setContentIntent(PendingIntent.getActivity(DownAppService.this, 0,
										getInstallIntent(apkFile), flags)));
						// stopSelf with this start id stops the service only if no newer start
						// command has arrived, so a later download keeps it running.
						stopSelf(startId);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						AppConfig.appDownloadState = 1;
						showNotification(builder(name).setContentText(getString(R.string.down_app_failed)).setAutoCancel(true));
						stopSelf(startId);
					}
				});
		return START_NOT_STICKY;
	}

	private Notification.Builder builder(String name) {
		Notification.Builder builder;
		// Notification channels exist from API 26. Creating the same channel id again on each call
		// is allowed by the platform and keeps the existing channel.
		if (Build.VERSION.SDK_INT >= 26) {
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel(CHANNEL_ID, getString(R.string.down_app_channel),
							NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		return builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(name);
	}

	private void showNotification(Notification.Builder builder) {
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFY_ID, builder.build());
	}

	/** 应用安装包的保存位置 */
	public static File getApkFile(String name) {
		// The app name is used directly as the file name, so two downloads with the same name
		// write the same file.
		return new File(AppConfig.apkDir, name + ".apk");
	}

	/** 打开安装包的 Intent */
	public static Intent getInstallIntent(File apkFile) {
		// NEW_TASK lets this intent be started from a Context that is not an Activity.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
