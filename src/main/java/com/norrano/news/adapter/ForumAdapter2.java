/*
 * Binds forum posts to list rows: a new row is inflated from item_forum_list once, its child views
 * are cached in a ForumHolder tag, and recycled rows read that holder back. Each bind chooses how
 * title and abstract are shown, joins the time with the circle name, and maps the author level to
 * text from AppConfig.cityNames and an icon. The avatar loads through the shared ImageLoader. Up
 * to three post pictures load through AppApplication's bitmap utils, sized smaller as more are
 * shown, with a count label once there are three or more.
 */
package com.norrano.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseListAdapter;
import com.norrano.news.bean.ForumEntity;
import com.norrano.news.config.AppConfig;
import com.norrano.news.config.ImageOptions;
import com.norrano.news.utils.ScreenUtils;
import com.norrano.news.view.CircleImageView;
import com.norrano.news.view.CornerImageView;
import com.norrano.news.view.MyBiaoQinTextView;

import java.util.List;

/**
 * 贴子列表adapter
 */
public class ForumAdapter2 extends BaseListAdapter<ForumEntity> {
	
	/**
	 * Shared singleton loader, used here only for author avatars.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;

	public ForumAdapter2(List<ForumEntity> dataList, Context context) {
		super(dataList, context);
		// Fetched once per adapter and reused for every avatar load.
		displayOptions = ImageOptions.getListOptionsComment();
	}

	/**
	 * A null convertView means a new row is inflated and its views are looked up; otherwise the
	 * cached holder is reused.
	 */
	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ForumHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_forum_list, null);
			holder = new ForumHolder();

			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.forum_authorhead);
			holder.titleText = (MyBiaoQinTextView) convertView
					.findViewById(R.id.forum_title);
			holder.abstractText = (MyBiaoQinTextView) convertView
					.findViewById(R.id.forum_abstract);
			holder.replies = (TextView) convertView
					.findViewById(R.id.forum_replie);
			holder.timeAgo = (TextView) convertView
					.findViewById(R.id.forum_timeago);
			holder.author = (TextView) convertView
					.findViewById(R.id.forum_author);
			holder.levelText = (TextView) convertView
					.findViewById(R.id.forum_level_text);
			holder.levelIcon = (ImageView) convertView
					.findViewById(R.id.forum_level_icon);
			holder.picCount = (TextView) convertView
					.findViewById(R.id.forum_pic_lable);
			holder.picOne = (CornerImageView) convertView
					.findViewById(R.id.forum_pic_one);
			holder.picTwo = (CornerImageView) convertView
					.findViewById(R.id.forum_pic_two);
			holder.picThree = (CornerImageView) convertView
					.findViewById(R.id.forum_pic_three);

			convertView.setTag(holder);
		} else {
			holder = (ForumHolder) convertView.getTag();
		}

		ForumEntity forum = dataList.get(position);
		
		// Reset first because the last branch below hides the title, and a recycled row may still
		// carry that state.
		holder.titleText.setVisibility(View.VISIBLE);
		
		// Both texts: title on one line with the abstract below. Abstract only: it moves into the
		// title view on two lines. Title only: two lines and no abstract. Neither: both hidden.
		if (!TextUtils.isEmpty(forum.getTitle()) && !TextUtils.isEmpty(forum.getNewsAbstract())) {
			holder.titleText.setPicText(forum.getTitle());
			holder.titleText.setLines(1);
			holder.abstractText.setPicText(forum.getNewsAbstract());
			holder.abstractText.setVisibility(View.VISIBLE);
		}else if(TextUtils.isEmpty(forum.getTitle()) && !TextUtils.isEmpty(forum.getNewsAbstract())){
			holder.titleText.setPicText(forum.getNewsAbstract());
			holder.titleText.setLines(2);
			holder.abstractText.setVisibility(View.GONE);
		}else if(!TextUtils.isEmpty(forum.getTitle()) && TextUtils.isEmpty(forum.getNewsAbstract())){
			holder.titleText.setPicText(forum.getTitle());
			holder.titleText.setLines(2);
			holder.abstractText.setVisibility(View.GONE);
		}else{
			holder.titleText.setVisibility(View.GONE);
			holder.abstractText.setVisibility(View.GONE);
		}
		
		// For example, time "3h" and circle "Cars" give "3h · Cars"; with no circle name only the
		// time is shown.
		if (!TextUtils.isEmpty(forum.getCircleName())) {
			holder.timeAgo.setText(forum.getTimeAgo() + " · " + forum.getCircleName());
		}else{
			holder.timeAgo.setText(forum.getTimeAgo());
		}
		
		holder.replies.setText(forum.getReplies());
		holder.author.setText(forum.getAuthor());
		// Level is 1-based: level 1 reads index 0 of both arrays, so the level must lie between 1
		// and the array lengths or the lookup throws.
		holder.levelText.setText(AppConfig.cityNames[forum.getLevel() - 1]);
		holder.levelIcon.setImageResource(AppConfig.levelIconIds[forum
				.getLevel() - 1]);
		imageLoader.displayImage(forum.getAuthorHead(), holder.avatar, displayOptions);
		
		// The picture list must not be null. Unused slots are set GONE so recycled rows don't keep
		// old pictures.
		if (forum.getPicList().size() == 0) {//0张图片
			holder.picOne.setVisibility(View.GONE);
			holder.picTwo.setVisibility(View.GONE);
			holder.picThree.setVisibility(View.GONE);
			holder.picCount.setVisibility(View.GONE);
		} else if(forum.getPicList().size() == 1){//1张图片
			AppApplication.getBitmapUtils().display(holder.picOne, forum.getPicList().get(0));
			
			// Sizes shrink as the count grows: 165x120 for one picture, 150x110 for two, 135x100
			// each for three or more.
			ScreenUtils.changeWH(holder.picOne,165, 120);
			
			holder.picOne.setVisibility(View.VISIBLE);
			holder.picTwo.setVisibility(View.GONE);
			holder.picThree.setVisibility(View.GONE);
			holder.picCount.setVisibility(View.GONE);
		}else if (forum.getPicList().size() == 2) {//2张图片
			AppApplication.getBitmapUtils().display(holder.picOne, forum.getPicList().get(0));
			AppApplication.getBitmapUtils().display(holder.picTwo, forum.getPicList().get(1));
			
			ScreenUtils.changeWH(holder.picOne,150, 110);
			ScreenUtils.changeWH(holder.picTwo,150, 110);
			
			holder.picOne.setVisibility(View.VISIBLE);
			holder.picTwo.setVisibility(View.VISIBLE);
			holder.picThree.setVisibility(View.GONE);
			holder.picCount.setVisibility(View.GONE);
		}else if(forum.getPicList().size() >= 3){
			AppApplication.getBitmapUtils().display(holder.picOne, forum.getPicList().get(0));
			AppApplication.getBitmapUtils().display(holder.picTwo, forum.getPicList().get(1));
			AppApplication.getBitmapUtils().display(holder.picThree, forum.getPicList().get(2));
			
			ScreenUtils.changeWH(holder.picOne,135, 100);
			ScreenUtils.changeWH(holder.picTwo,135, 100);
			ScreenUtils.changeWH(holder.picThree,135, 100);
			
			holder.picOne.setVisibility(View.VISIBLE);
			holder.picTwo.setVisibility(View.VISIBLE);
			holder.picThree.setVisibility(View.VISIBLE);
			holder.picCount.setText(forum.getPicList().size() + "图");
			holder.picCount.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
	

}
