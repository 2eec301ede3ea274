/*
 * Runs when the user confirms deleting one of their threads in the dialog. It dismisses the
 * dialog, builds a GET request carrying the thread id and the current user id, and sends it
 * through the activity's shared HttpUtils. The ArticleDeleteCallback it passes refers back to this
 * listener.
 */
package com.norrano.news;

import android.content.DialogInterface;

import com.lidroid.xutils.http.client.HttpRequest;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.ForumEntity;

class ArticleDeleteDialogListener implements DialogInterface.OnClickListener  {
    final MyArcriesActivity activity;
    final ForumEntity forum;

    ArticleDeleteDialogListener(MyArcriesActivity parent, ForumEntity forum) {
        activity = parent;
        this.forum = forum;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String userid;
        // With no signed-in user the uid parameter is sent empty; the request is still made.
        if (AppApplication.getApp().getUserInfo() != null) {
            userid = AppApplication.getApp().getUserInfo().getId();
        } else {
            userid = "";
        }
        String targetUrl = String
                .format("http://bbs.forum.example/api/2.0.3/delete_thread.php?tid=%d&uid=%s&plat=android&proct=tiantiantansuo_app&apiCode=1",
                        forum.getTid(), userid);
        activity.httpUtils.send(HttpRequest.HttpMethod.GET,
                targetUrl, new ArticleDeleteCallback(this));
    }
}
