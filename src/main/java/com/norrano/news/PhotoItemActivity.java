/*
 * Shows one album's images in a grid and keeps the chosen paths in selectedPaths, which
 * PhotoItemClickListener and SelectFinishListener share because both get this activity. The image
 * list, the limit and the earlier choice come in through the intent. Back, by button or key,
 * always returns the current choice with RESULT_OK.
 */
package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.norrano.news.adapter.ImageItemAdapter;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册里的图片，点选或取消，最多 maxCount 张。额外参数 image_list、can_add_image_size、selectList。
 * 完成（SelectFinishListener）带回选择并标明选完；返回也带回选择，回到相册列表接着选。
 */
public class PhotoItemActivity extends BaseActivity implements View.OnClickListener {

	List<ImageItem> imageItems;
	ArrayList<String> selectedPaths;
	int maxCount;
	TextView finishButton;
	ImageItemAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_item);
		Intent intent = getIntent();
		imageItems = (List<ImageItem>) intent.getSerializableExtra("image_list");
		// Without can_add_image_size the limit is SendArticleActivity.MAX_IMAGES.
		maxCount = intent.getIntExtra("can_add_image_size", SendArticleActivity.MAX_IMAGES);
		selectedPaths = intent.getStringArrayListExtra("selectList");
		// A missing list becomes empty, so the counter and new picks start from zero.
		if (selectedPaths == null) {
			selectedPaths = new ArrayList<String>();
		}
		finishButton = (TextView) findViewById(R.id.photo_item_finish);
		// The counter shows chosen over limit; for example, two chosen with a limit of 9 reads
		// (2/9) after the finish word.
		finishButton.setText("完成" + "(" + selectedPaths.size() + "/" + maxCount + ")");
		finishButton.setOnClickListener(new SelectFinishListener(this));
		adapter = new ImageItemAdapter(this, imageItems);
		GridView gridView = (GridView) findViewById(R.id.photo_item_grid);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new PhotoItemClickListener(this));
		findViewById(R.id.photo_item_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		// setResult must come before super.onBackPressed() finishes the activity, or the caller
		// would not get the selection.
		data.putStringArrayListExtra("selectList", selectedPaths);
		setResult(RESULT_OK, data);
		super.onBackPressed();
	}
}
