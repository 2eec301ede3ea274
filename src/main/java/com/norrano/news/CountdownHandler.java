/*
 * Drives the resend-code countdown on the phone verification screen through messages the
 * activity's handler posts to itself. Message 0 shows the remaining seconds and posts itself again
 * one second later. When the count reaches zero it resets the count to 60 and sends message 1,
 * which enables the code button and hides the countdown text.
 */
package com.norrano.news;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.norrano.news.app.AppApplication;

/**
 * 倒计时消息处理器
 */
class CountdownHandler extends Handler {
    final PhoneAttestation activity;

    CountdownHandler(PhoneAttestation phoneAttestation) {
        activity = phoneAttestation;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Example: starting at 3, the label shows 3, 2 and 1 one second apart, and the
                // fourth tick finds 0 and ends the countdown.
                if (activity.countdownSeconds > 0) {
                    activity.countdownText.setText(AppApplication.getApp().getString(R.string.resend)+activity.countdownSeconds+AppApplication.getApp().getString(R.string.second));
                    activity.countdownSeconds--;
                    activity.handler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    // The count is reset before ending, so the next countdown starts from 60
                    // without the activity setting it.
                    activity.countdownSeconds = 60;
                    activity.handler.sendEmptyMessage(1);
                }
                break;
            case 1:
                // 倒数结束
                activity.codeButton.setPressed(true);
                activity.codeButton.setEnabled(true);
                activity.countdownText.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
        }
    }

}
