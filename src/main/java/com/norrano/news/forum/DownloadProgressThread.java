/*
 * Polls the download service once a second and posts the current count to the fragment's handler
 * as a what-0 message with the count in arg1. Polling runs until canDownload is set. A count of 0
 * sets it, so the message carrying 0 is the last one sent; the disconnect callback can also set
 * it.
 */
package com.norrano.news.forum;

import android.os.Message;

import com.norrano.news.service.DownloadNewsService;

class DownloadProgressThread extends Thread {
    final DownloadServiceConnection owner;
    final DownloadNewsService service;

    DownloadProgressThread(DownloadServiceConnection downloadServiceConnection, DownloadNewsService downloadNewsService) {
        owner = downloadServiceConnection;
        service=downloadNewsService;
    }

    @Override
    public void run() {
        do {
            if (owner.owner.canDownload)
                return;
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Message message = Message.obtain();
            message.what = 0;
            int count = service.getCurrentCount();
            if (count == 0)
                owner.owner.canDownload = true;
            message.arg1 = count;
            owner.owner.handler.sendMessage(message);
        } while (true);
    }
}
