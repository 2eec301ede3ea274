/*
 * Pages through a list of PhotoViews in a ViewPager. An entry whose tag holds a Bitmap is
 * replaced, on each instantiation, by a new PhotoView showing that bitmap; other entries are added
 * to the pager as they are. A confirmed single tap calls showOrHintView when the host is
 * ImagesDetail, and page 0 reports matrix changes to a PhotoMatrixListener that updates goBack.
 */
package com.norrano.news.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norrano.news.ImagesDetail;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ImagePagerAdapter extends PagerAdapter implements GestureDetector.OnDoubleTapListener{

	private List<PhotoView> photos;
	/**
	 * Package-visible so PhotoMatrixListener can read the current page and set goBack.
	 */
	ViewPager viewPager;
	private Activity activity;
	boolean goBack = true;
	private PhotoMatrixListener matrixListener = new PhotoMatrixListener(this);

	public ImagePagerAdapter(List<PhotoView> photos, ViewPager viewPager, Activity activity) {
		this.photos = photos;
		this.viewPager = viewPager;
		this.activity = activity;
	}
	
	public boolean isGoBack() {
		return goBack;
	}

	public void setGoBack(boolean goBack) {
		this.goBack = goBack;
	}

	@Override
	public int getCount() {
		return photos == null || photos.isEmpty() ? 0 : photos.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Bitmap bitmap = (Bitmap) photos.get(position).getTag();
		if (bitmap != null) {
			PhotoView view = new PhotoView(container.getContext());
			view.setImageBitmap(bitmap);
			view.setTag(bitmap);
			// Only page 0 gets the matrix listener, so gesture-back state follows the zoom of the
			// first image alone.
			if (position == 0) {
				view.setOnMatrixChangeListener(matrixListener);
			}
			view.setOnDoubleTapListener(this);
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return view;
		}else {
			// The list's own view is added, so it must have no parent yet; destroyItem removes it
			// again when the page leaves.
			container.addView(photos.get(position));
			photos.get(position).setOnDoubleTapListener(this);
			return photos.get(position);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so identity decides the match.
		return view == object;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (activity instanceof ImagesDetail) {
			((ImagesDetail)activity).showOrHintView();
		}
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return true;
	}
}
