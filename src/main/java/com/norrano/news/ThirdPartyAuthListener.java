/*
 * Receives the outcome of a third-party authorization started from MyTaskActivity. Completion
 * reloads the activity's data, cancellation does nothing, and errors become a toast.
 */
package com.norrano.news;

import android.os.Bundle;
import android.text.TextUtils;

import com.norrano.news.utils.AuthListener;
import com.norrano.news.utils.ToastUtils;

class ThirdPartyAuthListener implements AuthListener {
    final MyTaskActivity activity;

    ThirdPartyAuthListener(MyTaskActivity parent) {
        activity = parent;
    }

    @Override
    public void onError(String message) {
        // An empty or null message falls back to the net_empty resource string.
        if (TextUtils.isEmpty(message)) {
            ToastUtils.makeText(activity.getResources().getString(R.string.net_empty));
        } else {
            ToastUtils.showText(message);
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Bundle values) {
        activity.refreshData();
    }
}
