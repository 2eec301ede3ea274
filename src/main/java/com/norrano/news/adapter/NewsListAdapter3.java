/*
 * Binds news entries to one row layout that holds three variants: a text row with a small
 * thumbnail, a single large picture, and a strip of up to three pictures. creatView first makes
 * every section visible through showAllRows. It then hides the sections that the entry's picture
 * count and isLarge flag leave unused, and fills the remaining title, source, comment, time and
 * tag views through bindNewsContent. Pictures go through the application's shared bitmap loader
 * only when NetworkUtils.isLoadImage allows it; otherwise a placeholder drawable is set.
 */
package com.norrano.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseListAdapter;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.utils.NetworkUtils;
import com.norrano.news.utils.ScreenUtils;

import java.util.List;

/**
 * @info 新闻列表适配器（二）
 */
public class NewsListAdapter3 extends BaseListAdapter<NewsEntity> {
	
	public NewsListAdapter3(List<NewsEntity> list, Context context) {
		super(list, context);
	}
	
	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		NewsEntity entity;
		List<String> picList;
		NewsViewHolder2 holder;
		
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.view_list_item4, null);
			holder = new NewsViewHolder2(this);
			// ViewUtils.inject fills the holder's @ViewInject fields from this inflated view; the
			// resizing below and every later read of holder fields depend on it running first.
			ViewUtils.inject(holder, convertView);
			// Sizes are set once per inflated view, and recycled views keep them.
			ScreenUtils.changeWH(holder.smallImage, 144, 100);
			ScreenUtils.changeWH(holder.stripImageOne, 160, 111);
			ScreenUtils.changeWH(holder.stripImageTwo, 160, 111);
			ScreenUtils.changeWH(holder.stripImageThree, 160, 111);
			convertView.setTag(holder);
		}
		else {
			holder = (NewsViewHolder2) convertView.getTag();
		}
		
		entity = list.get(position);
		picList = entity.getPicList();
		// A recycled view can still have sections hidden for the entry it showed before, so every
		// section is made visible again before this entry decides what to hide.
		showAllRows(holder);
		
		// With no pictures, whether the list is null or empty, only the top text section stays,
		// with its thumbnail hidden.
		if(picList == null || picList.size() == 0) {
			holder.smallImage.setVisibility(View.GONE);
			holder.bottomStrip.setVisibility(View.GONE);
			holder.picStrip.setVisibility(View.GONE);
			bindNewsContent(holder.smallTitle, holder.smallSource, holder.smallComment, 
					holder.smallTime, holder.smallThumbMark, entity);
		}
		else if(picList.size() == 1) {
			holder.picStrip.setVisibility(View.GONE);
			// With one picture and isLarge true, the top section is hidden, which leaves the large
			// picture and the bottom section. With isLarge false, only the small-thumbnail row is
			// kept.
			if(entity.getIsLarge()) {
				holder.topSection.setVisibility(View.GONE);
				if(NetworkUtils.isLoadImage()) {
					AppApplication.getBitmapUtils().display(holder.largeImage, picList.get(0));
				}
				else {
					holder.largeImage.setImageResource(R.drawable.pic_no_show);
				}
				bindNewsContent(holder.largeTitle, holder.largeSource, holder.largeComment, 
						holder.largeTime, holder.leftMark, entity);
			}
			else {
				holder.bottomStrip.setVisibility(View.GONE);
				if(NetworkUtils.isLoadImage()) {
					AppApplication.getBitmapUtils().display(holder.smallImage, picList.get(0));
				}
				else {
					holder.smallImage.setImageResource(R.drawable.pic_no_show);
				}
				bindNewsContent(holder.smallTitle, holder.smallSource, holder.smallComment,
						holder.smallTime, holder.smallThumbMark, entity);
			}
		}
		else {
			// With two or more pictures, only the picture strip remains. With exactly two, the
			// third slot is cleared so it does not keep an image from an earlier entry. With more
			// than three, only the first three are shown.
			holder.bottomStrip.setVisibility(View.GONE);
			holder.topSection.setVisibility(View.GONE);
			if(NetworkUtils.isLoadImage()) {
				if(picList.size() == 1) {
					AppApplication.getBitmapUtils().display(holder.stripImageOne, picList.get(0));
				}
				else if(picList.size() == 2) {
					AppApplication.getBitmapUtils().display(holder.stripImageOne, picList.get(0));		
					AppApplication.getBitmapUtils().display(holder.stripImageTwo, picList.get(1));
					holder.stripImageThree.setImageDrawable(null);
				}
				else if(picList.size() >= 3) {
					AppApplication.getBitmapUtils().display(holder.stripImageOne, picList.get(0));
					AppApplication.getBitmapUtils().display(holder.stripImageTwo, picList.get(1));
					AppApplication.getBitmapUtils().display(holder.stripImageThree, picList.get(2));
				}
			}
			else {
				// When images are not loaded, all three slots get the placeholder, whatever the
				// picture count.
				holder.stripImageOne.setImageResource(R.drawable.pic_no_show);
				holder.stripImageTwo.setImageResource(R.drawable.pic_no_show);
				holder.stripImageThree.setImageResource(R.drawable.pic_no_show);
			}
			bindNewsContent(holder.stripTitle, holder.stripSource, holder.stripComment,
					holder.stripTime, holder.rightMark, entity);
		}

		return convertView;
	}
	
	/**
	 * @info 显示所有上下文
	 */
	private void showAllRows(NewsViewHolder2 holder) {
		holder.bottomStrip.setVisibility(View.VISIBLE);
		holder.picStrip.setVisibility(View.VISIBLE);
		holder.topSection.setVisibility(View.VISIBLE);
		holder.smallImage.setVisibility(View.VISIBLE);
		holder.leftMark.setVisibility(View.VISIBLE);
		holder.smallThumbMark.setVisibility(View.VISIBLE);
		holder.rightMark.setVisibility(View.VISIBLE);
	}
	
	/**
	 * @info 获取Alttag标签资源ID
	 */
	public int getAltMarkResID(int mark, boolean colStatus) {
		int resID;
		if(colStatus) {
			resID = R.drawable.tag_collect_bg_lock;
		}
		else {
			switch(mark) {
			case 0: resID = -1; break;
			case 1: resID = R.drawable.tag_big_image_bg_lock; break;
			case 2: resID = R.drawable.tag_site_news_bg_lock; break;
			case 3: resID = R.drawable.tag_discuss_bg_lock; break;
			case 4: resID = R.drawable.tag_play_bg_lock; break;
			case 5: resID = R.drawable.tag_collect_bg_lock; break;
			default: resID = -1; break;
			}
		}
		return resID;
	}
	
	/**
	 * @info 绑定用户视图
	 */
	private void bindNewsContent(TextView title, TextView source, TextView comment, TextView time,
			ImageView tagView, NewsEntity enity) {
		int markResID;
		
		title.setText(enity.getTitle());
		// Both a null source and the literal text "null" are shown as blank.
		if(enity.getSource() == null || "null".equals(enity.getSource())) {
			source.setText("");
		}
		else {
			source.setText(enity.getSource());
		}
		comment.setText("评论" + enity.getCommentNum());
		comment.setVisibility(View.GONE);  //先隐藏评论
		time.setText(enity.getTimeAgo());
		
		// A -1 from getAltMarkResID means no tag. This method only ever hides the tag view, and it
		// relies on showAllRows having made it visible again for each bind.
		markResID = getAltMarkResID(enity.getMark(), enity.getCollectStatus());
		if(markResID != -1) {  //如果该标签有值
			tagView.setImageResource(markResID);
		}
		else {  //该标签无值
			tagView.setVisibility(View.GONE);
		}
		
	}
	
}
