/*
 * Turns message 1 on the fragment's handler into the final load state: an error page when no
 * parsed content exists or its error code is non-zero, otherwise the success view plus the loaded
 * flag.
 */
package com.norrano.news.forum;

import android.os.Handler;
import android.os.Message;

import com.norrano.news.R;
import com.norrano.news.app.AppApplication;

/**
 * 通知加载是否完成
 */
class DetailHandler extends Handler {
	final NewsDetailFragment host;

	DetailHandler(NewsDetailFragment newsDetailFragment) {
		host = newsDetailFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (host.loadView != null) {
				if (host.newsContent == null || host.newsContent.getError() != 0) {
					host.loadView.showErrorPage(AppApplication.getApp().getString(
							R.string.tip_service_error));
				} else {
					host.loaded = true;
					host.loadView.showSuccess();
				}
			}
			break;
		}
	}
}
