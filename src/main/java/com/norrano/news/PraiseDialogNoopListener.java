/*
 * Dialog click handler for MallPraiseActivity whose onClick likewise takes no action when its
 * button is pressed.
 */
package com.norrano.news;

import android.content.DialogInterface;

class PraiseDialogNoopListener implements DialogInterface.OnClickListener {
    final MallPraiseActivity activity;

    PraiseDialogNoopListener(MallPraiseActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
