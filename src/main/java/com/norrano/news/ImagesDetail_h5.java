/*
 * Shows a gallery one image at a time in a scrolling view, with previous and next buttons plus
 * favorite, comment and save. onCreate reads the ImgList extra, checks the favorite table and
 * requests the gallery detail. Its callbacks fill detail, call showDetailContent and then
 * loadImages, or fall back to loadCachedDetail. loadImages shows the first image directly and
 * starts one thread per other image to fill bitmaps, and loadStates tracks each index for retries.
 * handler is shared with the comment helper.
 */
package com.norrano.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.ImageDetailBean;
import com.norrano.news.bean.ImgList;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.config.AppConfig;
import com.norrano.news.db.DatabaseConfig;
import com.norrano.news.db.DbManager;
import com.norrano.news.utils.AnimUtils;
import com.norrano.news.utils.CommentDialogHelper;
import com.norrano.news.utils.FileUtils;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 长图图集：一次显示一张图片（可上下滚动），上一张/下一张切换；第一张之外的图片在后台加载，失败的稍后重试
 */
public class ImagesDetail_h5 extends BaseActivity implements OnClickListener {
	@ViewInject(R.id.h5_progress) ProgressBar progressBar;
	@ViewInject(R.id.h5_scroll) ScrollView scrollView;
	@ViewInject(R.id.h5_animated) View animatedView;
	@ViewInject(R.id.h5_image) ImageView imageView;
	@ViewInject(R.id.h5_top_bar) View topBar;
	@ViewInject(R.id.h5_bottom_bar) View bottomBar;
	@ViewInject(R.id.h5_tool_bar) View bottomView;
	@ViewInject(R.id.h5_image_loading) View loadingIndicator;
	@ViewInject(R.id.h5_image_hint) View hintView;
	@ViewInject(R.id.h5_title) TextView titleView;
	@ViewInject(R.id.h5_description) TextView descriptionView;
	@ViewInject(R.id.h5_index) TextView indexView;
	@ViewInject(R.id.h5_comment_count) TextView counterView;
	@ViewInject(R.id.h5_comment) View commentButton;
	@ViewInject(R.id.h5_favorite) TextView favoriteButton;

