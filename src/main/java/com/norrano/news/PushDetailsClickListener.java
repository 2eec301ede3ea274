/*
 * Forwards every click on the view it is attached to onto PushDetailsActivity's onButtonClick,
 * without checking which view was clicked.
 */
package com.norrano.news;

import android.view.View;

class PushDetailsClickListener implements View.OnClickListener {
    final PushDetailsActivity activity;

    PushDetailsClickListener(PushDetailsActivity pushDetailsActivity) {
        activity = pushDetailsActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onButtonClick();
    }
}
