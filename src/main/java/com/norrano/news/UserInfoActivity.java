/*
 * Shows and edits the logged-in user's profile. onCreate returns early when requireLogin fails,
 * leaving no layout and null views, so the other methods assume the check passed. The address is
 * requested anew in every onResume, and UserInfoLoadCallback gets this activity to show it through
 * showAddress or onAddressMissing. A new nickname is applied locally, saved to preferences and
 * then posted to the server. An avatar goes from the ACTION_PICK result through onActivityResult
 * to prepareAvatar, which writes three cache files and uploads the square one;
 * AvatarUploadCallback receives all three files.
 */
package com.norrano.news;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.config.ImageOptions;
import com.norrano.news.utils.BitmapUtils;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.PrefUtils;
import com.norrano.news.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 个人资料：换头像（从相册选图，裁成方形后上传）、改昵称、查看和修改收货地址
 */
public class UserInfoActivity extends BaseActivity implements OnClickListener {

	/**
	 * Checked in onActivityResult, so only the picker's result starts the avatar work.
	 */
	private static final int REQUEST_PICK_IMAGE = 1;

	ImageView avatarImage;
	UserInfo userInfo;
	SharedPreferences sharedPreferences;
	/** 本次头像上传失败后已重试的次数 */
	int retryCount;
	String receiverName;
	String receiverAddress;
	String receiverTel;
	TextView addressText;
	private TextView receiverText;
	private TextView nickText;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the login check; nothing dereferences it until requireLogin has passed.
		userInfo = AppApplication.getApp().getUserInfo();
		if (!requireLogin()) {
			return;
		}
		setNeedBackGesture(true);
		setContentView(R.layout.activity_user_info);
		// Used by editNickname when the new name is saved to preferences.
		sharedPreferences = PrefUtils.getSharePf();
		((TextView) findViewById(R.id.user_title_text)).setText(R.string.user_info_title);
		avatarImage = (ImageView) findViewById(R.id.user_info_avatar);
		nickText = (TextView) findViewById(R.id.user_info_nick);
		receiverText = (TextView) findViewById(R.id.user_info_receiver);
		addressText = (TextView) findViewById(R.id.user_info_address);
		findViewById(R.id.user_back).setOnClickListener(this);
		findViewById(R.id.user_info_avatar_layout).setOnClickListener(this);
		findViewById(R.id.user_info_nick_layout).setOnClickListener(this);
		findViewById(R.id.user_info_address_layout).setOnClickListener(this);
		// ImageLoader loads the stored avatar URL asynchronously with the round-image options.
		ImageLoader.getInstance().displayImage(userInfo.getUserImg(), avatarImage, ImageOptions.getCirCleOptions());
		nickText.setText(userInfo.getNickname());
	}

	/** 每次回到本页都重新读收货地址（可能刚在 AddressActivity 改过） */
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so this is the first address load as well.
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, ApiUrls.getMallAddress(userInfo.getId()),
				new UserInfoLoadCallback(this));
	}

	void showAddress(String name, String tel, String address) {
		// Name and phone share one line with two spaces between them, e.g. "A" and "123" give "A
		// 123".
		receiverText.setText(name + "  " + tel);
	}

	void onAddressMissing() {
		receiverText.setText("");
		addressText.setText(R.string.user_address_missing);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.user_back) {
			onBackPressed();
		} else if (id == R.id.user_info_avatar_layout) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			// Any app able to pick an image may answer; its result returns to onActivityResult
			// under REQUEST_PICK_IMAGE.
			startActivityForResult(intent, REQUEST_PICK_IMAGE);
		} else if (id == R.id.user_info_nick_layout) {
			editNickname();
		} else if (id == R.id.user_info_address_layout) {
			startActivity(new Intent(this, AddressActivity.class));
		}
	}

	private void editNickname() {
		final EditText edit = new EditText(this);
		edit.setSingleLine(true);
		edit.setText(userInfo.getNickname());
		new AlertDialog.Builder(this).setTitle(R.string.user_nickname_edit).setView(edit)
				.setNegativeButton(R.string.search_cancel, null)
				.setPositiveButton(R.string.search_sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Trimmed, so a name made only of spaces counts as empty; the dialog then
						// closes with a toast and nothing changes.
						String nickname = edit.getText().toString().trim();
						if (TextUtils.isEmpty(nickname)) {
							ToastUtils.showText(getString(R.string.user_nickname_empty));
							return;
						}
						// The local copy, the view and the preferences are all updated before the
						// POST is sent.
						userInfo.setNickname(nickname);
						nickText.setText(nickname);
						PrefUtils.saveUserInfo(sharedPreferences, userInfo, null, false);
						RequestParams params = new RequestParams();
						params.addBodyParameter("uid", userInfo.getId());
						params.addBodyParameter("nickname", nickname);
						HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, ApiUrls.getUserUpdate(), params,
								new UserInfoEmptyCallback(UserInfoActivity.this));
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick (not RESULT_OK) or a result without a URI is ignored.
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			prepareAvatar(data.getData());
		}
	}

	/** 选中的图片：原样存为 temp，缩小后存为 source（上传成功后显示），中间的方形存为 crop（上传） */
	private void prepareAvatar(Uri uri) {
		// Fixed names in the cache directory, so each new pick overwrites the files from the
		// previous one.
		File temp = new File(getCacheDir(), "avatar_temp");
		File source = new File(getCacheDir(), "avatar_source.jpg");
		File crop = new File(getCacheDir(), "avatar_crop.jpg");
		Bitmap bitmap = null;
		try {
			// The picked content is first copied to a file, because sampBitmap decodes from a
			// path.
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(temp);
			byte[] buffer = new byte[8192];
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			bitmap = BitmapUtils.sampBitmap(temp.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			ToastUtils.showText(getString(R.string.user_avatar_read_fail));
			return;
		}
		// Center crop on the shorter side. For an 800x600 image, size is 600, the x offset is
		// (800-600)/2 = 100 and the y offset is 0, so the result is a 600x600 square starting at x
		// = 100.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
				(bitmap.getHeight() - size) / 2, size, size);
		// Both files must be written. The || stops at the first failure, so crop is not written
		// when source fails.
		if (!BitmapUtils.saveBitmap2file(bitmap, source) || !BitmapUtils.saveBitmap2file(square, crop)) {
			ToastUtils.showText(getString(R.string.user_avatar_read_fail));
			return;
		}
		// A fresh pick resets the counter; retries through uploadAvatar increase it.
		retryCount = 0;
		sendAvatar(source, crop, temp);
	}

	/** 失败后重试（AvatarUploadCallback）：记一次再发送 */
	void uploadAvatar(File source, File crop, File temp) {
		retryCount++;
		sendAvatar(source, crop, temp);
	}

	private void sendAvatar(File source, File crop, File temp) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", userInfo.getId());
		// Only the square crop is uploaded; source and temp are just passed on to the callback.
		params.addBodyParameter("file", crop);
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, ApiUrls.getUploadAvatar(), params,
				new AvatarUploadCallback(this, source, crop, temp));
	}

	void showProgress() {
		// The dialog is created once and then reused for every later upload.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.user_avatar_uploading));
		}
		progressDialog.show();
	}

	void dismissProgress() {
		// Does nothing if the dialog was never created or is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
