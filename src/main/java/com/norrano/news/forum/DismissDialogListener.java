/*
 * Button handler that only closes the dialog it belongs to, dismissing and then cancelling it.
 */
package com.norrano.news.forum;

import android.content.DialogInterface;

/**
 * 关闭对话框
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final MineFragment owner;

    DismissDialogListener(MineFragment mineFragment) {
        owner = mineFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
    }
}
