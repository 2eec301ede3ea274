/*
 * Edits a comment or reply and returns it to the caller with result code 1 and the extra
 * commentMsg. The text is kept as a draft in the comment_draft preferences under the caller's
 * saveKey. It is loaded in onCreate, saved on pause unless sent, and also saved just before
 * sending. The static saveKey remembers the last opened key, so the static removeComt can drop
 * that draft once the comment is published.
 */
package com.norrano.news;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.utils.ToastUtils;

/**
 * 写评论/回复。额外参数 comtType（"1" 新闻，"2" 帖子）、showMesg（输入框提示）、saveKey（草稿的键）。
 * 发送时以结果码 1 带回 commentMsg；草稿留到评论发表成功（removeComt）为止。
 */
public class SendCommentActivity extends BaseActivity implements View.OnClickListener {

	private static final String DRAFT_FILE = "comment_draft";

	/** 最近一次打开的草稿键 */
	private static String saveKey;

	private EditText editText;
	/**
	 * Set on a successful send so that onPause does not save the draft again.
	 */
	private boolean sent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_comment);
		Intent intent = getIntent();
		// Overwrites the static key on every open; if the extra is absent it becomes null, and
		// drafts are neither loaded nor saved.
		saveKey = intent.getStringExtra("saveKey");
		editText = (EditText) findViewById(R.id.send_comment_edit);
		((TextView) findViewById(R.id.send_comment_title)).setText("2".equals(intent
				.getStringExtra("comtType")) ? R.string.news_send_reply : R.string.news_send_comment);
		String hint = intent.getStringExtra("showMesg");
		if (!TextUtils.isEmpty(hint)) {
			editText.setHint(hint);
		}
		// Loads the stored draft, or "" if none, and places the cursor at its end.
		if (saveKey != null) {
			editText.setText(drafts().getString(saveKey, ""));
			editText.setSelection(editText.getText().length());
		}
		findViewById(R.id.send_comment_cancel).setOnClickListener(this);
		findViewById(R.id.send_comment_send).setOnClickListener(this);
	}

	private static SharedPreferences drafts() {
		return AppApplication.getApp().getSharedPreferences(DRAFT_FILE, MODE_PRIVATE);
	}

	/** 评论发表成功后删掉草稿 */
	public static void removeComt() {
		// Uses the key of the most recently opened screen.
		if (saveKey != null) {
			drafts().edit().remove(saveKey).commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_comment_cancel:
			finish();
			break;
		case R.id.send_comment_send:
			String msg = editText.getText().toString().trim();
			if (msg.length() == 0) {
				ToastUtils.showText(getString(R.string.news_comment_empty));
				return;
			}
			// The untrimmed text is saved, so the draft stays until removeComt confirms
			// publication.
			saveDraft();
			sent = true;
			Intent data = new Intent();
			data.putExtra("commentMsg", msg);
			// The result code is 1, not RESULT_OK, so the caller must test for 1.
			setResult(1, data);
			finish();
			break;
		}
	}

	private void saveDraft() {
		if (saveKey != null) {
			drafts().edit().putString(saveKey, editText.getText().toString()).commit();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!sent) {
			saveDraft();
		}
	}
}
