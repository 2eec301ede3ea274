/*
 * Holds the three images, image row, title, read count, divider and flag of a type 3 row. Its
 * first image and row ids are its own, while the image_two and image_three ids match
 * TwoImageHolder's.
 */
package com.norrano.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.R;

class ThreeImageHolder{
	@ViewInject(R.id.three_image_one)
	ImageView imageOne;
	@ViewInject(R.id.image_two)
	ImageView imageTwo;
	@ViewInject(R.id.meizu_flag)
	ImageView flag;
	@ViewInject(R.id.image_three)
	ImageView imageThree;
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.comment_count)
	TextView commentCount;
	@ViewInject(R.id.three_image_lists)
	LinearLayout imageRow;
	@ViewInject(R.id.divider)
	View divider;
}
