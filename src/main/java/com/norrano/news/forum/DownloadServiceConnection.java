/*
 * Bound through StartDownloadListener. When the service connects, it clears the fragment's
 * canDownload flag and starts the progress-polling thread. When the service disconnects, it drops
 * the fragment's connection reference and sets canDownload, so polling stops.
 */
package com.norrano.news.forum;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.norrano.news.service.DownloadBinder;
import com.norrano.news.service.DownloadNewsService;

public  class DownloadServiceConnection implements ServiceConnection {
    final MineFragment owner;

    public DownloadServiceConnection(MineFragment mineFragment) {
        owner = mineFragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        DownloadNewsService service = ((DownloadBinder) binder).getSeceiver();
        service.getCurrentCount();
        // Cleared before the thread starts, because the thread exits at once while the flag is
        // true.
        owner.canDownload = false;
        new DownloadProgressThread(this, service).start();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.cacheConnection = null;
        owner.canDownload = true;
    }
}
