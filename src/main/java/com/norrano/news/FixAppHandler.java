/*
 * Watches the shared AppConfig.appDownloadState while FixAppActivity waits on a download. The
 * state is re-read on each message, so the loop lives only in the delayed messages posted to
 * owner.updateHandler.
 */
package com.norrano.news;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norrano.news.config.AppConfig;
import com.norrano.news.service.DownAppService;

/**
 * Polls AppConfig.appDownloadState: what 0 re-checks every second until a choice is made; any other
 * what closes the dialog and notification.
 */
class FixAppHandler extends Handler {
	final FixAppActivity owner; 
	FixAppHandler(FixAppActivity owner){
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// For example, state 2 installs the package and then asks for cleanup 10 ms later.
			// State 1 skips the install, and any other state posts what 0 again after 1000 ms.
			if (AppConfig.appDownloadState == 2) {
				owner.installApk();
				owner.updateHandler.sendEmptyMessageDelayed(1, 10);
			} else if (AppConfig.appDownloadState == 1) {
				owner.updateHandler.sendEmptyMessageDelayed(1, 10);
			} else {
				owner.updateHandler.sendEmptyMessageDelayed(0, 1000);
			}
			break;

		default:
			// Cleanup cancels the download notification by DownAppService.NOTIFY_ID, the same id
			// used when it is cancelled here.
			owner.updateDialog.dismiss();
			NotificationManager manager = (NotificationManager) owner
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(DownAppService.NOTIFY_ID);
			break;
		}
	}
}
