/*
 * Holds the image, title, read count, divider and flag views of a type 1 row; ViewUtils.inject
 * fills them from their @ViewInject ids.
 */
package com.norrano.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.R;

class SingleImageHolder {
	@ViewInject(R.id.single_image)
	ImageView image;
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.comment_count)
	TextView commentCount;
	@ViewInject(R.id.divider)
	View divider;
	@ViewInject(R.id.meizu_flag)
	ImageView flag;
}
