/*
 * Image-loader callback that resumes the focus-image pass on the shared DownloadNewsService after
 * each image finishes or fails, reading and writing its imageUrls list and activeImageLoads count
 * directly.
 */
package com.norrano.news.service;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Uses the same pacing as DownloadQueueListener, but only works through imageUrls with
 * loadFocusImage. If imageUrls is empty, this listener does nothing.
 */
class RetryListListener implements ImageLoadingListener {
	
	final DownloadNewsService service;
	
	RetryListListener(DownloadNewsService service) {
		this.service = service;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {}
	
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    	if (service.imageUrls.size() != 0) {
    		// Clamps a count of 3 or more down to 2 (from 4: 4 to 3 to 2) before the pass; unlike
    		// DownloadQueueListener's imageUrls branch, the count is not reset to 0.
    		for (int i= service.activeImageLoads; i>= 3; i--)
    			service.activeImageLoads = service.activeImageLoads - 1;
    		for (int i=0; i< service.imageUrls.size(); i++) {
    			// The pass stops at the first URL for which loadFocusImage returns false, and
    			// later entries are not tried in this pass.
    			if (!service.loadFocusImage(service.imageUrls.get(i)))
					break;
    		}
    	}
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    	if (service.imageUrls.size() != 0) {
    		for (int i= service.activeImageLoads; i>= 3; i--)
    			service.activeImageLoads = service.activeImageLoads - 1;
    		for (int i=0; i< service.imageUrls.size(); i++) {
    			if (!service.loadFocusImage(service.imageUrls.get(i)))
					break;
    		}
    	}
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view) {}

}
