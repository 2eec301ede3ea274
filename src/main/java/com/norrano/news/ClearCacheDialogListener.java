/*
 * Confirms the clear-cache dialog for SetActivity by closing the dialog and starting a background
 * thread that deletes cache files and reports back through a handler.
 */
package com.norrano.news;

import android.content.DialogInterface;

class ClearCacheDialogListener implements android.content.DialogInterface.OnClickListener {
    final SetActivity activity;

    ClearCacheDialogListener(SetActivity setActivity) {
        activity = setActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
        // Created here on the UI thread that delivers dialog clicks, so the handler's message
        // comes back on that thread.
        ClearCacheHandler cleanHandler = new ClearCacheHandler(this);
        new ClearCacheThread(this, cleanHandler).start();
    }
}
