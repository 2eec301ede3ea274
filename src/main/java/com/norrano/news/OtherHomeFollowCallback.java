/*
 * Applies the result of a follow or unfollow request from another user's home page. A reply whose
 * "error" is 0 flips the activity's followMode, redraws the button, and adjusts followCount and
 * the fans page list. An empty body, a nonzero error or bad JSON shows the operation-failed toast
 * instead. The follow loading state is cleared on every path.
 */
package com.norrano.news;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.norrano.news.adapter.FollowItem;
import com.norrano.news.utils.ToastUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class OtherHomeFollowCallback extends RequestCallBack<String> {

    /**
     * The follow button that started the request; it is redrawn with the new mode.
     */
    final View view;

    final OtherHomePageActivity activity;

    OtherHomeFollowCallback(OtherHomePageActivity parent, View view) {
        this.activity = parent;
        this.view = view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        ToastUtils.showText(activity.getString(R.string.operation_fail_msg));
        activity.setFollowLoading(false);
    }

    @Override
    public void onSuccess(ResponseInfo<String> res) {
        boolean returnResult;
        if (TextUtils.isEmpty(res.result)) {
            returnResult = false;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(res.result);
                // optInt returns 0 when the key is absent or not numeric, so a JSON body without
                // "error" counts as success.
                int error = jsonObject.optInt("error");
                if (error != 0) {
                    returnResult = false;
                } else {
                    returnResult = true;
                    // Modes pair up as 0 with 1 and 2 with 3, and a success toggles within the
                    // pair; for example, 2 becomes 3. Any other value matches no case, so neither
                    // the mode nor the count changes.
                    switch (activity.followMode) {
                        case 0:
                            activity.followMode = 1;
                            break;
                        case 1:
                            activity.followMode = 0;
                            break;
                        case 2:
                            activity.followMode = 3;
                            break;
                        case 3:
                            activity.followMode = 2;
                            break;
                    }
                    activity.updateFollowButton(view, activity.followMode);
                    // Counts and the fans list change only when targetUserId is set.
                    if (!TextUtils.isEmpty(activity.targetUserId)) {
                        switch (activity.followMode) {
                            // For modes 0 and 2 after the toggle, the count drops by one (for
                            // example, 12 to 11). Every fans entry with followState 4, the state
                            // given to locally added entries below, is removed.
                            case 0:
                            case 2:
                                activity.followCount--;
                                activity.updateFollowCount();
                                if (activity.fansPage.getData() != null) {
                                    for (Iterator<FollowItem> it = activity.fansPage.getData().iterator(); it.hasNext(); ) {
                                        FollowItem item = it.next();
                                        if (item.followState == 4) {
                                            it.remove();
                                        }
                                    }
                                    activity.fansPage.notifyDataSetChanged();
                                }
                                break;
                            // For modes 1 and 3, the count rises by one. An entry for the target
                            // user, marked with followState 4, is put at the top of the fans list
                            // so it shows without a reload.
                            case 1:
                            case 3:
                                activity.followCount++;
                                activity.updateFollowCount();
                                FollowItem item = new FollowItem();
                                item.userId = activity.targetUserId;
                                item.nickName = activity.targetNickName;
                                item.avatarUrl = activity.targetAvatarUrl;
                                item.followCount = "";
                                item.followState = 4;
                                if (activity.fansPage.getData() != null) {
                                    activity.fansPage.getData().add(0, item);
                                    activity.fansPage.notifyDataSetChanged();
                                }
                                break;
                        }
                    }
                    activity.setFollowLoading(false);
                }
            } catch (JSONException e) {
                Log.e("OtherHomePageActivity", "", e);
                returnResult = false;
            }
        }
        // returnResult stays false for an empty body, a nonzero error or a JSON error, so one
        // toast covers every failure path.
        if (!returnResult) {
            activity.setFollowLoading(false);
            ToastUtils.showText(activity.getString(R.string.operation_fail_msg));
        }
    }
}
