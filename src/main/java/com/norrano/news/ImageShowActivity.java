/*
 * Shows a list of image URLs from the intent in a zoomable pager, starting at a given index, with
 * a page counter and a save button. Each URL gets its own PhotoView, filled by the shared
 * large-image loader, and ImagePagerAdapter serves those views to the pager. Page and zoom changes
 * go to listener classes bound to this activity. onDestroy undoes the global gesture-back switch
 * set here.
 */
package com.norrano.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.norrano.news.adapter.ImagePagerAdapter;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.HackyViewPager;
import uk.co.senab.photoview.PhotoView;

/**
 * 文章、帖子里点开的图片：左右翻看，可缩放，可保存当前图片
 */
public class ImageShowActivity extends BaseActivity implements OnClickListener {
	HackyViewPager viewPager;
	TextView pageIndicator;
	List<String> imageUrls;
	ImagePagerAdapter pagerAdapter;
	HttpUtils downloader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_image_show);
		// The loop and the counter below use this list without a null check, so the infos extra is
		// required.
		imageUrls = getIntent().getStringArrayListExtra("infos");
		final int index = getIntent().getIntExtra("index", 0);
		final String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			((TextView) findViewById(R.id.image_show_title)).setText(title);
		}
		findViewById(R.id.image_show_back).setOnClickListener(this);
		findViewById(R.id.image_show_download).setOnClickListener(new ImageShowDownloadClickListener(this));
		pageIndicator = (TextView) findViewById(R.id.image_show_index);
		viewPager = (HackyViewPager) findViewById(R.id.image_show_pager);
		final List<PhotoView> photoViews = new ArrayList<PhotoView>();
		// All pages are built up front, so every image starts loading now rather than when it is
		// paged to.
		for (String url : imageUrls) {
			final PhotoView photoView = new PhotoView(this);
			photoView.setOnMatrixChangeListener(new ImageShowMatrixListener(this));
			AppApplication.getBitmapBig().display(photoView, url);
			photoViews.add(photoView);
		}
		pagerAdapter = new ImagePagerAdapter(photoViews, viewPager, this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ImageShowPageChangeListener(this));
		viewPager.setCurrentItem(index);
		// The counter is one-based: opening index 0 of 5 images shows 1/5.
		pageIndicator.setText((index + 1) + "/" + imageUrls.size());
		// This is a global flag: swipe-back is on only when the viewer opens on the first image.
		AppConfig.isGestureBackEnabled = index == 0;
	}

	@Override
	public void onClick(View v) {
		// Only the back button uses this listener, because download has its own.
		onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// 其他页面恢复右滑返回
		AppConfig.isGestureBackEnabled = true;
		super.onDestroy();
	}
}
