/*
 * Closes the dialog only while the owning fragment is attached to an activity that is not
 * finishing; otherwise the click does nothing.
 */
package com.norrano.news.forum;

import android.content.DialogInterface;

/**
 * 界面仍在时关闭对话框
 */
class DismissIfActiveListener implements DialogInterface.OnClickListener {
    final MineFragment owner;

    DismissIfActiveListener(MineFragment mineFragment) {
        owner = mineFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // getActivity() returns null once the fragment is detached.
        if (owner.getActivity()==null || owner.getActivity().isFinishing()) {
            return;
        }
        dialog.dismiss();
        dialog.cancel();
    }
}
