/*
 * Reads every image from the device media store, groups the images by folder name and lists the
 * folders. A tap on a folder goes to AllPhotoItemClickListener, and PhotoItemActivity is used for
 * picking. The current selection comes back through onActivityResult. When the picker reports that
 * the user is done, the list is passed on to the caller as selectList.
 */
package com.norrano.news;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.norrano.news.adapter.ImageBucketAdapter;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.ImageBucket;
import com.norrano.news.bean.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册：手机里的图片按文件夹列出，进一个相册选图（PhotoItemActivity），选完把路径以 selectList 交回。
 * 额外参数 can_add_image_size（还能添加的张数）。
 */
public class AllPhotoActivity extends BaseActivity implements View.OnClickListener {

	/** 相册内选图页的请求码 */
	static final int REQUEST_PICK = 1;

	List<ImageBucket> imageBuckets;
	/**
	 * Defaults to SendArticleActivity.MAX_IMAGES when the caller doesn't pass a count.
	 */
	int canAddImageSize;
	/** 到目前为止选中的图片路径 */
	ArrayList<String> selectList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_photo);
		canAddImageSize = getIntent().getIntExtra("can_add_image_size", SendArticleActivity.MAX_IMAGES);
		imageBuckets = loadBuckets();
		ListView listView = (ListView) findViewById(R.id.all_photo_list);
		listView.setEmptyView(findViewById(R.id.all_photo_empty));
		listView.setAdapter(new ImageBucketAdapter(this, imageBuckets));
		listView.setOnItemClickListener(new AllPhotoItemClickListener(this));
		findViewById(R.id.all_photo_back).setOnClickListener(this);
	}

	/** 进入相册前，把已选中的图片标为选中 */
	void onBucketSelected(int position) {
		// Marks each image by whether its path is in selectList, so images picked in another
		// folder stay ticked and the rest are cleared.
		for (ImageItem item : imageBuckets.get(position).imageList) {
			item.isSelected = selectList.contains(item.thumbnailPath);
		}
	}

	/** 媒体库里的图片，新的在前，按所在文件夹分组 */
	private List<ImageBucket> loadBuckets() {
		// A LinkedHashMap keeps folders in first-seen order. Because rows arrive newest first, the
		// folder holding the newest image comes first. For example, rows a (Camera), b
		// (Screenshots), c (Camera) give Camera [a, c], then Screenshots [b].
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column 1 is BUCKET_DISPLAY_NAME and column 0 is DATA, following the projection
				// order. Folders that share a display name are merged into one bucket.
				String name = cursor.getString(1);
				ImageBucket bucket = buckets.get(name);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = name;
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(name, bucket);
				}
				ImageItem item = new ImageItem();
				item.sourcePath = cursor.getString(0);
				// The thumbnail path is the full image path, and selection checks compare against
				// it.
				item.thumbnailPath = item.sourcePath;
				bucket.imageList.add(item);
				bucket.count++;
			}
			cursor.close();
		}
		return new ArrayList<ImageBucket>(buckets.values());
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	/** 选图页带回当前选择；点了完成就把选择交给发帖页 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
			// Replaces the whole selection with the picker's list, which already holds earlier
			// picks.
			selectList = data.getStringArrayListExtra("selectList");
			if (data.getBooleanExtra("is_select_finish", false)) {
				Intent result = new Intent();
				result.putStringArrayListExtra("selectList", selectList);
				setResult(RESULT_OK, result);
				finish();
			}
		}
	}
}
