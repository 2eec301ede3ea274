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
    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        // The binder must be a DownloadBinder, or this cast throws.
        DownloadNewsService downloadnewsservice = ((DownloadBinder) ibinder).getSeceiver();
        downloadnewsservice.getCurrentCount();
        // canDownload stays false while the progress thread polls. The thread exits once it turns
        // true.
        owner.canDownload = false;
        DownloadProgressThread downloadprogressthread = new DownloadProgressThread(this, downloadnewsservice);
        downloadprogressthread.start();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname) {
        // On disconnect the connection reference is dropped and downloads are allowed again.
        owner.cacheConnection = null;
        owner.canDownload = true;
    }
}
