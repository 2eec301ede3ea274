/*
 * Caches the cover, name and count views of one bucket row.
 */
package com.norrano.news.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageBucketHolder {
	ImageView thumbnail;
	TextView bucketName;
	TextView count;
}
