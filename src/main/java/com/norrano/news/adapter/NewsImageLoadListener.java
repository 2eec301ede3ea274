/*
 * Records the outcome of each image load as tags on the ImageView, which NewsListAdapter.loadImage
 * reads to decide whether to load again. Start clears the notLoaded flag, and failure and
 * cancellation set it. Completion stores the URI under tagFirst and leaves notLoaded false, which
 * marks the image as shown.
 */
package com.norrano.news.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norrano.news.R;

class NewsImageLoadListener implements ImageLoadingListener {

    final NewsListAdapter newsAdapter;

    NewsImageLoadListener(NewsListAdapter adapter) {
        newsAdapter = adapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        view.setTag(R.id.notLoaded, false);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        view.setTag(R.id.notLoaded, true);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        view.setTag(R.id.tagFirst, imageUri);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        view.setTag(R.id.notLoaded, true);
    }
}
