/*
 * Saves the image on the current ViewPager page into AppConfig.imageDir when clicked. One
 * HttpUtils is created lazily and kept on the activity for later clicks.
 */
package com.norrano.news;

import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.norrano.news.config.AppConfig;

class ImageShowDownloadClickListener implements View.OnClickListener {
	final ImageShowActivity owner;
	ImageShowDownloadClickListener(ImageShowActivity owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		if (owner.downloader == null) {
			owner.downloader = new HttpUtils();
		}
		String imageUrl = owner.imageUrls.get(owner.viewPager
				.getCurrentItem());
		// The file name is everything after the last "/", so ".../a/b.jpg" gives "b.jpg". A URL
		// with no slash gives lastIndexOf -1 + 1 = 0, which is the whole URL.
		String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		String targetPath = AppConfig.imageDir + AppConfig.pathSeparator
				+ fileName;

		owner.downloader.download(imageUrl, targetPath, true, true,
				new ImageShowDownloadCallback(this));

	}

}
