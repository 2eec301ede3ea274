/*
 * Fetches a verification code for the Weixin follow task. onStart hides the get-code button and
 * shows the progress and hint; a failure restores the button, hides progress and hint and shows a
 * toast. With error "0", a usable code is shown and submit is enabled; otherwise the button asks
 * to retry and submit stays disabled. A nonzero error marks the task done for today and disables
 * both buttons, and malformed JSON shows a task-failed label.
 */
package com.norrano.news;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.app.AppApplication;
import com.norrano.news.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class WeixinVerifyCallback extends RequestCallBack<String> {
    final WeixinFocusOnActivity weixinFocusOnActivity;

    WeixinVerifyCallback(WeixinFocusOnActivity weixinFocusOnActivity) {
        super();
        this.weixinFocusOnActivity = weixinFocusOnActivity;
    }

    @Override
    public void onFailure(HttpException error, String reason) {
        weixinFocusOnActivity.getCodeButton.setVisibility(View.VISIBLE);
        weixinFocusOnActivity.loadingProgress.setVisibility(View.GONE);
        ToastUtils.showText(AppApplication.getApp().getString(
                R.string.network_fail_message));
        weixinFocusOnActivity.hintLayout.setVisibility(View.GONE);

    }

    @Override
    public void onStart() {
        weixinFocusOnActivity.getCodeButton.setVisibility(View.GONE);
        weixinFocusOnActivity.loadingProgress.setVisibility(View.VISIBLE);
        weixinFocusOnActivity.hintLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(ResponseInfo<String> result) {
        // The button and progress are restored before parsing, so every reply path leaves the
        // get-code button visible.
        weixinFocusOnActivity.getCodeButton.setVisibility(View.VISIBLE);
        weixinFocusOnActivity.loadingProgress.setVisibility(View.GONE);
        try {
            JSONObject json = new JSONObject(result.result);
            if ("0".equals(json.getString("error"))) {
                String verify = json.getString("verify_code");
                // The literal string "null" is rejected as well as an empty value.
                if (verify != null && !"".equals(verify) && !"null".equals(verify)) {
                    weixinFocusOnActivity.verifyCodeText.setText(verify);
                    weixinFocusOnActivity.verifyCodeText.setVisibility(View.VISIBLE);
                    weixinFocusOnActivity.getCodeButton.setText(AppApplication.getApp().getString(R.string.get_verify_code));
                    weixinFocusOnActivity.submitButton.setEnabled(true);
                } else {
                    weixinFocusOnActivity.getCodeButton.setText(AppApplication.getApp().getString(R.string.get_task_failed_again));
                    weixinFocusOnActivity.submitButton.setEnabled(false);
                }
            } else {
                // Any nonzero error code is handled as the task already finished today: the user's
                // MyTask is set with setWx(1), and both buttons get the over_done_today text and
                // are disabled.
                AppApplication.getApp().getUserInfo().getMyTask().setWx(1);
                weixinFocusOnActivity.getCodeButton.setText(weixinFocusOnActivity.getResources().getString(R.string.over_done_today));

                weixinFocusOnActivity.getCodeButton.setEnabled(false);
                weixinFocusOnActivity.hintLayout.setVisibility(View.GONE);
                weixinFocusOnActivity.submitButton.setText(weixinFocusOnActivity.getResources().getString(R.string.over_done_today));
                weixinFocusOnActivity.submitButton.setTextColor(weixinFocusOnActivity.getResources().getColor(R.color.total));
                weixinFocusOnActivity.submitButton.setEnabled(false);
                weixinFocusOnActivity.submitButton.setBackgroundResource(R.drawable.default_btn_bg);
            }
        } catch (JSONException e) {
            // Only the get-code button is relabelled here; the submit button keeps whatever state
            // it had.
            weixinFocusOnActivity.getCodeButton.setText(AppApplication.getApp().getString(R.string.weixin_task_failed));
            weixinFocusOnActivity.hintLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }
}
