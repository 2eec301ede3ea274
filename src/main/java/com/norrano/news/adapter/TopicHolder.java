package com.norrano.news.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrano.news.view.CornerImageView;

/**
 * @info 专题布局缓存
 */
class TopicHolder {
	/**
	 * Shared by both topic layouts. The large layout fills only the common fields and largeImage;
	 * the small layout leaves largeImage unset.
	 */
	TextView latestLabel;  //第一
	LinearLayout topRow;  //标题和图片上面的行
	TextView titleView;   //标题
	TextView unusedView;  //未使用（评论数量）
	TextView unusedLabel;  //未使用（“评论”）
	TextView commentView;  //评论
	TextView timeView;  //时间
	TextView sourceView;  //来自
	ImageView markView;  //标记View
	CornerImageView singleImage;  //单张图
	LinearLayout multiImageRow;
	CornerImageView multiImageOne;  //三张图
	CornerImageView multiImageTwo;
	CornerImageView multiImageThree;
	CornerImageView largeImage;  //大图
	
	TextView extraLabel;  //冗余标记
	ImageView playIcon;  //播放标记
}