	/**
	 * showImage sends message -10 here when the bitmap for the chosen index is already loaded, and
	 * the comment helper also posts to it.
	 */
	final Handler handler = new ImagesDetailH5Handler(this);
	ImageDetailBean detail;
	boolean collected;
	List<String> imageUrls;
	/** 与 imageUrls 一一对应，未加载的为 null */
	List<Bitmap> bitmaps;
	/**
	 * Index of the image on screen; the previous and next buttons wrap it.
	 */
	int currentIndex;
	int loadAttempts;
	final String loadingState = "loading";
	final String loadedState = "loaded";
	final String failedState = "failed";
	/** 各图片（下标的文本）的加载状态；由加载线程和主线程共同写入 */
	final Map<String, String> loadStates = new ConcurrentHashMap<String, String>();
	/** 重试时按加载状态挑图片：只重试状态为 currentKey（加载失败）的 */
	final Map<String, String> indexKeys = loadStates;
	final String currentKey = failedState;
	private ImgList imgList;
	private CommentDialogHelper commentHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_images_detail_h5);
		ViewUtils.inject(this);
		imgList = (ImgList) getIntent().getSerializableExtra("imgList");
		findViewById(R.id.h5_back).setOnClickListener(this);
		findViewById(R.id.h5_download).setOnClickListener(this);
		findViewById(R.id.h5_previous).setOnClickListener(this);
		findViewById(R.id.h5_next).setOnClickListener(this);
		imageView.setOnClickListener(this);
		titleView.setText(imgList.getTitle());
		DbManager.getInstance().getDataState(this, "select * from " + DatabaseConfig.TABLE_FAVORITE,
				imgList.getId(), new ImagesDetailH5FavoriteCallback(this));
		HttpHelper.getHttputils().send(HttpMethod.GET, ApiUrls.getImageDetail(imgList.getId()),
				new ImagesDetailH5LoadCallback(this));
	}

	/** 请求失败时读离线下载的图集 */
	final void loadCachedDetail() {
		// Looks up the offline file under the same detail URL that the network request uses, so
		// both paths share one key.
		final File cacheFile = FileUtils.getOffFileByUrl(ApiUrls.getImageDetail(imgList.getId()));
		final String content = cacheFile == null ? null : FileUtils.file2String(cacheFile, null);
		// No file or empty content means there is no offline copy; a toast says the page can't
		// fully work and nothing else is shown.
		if (content == null || "".equals(content)) {
			ToastUtils.showText(getString(R.string.can_not_fully_func));
			return;
		}
		try {
			detail = JSONObject.parseObject(content, ImageDetailBean.class);
		} catch (Exception e) {
			// A parse failure leaves detail as it was, and the check below then skips showing
			// anything if it is still null.
			e.printStackTrace();
		}
		// An error field of "0" marks a usable response; anything else is dropped without a
		// message.
		if (detail != null && "0".equals(detail.getError())) {
			showDetailContent();
			loadImages(detail.getImgurls());
		}
	}

	final void showDetailContent() {
		// The comment count comes from the ImgList passed in, not from the detail response.
		counterView.setText(imgList.getCommentNum());
		// Starts on the first image's text, matching currentIndex's default of 0.
		showText(0);
		updateFavoriteButton();
	}

	/** 第一张直接显示，其余各开一个线程加载到 bitmaps 里 */
	final void loadImages(List<String> urls) {
		// urls needs at least one entry, because urls.get(0) is read below.
		imageUrls = urls;
		// Filled with nulls first so each loader thread can set its own index and showImage can
		// spot a missing image by a null slot.
		bitmaps = new ArrayList<Bitmap>();
		for (int i = 0; i < urls.size(); i++) {
			bitmaps.add(null);
		}
		AppApplication.getBitmapBig().display(imageView, urls.get(0), new ImagesDetailH5PhotoLoadCallback(this));
		for (int i = 1; i < urls.size(); i++) {
			// Starts one thread per image from index 1, so a gallery of 10 images starts 9 threads
			// at once.
			new Thread(new ImageLoadTask(this, i)).start();
		}
	}

	/** 显示标题栏和说明栏，animate 时从屏幕外滑入 */
	final void showToolbar(boolean animate) {
		topBar.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
		if (animate) {
			topBar.startAnimation(AnimUtils.getInScreenTop());
			bottomBar.startAnimation(AnimUtils.getInScreenBottom());
		}
	}

	/** 当前图片淡入，并回到图片顶部 */
	final void startSlideshow() {
		imageView.setVisibility(View.VISIBLE);
		animatedView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
		scrollView.post(new ImagesDetailScrollTask(this));
	}

	private void showImage(int index) {
		currentIndex = index;
		showText(index);
		// A null slot means the image hasn't arrived yet, so the old picture is cleared and the
		// loading indicator and hint are shown.
		if (bitmaps.get(index) == null) {
			imageView.setImageDrawable(null);
			loadingIndicator.setVisibility(View.VISIBLE);
			hintView.setVisibility(View.VISIBLE);
		} else {
			handler.sendEmptyMessage(-10);
		}
		startSlideshow();
	}

	private void showText(int index) {
		// There may be fewer captions than images, and then the last one is reused: with 3
		// captions and index 5, Math.min(5, 2) picks caption 2.
		descriptionView.setText(detail.getDesc().get(Math.min(index, detail.getDesc().size() - 1)));
		// The total uses the detail's image list, which is the same list that loadImages stored in
		// imageUrls.
		indexView.setText((index + 1) + "/" + detail.getImgurls().size());
	}

	private void updateFavoriteButton() {
		favoriteButton.setText(collected ? R.string.images_collected : R.string.lay_favorite);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.h5_back:
				onBackPressed();
				break;
			case R.id.h5_previous:
				// bitmaps is null until loadImages runs, so the buttons do nothing before the
				// detail loads.
				if (bitmaps != null) {
					// Size is added before subtracting so index 0 wraps to the last image: with 5
					// images, (0+5-1)%5 = 4.
					showImage((currentIndex + bitmaps.size() - 1) % bitmaps.size());
				}
				break;
			case R.id.h5_next:
				if (bitmaps != null) {
					// Wraps from the last image to the first: with 5 images, (4+1)%5 = 0.
					showImage((currentIndex + 1) % bitmaps.size());
				}
				break;
			case R.id.h5_image:
				// The top bar's visibility stands for both bars, so one tap hides or shows them
				// together.
				if (topBar.getVisibility() == View.VISIBLE) {
					topBar.setVisibility(View.GONE);
					bottomBar.setVisibility(View.GONE);
				} else {
					showToolbar(true);
				}
				break;
			case R.id.h5_download:
				if (imageUrls == null) {
					ToastUtils.showText(getString(R.string.no_data_to_download));
				} else {
					final String url = imageUrls.get(currentIndex);
					// Saves under the image directory, named by the text after the URL's last
					// slash; the two true flags are xUtils' autoResume and autoRename.
					HttpHelper.getHttputils().download(url,
							AppConfig.imageDir + AppConfig.pathSeparator + url.substring(url.lastIndexOf("/") + 1),
							true, true, new ImagesDetailH5DownloadCallback(this));
				}
				break;
			case R.id.h5_comment:
				startActivityForResult(new Intent(this, SendCommentActivity.class)
						.putExtra("comtType", "1").putExtra("saveKey", "news_" + imgList.getId()), 1);
				overridePendingTransition(R.anim.anim_in_bottom, 0);
				break;
			case R.id.h5_favorite:
				toggleFavorite();
				break;
			default:
				break;
		}
	}

	/** 收藏图集（收藏夹表，allType 2）；已收藏时插入失败，改为取消收藏 */
	private void toggleFavorite() {
		final DbManager manager = DbManager.getInstance();
		// Holds 34 values, one per placeholder in the insert below; slots not set here stay as
		// empty strings.
		final Object[] values = new Object[34];
		for (int i = 0; i < values.length; i++) {
			values[i] = "";
		}
		values[0] = imgList.getId();
		values[2] = "0";
		values[3] = imgList.getCommentNum();
		values[4] = "0";
		values[5] = imgList.getTitle();
		for (int i = 17; i <= 20; i++) {
			values[i] = "false";
		}
		// Copies up to three image URLs into slots 21 to 23, leaving the rest blank when there are
		// fewer. imageUrls is used without a null check, so the images must have been loaded
		// first.
		for (int i = 0; i < 3 && i < imageUrls.size(); i++) {
			values[21 + i] = imageUrls.get(i);
		}
		values[24] = String.valueOf(imageUrls.size());
		values[25] = String.valueOf(imgList.getType());
		values[29] = "2";
		values[30] = imgList.getImageType();
		final StringBuilder sql = new StringBuilder("insert into ").append(DatabaseConfig.TABLE_FAVORITE).append(" values(?");
		for (int i = 1; i < values.length; i++) {
			sql.append(",?");
		}
		// If both the insert and the delete fail, collected keeps its value and no toast shows.
		if (manager.changeData(this, sql.append(")").toString(), values)) {
			collected = true;
			ToastUtils.makeText(R.drawable.toast_collect, getString(R.string.collect_success));
		} else if (manager.changeData(this, "delete from " + DatabaseConfig.TABLE_FAVORITE + " where _id=?",
				new Object[]{imgList.getId()})) {
			collected = false;
			ToastUtils.makeText(R.drawable.toast_cancel_collect, getString(R.string.collect_cancel));
		}
		updateFavoriteButton();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only a comment returned for request 1 is sent, and imgList's id must be numeric for
		// parseInt.
		if (requestCode == 1 && resultCode == 1) {
			if (commentHelper == null) {
				commentHelper = new CommentDialogHelper();
			}
			final NewsEntity entity = new NewsEntity();
			entity.setId(Integer.parseInt(imgList.getId()));
			commentHelper.sendNewsComment(this, entity, null, intent.getStringExtra("commentMsg"), handler);
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onDestroy() {
		// Drops pending messages so handler work can't touch views after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		if (commentHelper != null) {
			commentHelper.dismissDialog();
		}
		super.onDestroy();
	}
}
