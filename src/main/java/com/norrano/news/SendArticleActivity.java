/*
 * Composes a forum post. It restores a title and content draft from the app config preferences,
 * offers a grid of circles (the passed-in one first, then ForumListFragment.cachedForums) and a
 * grid of attached images, and sends everything in one POST. Photos picked in AllPhotoActivity are
 * compressed into cache-dir files (tempFiles), with a parallel thumbnail list (images) whose
 * indices must stay aligned. The circle and image buttons close the keyboard and show their panel
 * after a short delay through handler. onDestroy clears the draft when sent is set and saves it
 * otherwise, on a new thread.
 */
package com.norrano.news;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.adapter.ForumSelectAdapter;
import com.norrano.news.adapter.ImageGridAdapter;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.ForumChanmelItem;
import com.norrano.news.bean.SendImageBean;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.config.AppConfig;
import com.norrano.news.forum.ForumListFragment;
import com.norrano.news.utils.BitmapUtils;
import com.norrano.news.utils.DialogUtils2;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发帖：标题、内容、圈子和图片。工具栏下的面板放圈子选择或已选图片，高度为工具栏以下的屏幕。
 * 没发出去的标题和内容留作草稿。额外参数 dataEntity（ForumChanmelItem，当前圈子，排在最前）。
 */
