/*
 * Confirm button of the clear-cache dialog: closes the dialog, then deletes cache files on a new
 * thread that reports back through a handler created here on the UI thread.
 */
package com.norrano.news.forum;

import android.content.DialogInterface;

/**
 * 确认清理缓存
 */
class ClearCacheListener implements DialogInterface.OnClickListener {
    final MineFragment owner;

    ClearCacheListener(MineFragment mineFragment) {
        owner = mineFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
        new ClearCacheThread(this, new ClearCacheHandler(this)).start();
    }
}
