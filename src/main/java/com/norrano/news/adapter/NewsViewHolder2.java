/*
 * Caches the views of the three-variant news row. The fields carry @ViewInject ids and are filled
 * by ViewUtils.inject in NewsListAdapter3.creatView, not by the constructor. The text fields come
 * in small, strip and large groups, one per variant. NewsListAdapter3.bindNewsContent fills one
 * group per entry, picked by the entry's picture count and isLarge flag.
 */
package com.norrano.news.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.R;

/**
 * @info 新闻列表用户视图缓存(布局二)
 */
class NewsViewHolder2 {
	final NewsListAdapter3 adapter;
	
	/**
	 * topSection, picStrip and bottomStrip are the three sections that showAllRows makes visible
	 * and creatView then hides per entry.
	 */
	@ViewInject(R.id.large_top_section) RelativeLayout topSection;  //上段
	@ViewInject(R.id.large_news_pic_strip) LinearLayout picStrip;  //条型图片
	@ViewInject(R.id.large_bottom_section) LinearLayout bottomStrip; //下段组件
	/**
	 * These three tag views are each paired with one variant's text group, and showAllRows makes
	 * all three visible again before every bind.
	 */
	@ViewInject(R.id.small_news_pic_tag) ImageView smallThumbMark;  //标记 -> 小图
	@ViewInject(R.id.large_right_tag_bg) ImageView rightMark;  //标记 -> 右上角
	@ViewInject(R.id.large_left_tag_bg) ImageView leftMark;  //标记 -> 左上角
	@ViewInject(R.id.font_common_list_title) TextView smallTitle;  //新闻标题
	@ViewInject(R.id.font_common_strip_title) TextView stripTitle;  //新闻标题
	@ViewInject(R.id.font_large_title) TextView largeTitle;  //新闻标题
	@ViewInject(R.id.font_new_from4) TextView smallSource;  //来源
	@ViewInject(R.id.font_new_from2) TextView stripSource;  //来源
	@ViewInject(R.id.font_new_from) TextView largeSource;  //来源
	@ViewInject(R.id.font_comment_list_ver4) TextView smallComment;  //评论
	@ViewInject(R.id.font_comment_list_ver2) TextView stripComment;  //评论
	@ViewInject(R.id.font_comment_list_ver) TextView largeComment;  //评论
	@ViewInject(R.id.font_time2_bottom_ver4) TextView smallTime;  //时间
	@ViewInject(R.id.font_time2_bottom_ver2) TextView stripTime;  //时间
	@ViewInject(R.id.font_time_bottom_ver) TextView largeTime;  //时间
	@ViewInject(R.id.small_news_pic) ImageView smallImage; //小尺寸单张图片
	/**
	 * The three strip slots show pictures 0, 1 and 2 of the entry's list, from left to right.
	 */
	@ViewInject(R.id.strip_item_pic_1) ImageView stripImageOne; //依次从左到右
	@ViewInject(R.id.strip_item_pic_2) ImageView stripImageTwo;
	@ViewInject(R.id.strip_item_pic_3) ImageView stripImageThree;
	@ViewInject(R.id.large_news_pic) ImageView largeImage;  //大尺寸单张图片
	
	/**
	 * @info 新闻列表用户缓存视图构造函数
	 */
	NewsViewHolder2(NewsListAdapter3 adapter) {
		this.adapter = adapter;
	}
	
}
