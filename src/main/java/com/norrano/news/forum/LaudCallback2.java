/*
 * Restores the user's stored vote in the UI: flag "0" is a laud and "1" a stamp, the laudState
 * values LikeCallback stores. It sets the matching icon, records laudState and, once post content
 * exists, shows that count one above the server value. The list result and failures are ignored.
 */
package com.norrano.news.forum;

import android.graphics.drawable.Drawable;

import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.SaveBean;
import com.norrano.news.db.SaveCallback;

import java.util.List;

class LaudCallback2 implements SaveCallback {

	final ForumDetailFragment detail;

	LaudCallback2(ForumDetailFragment detail) {
		this.detail = detail;
	}

	@Override
	public void onFail(Exception error) {
	}

	@Override
	public void onSuccess(List<SaveBean> response) {
	}

	@Override
	public void onSuccess(String updateflag) {
		if ("0".equals(updateflag)) {
			//察叭
			Drawable drawable = AppApplication.getApp().getResources().getDrawable(R.drawable.cab_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			detail.laudText.setCompoundDrawables(drawable, null, null, null);
			// If forumContent is still null here, ContentLoadCallback applies the same +1 later
			// from laudState.
			detail.laudState = 0;
			if (detail.forumContent != null) {
				// A server laud of "7" with state 0 is displayed as 8.
				detail.laudText.setText("" + (Integer.parseInt(detail.forumContent.getLaud()) + 1));
				detail.stampText.setText(detail.forumContent.getStamp());
			}
		} else if ("1".equals(updateflag)) {//围观
			Drawable drawable = AppApplication.getApp().getResources().getDrawable(R.drawable.stamp_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			detail.stampText.setCompoundDrawables(drawable, null, null, null);
			detail.laudState = 1;
			if (detail.forumContent != null) {
				detail.laudText.setText(detail.forumContent.getLaud());
				detail.stampText.setText("" + (Integer.parseInt(detail.forumContent.getStamp()) + 1));
			}
		}
	}
}
