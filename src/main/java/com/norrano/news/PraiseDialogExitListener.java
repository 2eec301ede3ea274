/*
 * Dialog button handler on MallPraiseActivity that clears hasPraised, dismisses the DialogUtils2
 * dialog and leaves the screen via onBackPressed.
 */
package com.norrano.news;

import android.content.DialogInterface;

import com.norrano.news.utils.DialogUtils2;

class PraiseDialogExitListener implements DialogInterface.OnClickListener {
    final MallPraiseActivity activity;

    PraiseDialogExitListener(MallPraiseActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.hasPraised = false;
        DialogUtils2.dismissDialog();
        activity.onBackPressed();
    }
}
