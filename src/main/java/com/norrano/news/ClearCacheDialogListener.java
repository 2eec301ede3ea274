package com.norrano.news;

import android.content.DialogInterface;

class ClearCacheDialogListener implements android.content.DialogInterface.OnClickListener {
    final SetActivity activity;

    ClearCacheDialogListener(SetActivity setActivity) {
        activity = setActivity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // After the dialog closes, clearing runs on a new thread. The handler, made here on the UI
        // thread, reports back there.
        arg0.dismiss();
        arg0.cancel();
        ClearCacheHandler cleanHandler = new ClearCacheHandler(this);
        new ClearCacheThread(this, cleanHandler).start();
    }
}
