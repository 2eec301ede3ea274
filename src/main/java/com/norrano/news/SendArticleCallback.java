/*
 * Handles the article-posting request for SendArticleActivity. The optional progress dialog is
 * shown on start and cancelled on either outcome. On any server reply, the activity's temporary
 * files are deleted and their list is cleared before the body is read. A reply with error "0"
 * marks the article as sent, shows the server message and closes the screen, returning the result
 * to the caller when it includes a thread.
 */
package com.norrano.news;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.app.AppApplication;
import com.norrano.news.app.AppManager;
import com.norrano.news.bean.SendArticalResult;
import com.norrano.news.utils.ToastUtils;

import java.io.File;

class SendArticleCallback extends RequestCallBack<String> {
    final SendArticleActivity activity;
    /**
     * May be null, and every use of it is checked first.
     */
    final ProgressDialog dialog;

    SendArticleCallback(SendArticleActivity sendArticleActivity, ProgressDialog progressDialog) {
        activity = sendArticleActivity;
        dialog = progressDialog;
    }

    @Override
    public void onStart() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (dialog != null) {
            dialog.cancel();
        }
        // On failure the temporary files are left in place and the sent flag is not touched.
        ToastUtils.showText("请求失败，请稍后重试");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

        // Cleanup runs before parsing, so the files are removed even when the reply is an error or
        // cannot be parsed.
        if (activity.tempFiles != null && activity.tempFiles.size() > 0) {
            for (int i = 0, max = activity.tempFiles.size(); i < max; i++) {
                File file = activity.tempFiles.get(i);
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
        }
        activity.tempFiles.clear();

        if (dialog != null) {
            dialog.cancel();
        }
        SendArticalResult article = null;
        try {
            article = JSONObject.parseObject(responseInfo.result,
                    SendArticalResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parsed reply with any other code shows its msg, and a reply that could not be parsed
        // shows the send_article_fail string.
        if (article == null || !article.getError().equals("0")) {
            if (article != null) {
                ToastUtils.makeText(article.getMsg());
            } else {
                ToastUtils
                        .showText(AppApplication
                                .getApp()
                                .getString(
                                        R.string.send_article_fail));
            }
        } else {
            // sent is set before the screen closes.
            activity.sent = true;
            ToastUtils.makeText(article.getMsg());
            // Without a thread the screen simply closes. With one, the whole SendArticalResult
            // goes back to the caller as the "sendArticl" extra with RESULT_OK.
            if (article.getThread() == null) {
                AppManager.getAppManager().finishActivity();
                activity.overridePendingTransition(0, R.anim.activity_down);
            } else {
                Intent intent = new Intent(activity.context,
                        CircleActivity.class);
                intent.putExtra("sendArticl", article);
                activity.setResult(Activity.RESULT_OK, intent);
                AppManager.getAppManager().finishActivity();
                activity.overridePendingTransition(0, R.anim.activity_down);
            }
        }
    }
}