public class SendArticleActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/** 一帖最多带的图片数 */
	static final int MAX_IMAGES = 9;
	/** 相册页（AllPhotoActivity）的请求码 */
	private static final int REQUEST_PHOTO = 1;
	/** 收起键盘后再显示面板的延时 */
	private static final long PANEL_DELAY = 200;

	EditText titleEdit;
	EditText contentEdit;
	/**
	 * The toolbar; SendArticleLayoutRunnable is posted to it in onCreate so that it runs after the
	 * views are laid out.
	 */
	View anchorView;
	View panelContainer;
	/**
	 * panelContent is the same view as circleGrid (cast in onCreate), so hiding it hides the
	 * circle grid.
	 */
	View panelContent;
	/** 压缩后待上传的图片 */
	List<File> tempFiles = new ArrayList<File>();
	/**
	 * Read in onDestroy to choose between clearing and saving the draft; false unless set
	 * elsewhere.
	 */
	boolean sent;
	private View imagePanel;
	private GridView circleGrid;
	private GridView imageGrid;
	private List<ForumChanmelItem> circles;
	private ForumSelectAdapter circleAdapter;
	/**
	 * One thumbnail per tempFiles entry, at the same index; onItemClick and addImage change both
	 * lists together.
	 */
	private final List<SendImageBean> images = new ArrayList<SendImageBean>();
	private ImageGridAdapter imageAdapter;
	/**
	 * Created with the activity on the main thread; delays panel display until the keyboard has
	 * closed.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_article);
		titleEdit = (EditText) findViewById(R.id.send_article_title_edit);
		contentEdit = (EditText) findViewById(R.id.send_article_content_edit);
		anchorView = findViewById(R.id.send_article_tools);
		panelContainer = findViewById(R.id.send_article_panel);
		panelContent = findViewById(R.id.send_article_circles);
		imagePanel = findViewById(R.id.send_article_image_panel);
		circleGrid = (GridView) panelContent;
		imageGrid = (GridView) findViewById(R.id.send_article_images);

		SharedPreferences config = AppApplication.getApp().getSharedPreferences(
				AppConfig.configFileName, MODE_PRIVATE);
		// An empty string is the default when no draft was saved.
		titleEdit.setText(config.getString(AppConfig.sendArticleTitleKey, ""));
		contentEdit.setText(config.getString(AppConfig.sendArticleContentKey, ""));

		circles = loadCircles();
		circleAdapter = new ForumSelectAdapter(circles, this);
		circleGrid.setAdapter(circleAdapter);
		circleGrid.setOnItemClickListener(this);
		imageAdapter = new ImageGridAdapter(images, this);
		imageGrid.setAdapter(imageAdapter);
		imageGrid.setOnItemClickListener(this);

		findViewById(R.id.send_article_cancel).setOnClickListener(this);
		findViewById(R.id.send_article_send).setOnClickListener(this);
		findViewById(R.id.send_article_circle_btn).setOnClickListener(this);
		findViewById(R.id.send_article_image_btn).setOnClickListener(this);
		findViewById(R.id.send_article_add_image).setOnClickListener(this);
		titleEdit.setOnClickListener(this);
		contentEdit.setOnClickListener(this);
		anchorView.post(new SendArticleLayoutRunnable(this));
	}

	/** 当前圈子在前，其后是圈子列表里已加载的其他圈子 */
	private List<ForumChanmelItem> loadCircles() {
		List<ForumChanmelItem> list = new ArrayList<ForumChanmelItem>();
		// May be null when the extra is absent; the list then holds only cached forums.
		ForumChanmelItem current = (ForumChanmelItem) getIntent().getSerializableExtra("dataEntity");
		if (current != null) {
			list.add(current);
		}
		// cachedForums is a static shared list. Its items are reused here, and every select flag
		// is cleared, including on items skipped as duplicates, so none of them starts selected.
		if (ForumListFragment.cachedForums != null) {
			for (ForumChanmelItem item : ForumListFragment.cachedForums) {
				item.setSelect(false);
				// Drops the cached copy of the current circle by fid, so it is listed once. For
				// example, current fid "12" with cached fids "12" and "30" gives current, then
				// "30".
				if (current == null || !item.getFid().equals(current.getFid())) {
					list.add(item);
				}
			}
		}
		return list;
	}

	private ForumChanmelItem selectedCircle() {
		// Returns the first selected circle, or null when none is selected; onItemClick keeps at
		// most one selected.
		for (ForumChanmelItem item : circles) {
			if (item.isSelect()) {
				return item;
			}
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_article_cancel:
			onBackPressed();
			break;
		case R.id.send_article_send:
			send();
			break;
		case R.id.send_article_circle_btn:
			// The keyboard closes first; ShowViewsRunnable runs PANEL_DELAY (200 ms) later.
			DialogUtils2.closeInputSoft(this, getCurrentFocus());
			imagePanel.setVisibility(View.GONE);
			handler.postDelayed(new ShowViewsRunnable(this), PANEL_DELAY);
			break;
		case R.id.send_article_image_btn:
			DialogUtils2.closeInputSoft(this, getCurrentFocus());
			panelContent.setVisibility(View.GONE);
			imagePanel.setVisibility(View.VISIBLE);
			handler.postDelayed(new ShowPanelRunnable(this), PANEL_DELAY);
			break;
		case R.id.send_article_add_image:
			// Counts the files already attached; at 9 the picker is not opened.
			if (tempFiles.size() >= MAX_IMAGES) {
				ToastUtils.showText(getString(R.string.send_article_image_full, MAX_IMAGES));
				return;
			}
			Intent intent = new Intent(this, AllPhotoActivity.class);
			// Tells the picker how many more it may return, for example 9 - 4 attached = 5.
			intent.putExtra("can_add_image_size", MAX_IMAGES - tempFiles.size());
			startActivityForResult(intent, REQUEST_PHOTO);
			break;
		case R.id.send_article_title_edit:
		case R.id.send_article_content_edit:
			// Tapping either text box hides the whole panel area.
			panelContainer.setVisibility(View.GONE);
			break;
		}
	}

	/** 圈子格子里点选圈子；图片格子里点掉一张图片 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == circleGrid) {
			// Selects only the tapped circle and clears all others, so selection is single.
			for (int i = 0; i < circles.size(); i++) {
				circles.get(i).setSelect(i == position);
			}
			circleAdapter.notifyDataSetChanged();
		} else {
			// Deletes the compressed file from disk and drops the thumbnail at the same index,
			// keeping the two lists aligned.
			tempFiles.remove(position).delete();
			images.remove(position);
			imageAdapter.notifyDataSetChanged();
		}
	}

	private void send() {
		String title = titleEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();
		// Title and content must both be non-empty after trimming.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
			ToastUtils.showText(getString(R.string.send_article_empty));
			return;
		}
		ForumChanmelItem circle = selectedCircle();
		if (circle == null) {
			ToastUtils.showText(getString(R.string.send_article_no_circle));
			return;
		}
		UserInfo user = AppApplication.getApp().getUserInfo();
		// Without a user or a login, opens LoginActivity and returns; nothing is sent or kept for
		// later.
		if (user == null || !AppApplication.getApp().isLogin()) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		RequestParams params = new RequestParams();
		// The public parameters are added first, then the post fields.
		ApiUrls.addPublicParams(params);
		params.addBodyParameter("fid", circle.getFid());
		params.addBodyParameter("uid", user.getId());
		params.addBodyParameter("username", user.getNickname());
		params.addBodyParameter("subject", title);
		params.addBodyParameter("message", content);
		// Files are sent as img0, img1, … in attachment order; three images give img0 to img2.
		for (int i = 0; i < tempFiles.size(); i++) {
			params.addBodyParameter("img" + i, tempFiles.get(i));
		}
		// The dialog is passed to SendArticleCallback without being shown here.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(getString(R.string.send_article_sending));
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, ApiUrls.getSendArticle(), params,
				new SendArticleCallback(this, dialog));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancelled results, other request codes and a missing Intent.
		if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null) {
			// selectList holds file paths. addImage stops adding at 9 on its own, and the grid
			// refreshes once after the loop.
			for (String path : data.getStringArrayListExtra("selectList")) {
				addImage(path);
			}
			imageAdapter.notifyDataSetChanged();
		}
	}

	/** 压缩成临时文件等上传，格子里显示缩略图 */
	private void addImage(String path) {
		// A null bitmap means the path could not be decoded, and that photo is skipped.
		Bitmap bitmap = BitmapUtils.sampBitmap4(path);
		if (bitmap == null || tempFiles.size() >= MAX_IMAGES) {
			return;
		}
		// The name combines the current millis and the current count so it differs per file, e.g.
		// send_article_<millis>_3.jpg.
		File file = new File(getCacheDir(), "send_article_" + System.currentTimeMillis() + "_"
				+ tempFiles.size() + ".jpg");
		// The file and thumbnail are added only when saving succeeds, so both lists grow together.
		if (BitmapUtils.saveBitmap2file(bitmap, file)) {
			tempFiles.add(file);
			SendImageBean image = new SendImageBean();
			image.setImage(BitmapUtils.sampBitmap2(path));
			images.add(image);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The leaving screen slides down; 0 means the screen underneath gets no enter animation.
		overridePendingTransition(0, R.anim.activity_down);
	}

	/** 发出去了清掉草稿，否则存下标题和内容 */
	@Override
	protected void onDestroy() {
		// The draft work runs on a new thread started before super.onDestroy.
		if (sent) {
			new ClearDraftThread(this).start();
		} else {
			new SaveDraftThread(this).start();
		}
		super.onDestroy();
	}
}
