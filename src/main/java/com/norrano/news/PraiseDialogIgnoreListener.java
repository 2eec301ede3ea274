/*
 * Dialog click handler for MallPraiseActivity; pressing its button changes no activity state and
 * sends no request.
 */
package com.norrano.news;

import android.content.DialogInterface;

class PraiseDialogIgnoreListener implements DialogInterface.OnClickListener {
    final MallPraiseActivity activity;

    PraiseDialogIgnoreListener(MallPraiseActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
