/*
 * Holds the three images, image row, title, read count, divider and flag of a type 2 row, injected
 * by ViewUtils. ImageListAdapter fills all three image views and resizes the row and the second
 * and third images.
 */
package com.norrano.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.R;

class TwoImageHolder {
	@ViewInject(R.id.image_one)
	ImageView imageOne;
	@ViewInject(R.id.image_two)
	ImageView imageTwo;
	@ViewInject(R.id.image_three)
	ImageView imageThree;
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.comment_count)
	TextView commentCount;
	@ViewInject(R.id.image_lists)
	LinearLayout imageRow;
	@ViewInject(R.id.two_image_divider)
	View divider;
	@ViewInject(R.id.meizu_flag)
	ImageView flag;
}
