/*
 * Button handler for a text-size dialog: confirming maps the checked radio button to a level from
 * 0 to 4, saves it under the "textSize" preference, copies it into AppConfig.textSizeLevel and
 * sends empty message 0 to the given handler.
 */
package com.norrano.news.utils;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioGroup;

import com.norrano.news.R;
import com.norrano.news.config.AppConfig;

final class TextSizeOptionListener implements OnClickListener {
	final RadioGroup radioGroup;
	final SharedPreferences preferences;
	final Handler handler;
	
	TextSizeOptionListener(RadioGroup radioGroup,
			SharedPreferences preferences, Handler handler) {
		this.radioGroup = radioGroup;
		this.preferences = preferences;
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case android.R.id.text1:
			// 取消
			DialogUtils2.dismissDialog();
			break;
		case android.R.id.text2:
			// 确定
			int textSizeLevel;
			switch (radioGroup.getCheckedRadioButtonId()) {
			case android.R.id.button1: {
				textSizeLevel = 0;
			}
				break;
			case android.R.id.button2: {
				textSizeLevel = 1;
			}
				break;
			case android.R.id.button3: {
				textSizeLevel = 2;
			}
				break;
			case R.id.radioButton1: {
				textSizeLevel = 3;
			}
				break;
			case R.id.radioButton2: {
				textSizeLevel = 4;
			}
				break;
			// No checked button (the group reports -1) or an unknown id falls back to level 0.
			default:
				textSizeLevel = 0;
				break;
			}
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("textSize", textSizeLevel);
			editor.commit();
			// Set before the message goes out, so code handling message 0 on this handler can read
			// the new level.
			AppConfig.textSizeLevel = textSizeLevel;
			handler.sendEmptyMessage(0);
			break;
		}
		// Runs after the switch for every click, including ids matched by neither case.
		DialogUtils2.dismissDialog();
	}

}
