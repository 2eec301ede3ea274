/*
 * Loads another user's home page data for OtherHomePageActivity. The caller's showLoading flag
 * decides whether the loading view is toggled around the request. The error view is cleared on
 * start and shown on failure. On success the activity parses the body and this callback feeds its
 * fields into the three pages.
 */
package com.norrano.news;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

class OtherHomeLoadCallback extends RequestCallBack<String> {
    final boolean showLoading;
    final OtherHomePageActivity activity;

    OtherHomeLoadCallback(OtherHomePageActivity parent, boolean showLoading) {
        activity = parent;
        this.showLoading = showLoading;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (showLoading) {
            activity.showLoading(true);
        }
        activity.showError(false);
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        if (showLoading) {
            activity.showLoading(false);
        }
        activity.showError(true);
    }

    @Override
    public void onSuccess(ResponseInfo<String> res) {
        if (showLoading) {
            activity.showLoading(false);
        }
        // A false result from the activity's parser shows the error view and leaves the pages as
        // they are.
        if (activity.parseServerResponse(res.result)) {
            activity.hideLoading();
            activity.updateFollowCount();
            activity.commentsPage.setNickName(activity.nickName);
            activity.commentsPage.setHeadIconUrl(activity.headIconUrl);
            // Selects the first tab and calls onPageSelected(0) directly, because ViewPager does
            // not report a selection when it is already on item 0.
            activity.viewPager.setCurrentItem(0);
            activity.onPageSelected(0);
            // Each page gets its data or, when that data is null, its own error page, so one
            // missing section does not block the others.
            if (activity.pageOneData != null) {
                activity.commentsPage.setData(activity.pageOneData);
            } else {
                activity.commentsPage.showErrorPage(true);
            }
            if (activity.pageTwoData != null) {
                activity.repliesPage.setData(activity.pageTwoData);
            } else {
                activity.repliesPage.showErrorPage(true);
            }
            if (activity.pageThreeData != null) {
                activity.fansPage.setData(activity.pageThreeData);
            } else {
                activity.fansPage.showErrorPage(true);
            }
        } else {
            activity.showError(true);
        }
    }
}
