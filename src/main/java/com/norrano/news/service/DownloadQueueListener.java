/*
 * Image-loader callback that, after each image finishes or fails, starts further downloads on the
 * shared DownloadNewsService by reading and writing its newsPicUrls, imageUrls and
 * activeImageLoads fields directly. While newsPicUrls has entries it feeds loadNewsPic under a cap
 * of 3 active loads; once that list is empty it runs the imageUrls pass through loadFocusImage.
 */
package com.norrano.news.service;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class DownloadQueueListener implements ImageLoadingListener {
	
	final DownloadNewsService service;
	
	DownloadQueueListener(DownloadNewsService service) {
		this.service = service;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {}
	
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    	// Same steps as onLoadingComplete, so a failed image moves the queue on just like a
    	// finished one.
    	if (service.newsPicUrls.size() <= 0) {
    		service.activeImageLoads = 0;
    		for (int i=0; i< service.imageUrls.size(); i++) {
    			if (!service.loadFocusImage(service.imageUrls.get(i)))
    				break;
    		}
    	} else {
    		// Any count of 3 or more ends at exactly 2: from 5, i runs 5, 4, 3 and the count drops
    		// to 2; lower counts are kept as they are.
    		for (int i= service.activeImageLoads; i>= 3; i--)
				service.activeImageLoads = service.activeImageLoads - 1;
    		for (int i=0; i< service.newsPicUrls.size(); i++) {
    			if (service.activeImageLoads < 3)
    				service.loadNewsPic(service.newsPicUrls.get(i));
    			else
    				break;
    		}
    	}
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    	if (service.newsPicUrls.size() <= 0) {
    		// Resets the count before the display pass. A false result from loadFocusImage ends the
    		// pass.
    		service.activeImageLoads = 0;
    		for (int i=0; i< service.imageUrls.size(); i++) {
    			if (!service.loadFocusImage(service.imageUrls.get(i)))
    				break;
    		}
    	} else {
    		for (int i= service.activeImageLoads; i>= 3; i--)
				service.activeImageLoads = service.activeImageLoads - 1;
    		for (int i=0; i< service.newsPicUrls.size(); i++) {
    			if (service.activeImageLoads < 3)
    				service.loadNewsPic(service.newsPicUrls.get(i));
    			else
    				break;
    		}
    	}
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view) {}

}
