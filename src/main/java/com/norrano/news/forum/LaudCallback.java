/*
 * Handles a like or dislike request. onStart records the choice in the fragment's laudState and
 * updates the tapped count at once. onSuccess and onFailure both store that state for the news id
 * in the laud-state table, so the vote is saved whether or not the request succeeds.
 */
package com.norrano.news.forum;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.db.BackgroundServicesDb;
import com.norrano.news.db.DbManager;

import org.json.JSONException;
import org.json.JSONObject;

class LaudCallback extends RequestCallBack<String> {

	final NewsDetailFragment fragment;
	final TextView countView;
	
	LaudCallback(NewsDetailFragment parent, TextView textView) {
		fragment = parent;
		countView = textView;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		String saveLaudStateSql = "insert into " + BackgroundServicesDb.DB_LAUDSTATE_TABLE + " values " + "(" + fragment.newsContent.getId() +",'" +String.valueOf(fragment.laudState) + "')";
		DbManager.getInstance().changeData(fragment.activity, saveLaudStateSql);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Starts at "1" so that a response that fails to parse counts as an error rather than as
		// success.
		String error = "1";
		try {
			JSONObject jb = new JSONObject(responseInfo.result);
			error = jb.getString("error");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String saveLaudStateSql = "insert into " + BackgroundServicesDb.DB_LAUDSTATE_TABLE + " values " + "(" + fragment.newsContent.getId() +",'" +String.valueOf(fragment.laudState) + "')";
		DbManager.getInstance().changeData(fragment.activity, saveLaudStateSql);
		
		if (error.equals("0")) {
		}
	}
	
	@Override
	public void onStart() {
		Drawable d;
		// The choice is found by comparing view ids: the like view gives laudState 0 and the
		// highlighted like icon, and any other view gives 1 and the highlighted dislike icon.
		if (countView.getId() == fragment.laudView.getId()) {
			fragment.laudState = 0;
			d = AppApplication.getApp().getResources().getDrawable(
					R.drawable.ic_like_h);
		} else {
			fragment.laudState = 1;
			d = AppApplication.getApp().getResources().getDrawable(
					R.drawable.ic_dislike_h);
		}
		// setCompoundDrawables draws nothing without bounds, so the icon is sized to its minimum
		// width and height.
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		countView.setCompoundDrawables(d, null, null, null);
		// The view must already hold an integer string: "12" becomes "13", while an empty or
		// non-numeric text makes parseInt throw.
		countView.setText(""
				+ (Integer.parseInt(countView.getText().toString()) + 1));
	}
	
}
