/*
 * Confirms the clear-cache dialog for SetActivity1 by closing the dialog and starting a background
 * thread that deletes cache files and reports back through a handler.
 */
package com.norrano.news;

import android.content.DialogInterface;

class ClearCacheDialogListener1 implements android.content.DialogInterface.OnClickListener {
    final SetActivity1 activity;

    ClearCacheDialogListener1(SetActivity1 setActivity1) {
        activity = setActivity1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
        // Created here on the UI thread that delivers dialog clicks, so the handler's message
        // comes back on that thread.
        ClearCacheHandler1 cleanHandler = new ClearCacheHandler1(this);
        new ClearCacheThread1(this, cleanHandler).start();
    }
}
