/*
 * Confirm handler for starting a download: it records a StatService event and shows the download
 * progress view with its starting text. It then binds DownloadNewsService through the fragment's
 * cacheConnection, using the application context, so the binding is not tied to the fragment's
 * activity.
 */
package com.norrano.news.forum;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.baidu.mobstat.StatService;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.service.DownloadNewsService;

class StartDownloadListener implements DialogInterface.OnClickListener {
    final MineFragment owner;

    StartDownloadListener(MineFragment mineFragment) {
        owner = mineFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StatService.onEvent(owner.getActivity(), "1002", AppApplication.getApp().getString(R.string.download_newsBoradcast), 1);
        // Set before binding, so the view shows this text until the first polled count arrives
        // through the fragment's handler.
        owner.downloadProgressText.setText(AppApplication.getApp().getString(R.string.download_progres_always));
        owner.showDownloadProgress();
        Intent intent = new Intent(AppApplication.getApp(), DownloadNewsService.class);
        // BIND_AUTO_CREATE creates the service if needed. Polling starts from cacheConnection's
        // connected callback.
        AppApplication.getApp().bindService(intent, owner.cacheConnection, Context.BIND_AUTO_CREATE);
    }
}
