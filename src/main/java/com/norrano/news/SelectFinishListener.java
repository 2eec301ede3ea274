/*
 * Returns the chosen photo paths to the caller as an activity result. The selectList extra holds
 * selectedPaths and is_select_finish is set to true. The screen is then closed through AppManager
 * with the activity_up exit animation.
 */
package com.norrano.news;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norrano.news.app.AppManager;

/**
 * 完成事件
*/
class SelectFinishListener implements View.OnClickListener {
    final PhotoItemActivity activity;

    SelectFinishListener(PhotoItemActivity photoItemActivity) {
        activity = photoItemActivity;
    }

    @Override
    public void onClick(View v) {
        // The target class only labels the Intent, and setResult delivers it to whoever started
        // this screen.
        Intent intent = new Intent(activity, AllPhotoActivity.class);
        intent.putStringArrayListExtra("selectList", activity.selectedPaths);
        intent.putExtra("is_select_finish", true);
        activity.setResult(Activity.RESULT_OK, intent);
        AppManager.getAppManager().finishActivity();
        activity.overridePendingTransition(0, R.anim.activity_up);
    }
}
