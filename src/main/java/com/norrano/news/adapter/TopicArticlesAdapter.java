/*
 * Binds topic articles to two row layouts, chosen per item by isLarge: a compact row with no
 * picture, one picture or three pictures, and a row with one large picture. creatView inflates and
 * caches a holder of the item's type, then calls that type's bind method. Both bind methods end in
 * bindItemCommon, which sets the title, comment count, time, tag and read state. Read state lives
 * in a local database table: setReadState marks loaded articles from it, and addReadState inserts
 * an id and greys the row at once. addData appends items, or replaces them on refresh.
 */
package com.norrano.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseListAdapter;
import com.norrano.news.bean.TopicArticles;
import com.norrano.news.config.AppConfig;
import com.norrano.news.db.DatabaseConfig;
import com.norrano.news.db.DbManager;
import com.norrano.news.utils.NetworkUtils;
import com.norrano.news.utils.ScreenUtils;
import com.norrano.news.view.CornerImageView;

import java.util.List;

/**
 * @info 专题文章列表适配器
 */
public class TopicArticlesAdapter extends BaseListAdapter<TopicArticles> {
	/**
	 * These constants are also the view type ids that getItemViewType returns, so they must stay
	 * within 0 to getViewTypeCount() - 1.
	 */
	private static final int SMALL_IMAGE = 0;
	private static final int LARGE_IMAGE = 1;
	
	public TopicArticlesAdapter(List<TopicArticles> list, Context context) {
		super(list, context);
	}
	
	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		int type;
		TopicHolder topicHolder = null;
		LargeTopicHolder largeHolder = null;
		// Because the list keeps recycled views apart by type, a convertView passed in for this
		// type carries the holder class that this type stored in its tag, which keeps the casts
		// below valid.
		type = getItemViewType(position);
		
		if(convertView == null) {
			switch(type) {
			case SMALL_IMAGE:
				convertView = inflater.inflate(R.layout.view_topic_item, null);
				topicHolder = new TopicHolder();
				initTopicHolder(convertView, topicHolder);
				break;
			case LARGE_IMAGE:
				convertView = inflater.inflate(R.layout.view_topic_item_large, null);
				largeHolder = new LargeTopicHolder();
				initLargeHolder(convertView, largeHolder);
				break;
			}
		}
		else {
			switch(type) {
			case SMALL_IMAGE:
				topicHolder = (TopicHolder) convertView.getTag();
				break;
			case LARGE_IMAGE:
				largeHolder = (LargeTopicHolder) convertView.getTag();
				break;
			}
		}
		// Exactly one of the two holders is non-null here, the one that matches type.
		switch(type) {
		case SMALL_IMAGE:
			bindTopicItem(topicHolder, position);
			break;
		case LARGE_IMAGE:
			bindLargeItem(largeHolder, position);
			break;
		}
		
		return convertView;
	}
	
	@Override
	public int getItemViewType(int position) {
		return list.get(position).getIsLarge() ?
				LARGE_IMAGE : SMALL_IMAGE;
	}
	
	@Override
	public int getViewTypeCount() {
		// This count must match the two type constants above.
		return 2;
	}
	
	/* 初始化缓存视图...kaishi */
	/**
	 * @info 初始化Topic视图
	 */
	private void initTopicHolder(View convertView, TopicHolder holder) {
		holder.latestLabel = (TextView) convertView.findViewById(R.id.dim_latest_tag);
		holder.topRow = (LinearLayout) convertView.findViewById(R.id.topic_top_for_image);
		holder.titleView = (TextView) convertView.findViewById(R.id.topic_title);
		holder.unusedView = (TextView) convertView.findViewById(R.id.topic_comment_num);
		holder.unusedLabel = (TextView) convertView.findViewById(R.id.topic_comment_label);
		holder.commentView = (TextView) convertView.findViewById(R.id.topic_comment);
		holder.timeView = (TextView) convertView.findViewById(R.id.topic_time_from);
		holder.sourceView = (TextView) convertView.findViewById(R.id.topic_news_from);
		holder.markView = (ImageView) convertView.findViewById(R.id.topic_small_tag);
		holder.singleImage = (CornerImageView) convertView.findViewById(R.id.topic_news_pic_single);
		holder.multiImageRow = (LinearLayout) convertView.findViewById(R.id.topic_news_pic);
		holder.multiImageOne = (CornerImageView) convertView.findViewById(R.id.topic_news_pic1);
		holder.multiImageTwo = (CornerImageView) convertView.findViewById(R.id.topic_news_pic2);
		holder.multiImageThree = (CornerImageView) convertView.findViewById(R.id.topic_news_pic3);
		holder.extraLabel = (TextView) convertView.findViewById(R.id.duplicate_text);
		holder.playIcon = (ImageView) convertView.findViewById(R.id.topic_play_icon);
		// The play icon gets the same 144 by 100 size as the single picture.
		ScreenUtils.changeWH(holder.singleImage, 144, 100);
		ScreenUtils.changeWH(holder.playIcon, 144, 100);
		ScreenUtils.changeWH(holder.multiImageOne, 160, 111);
		ScreenUtils.changeWH(holder.multiImageTwo, 160, 111);
		ScreenUtils.changeWH(holder.multiImageThree, 160, 111);
		// The tag is set only after every field is filled, so a recycled lookup always gets a
		// complete holder.
		convertView.setTag(holder);
	}
	
	/**
	 * @info 初始化大图布局
	 */
	private void initLargeHolder(View convertView, LargeTopicHolder holder) {
		// Only fields that both layouts share, plus largeImage, are filled; singleImage, playIcon,
		// topRow and the multi-image fields stay null for this holder. bindItemCommon therefore
		// must touch only shared fields.
		holder.latestLabel = (TextView) convertView.findViewById(R.id.dim_latest_tag);
		holder.titleView = (TextView) convertView.findViewById(R.id.topic_title);
		holder.unusedView = (TextView) convertView.findViewById(R.id.topic_comment_num);
		holder.unusedLabel = (TextView) convertView.findViewById(R.id.topic_comment_label);
		holder.commentView = (TextView) convertView.findViewById(R.id.topic_comment);
		holder.timeView = (TextView) convertView.findViewById(R.id.topic_time_from);
		holder.sourceView = (TextView) convertView.findViewById(R.id.topic_news_from);
		holder.markView = (ImageView) convertView.findViewById(R.id.topic_small_tag);
		holder.largeImage = (CornerImageView) convertView.findViewById(R.id.topic_large_pic);
		ScreenUtils.changeH(holder.largeImage, 240);
		convertView.setTag(holder);
	}
	/* 初始化缓存视图...jiesu */
	
	/* 绑定缓存视图...kaishi */
	/**
	 * @info 绑定专题视图
	 */
	private void bindTopicItem(TopicHolder topicHolder, int position) {
		showLatestLabel(topicHolder.latestLabel, position);
		// The play icon is hidden first because views are recycled. It becomes visible only for a
		// single-picture article with a non-zero category id.
		topicHolder.playIcon.setVisibility(View.GONE);
		TopicArticles ta = list.get(position);
		List<String> picList = ta.getPicList();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) 
				topicHolder.titleView.getLayoutParams();
		// The title's bottom margin is 30 px when there is no picture, and 0 once pictures follow
		// it.
		if(picList == null || picList.size() == 0) {
			params.setMargins(0, 0, 0, 30);
			topicHolder.singleImage.setVisibility(View.GONE);
			topicHolder.multiImageRow.setVisibility(View.GONE);
		}
		else {
			params.setMargins(0, 0, 0, 0);
			if(picList.size() == 1) {
				topicHolder.multiImageRow.setVisibility(View.GONE);
				topicHolder.singleImage.setVisibility(View.VISIBLE);
				if(ta.getNewsCategoryId() != 0) {
					topicHolder.playIcon.setVisibility(View.VISIBLE);
				}
				if(NetworkUtils.isLoadImage()) {
					AppApplication.getBitmapUtils().display(topicHolder.singleImage, picList.get(0));
				}
				else {
					topicHolder.singleImage.setImageResource(R.drawable.pic_no_show);
				}
			}
			else {
				// Two pictures hide the row in both branches below, so the row shows only when
				// there are three or more pictures; pictures past the third are ignored.
				topicHolder.singleImage.setVisibility(View.GONE);
				topicHolder.multiImageRow.setVisibility(View.VISIBLE);
				if(NetworkUtils.isLoadImage()) {
					if(picList.size() >= 3) {
						AppApplication.getBitmapUtils().display(topicHolder.multiImageOne, picList.get(0));
						AppApplication.getBitmapUtils().display(topicHolder.multiImageTwo, picList.get(1));
						AppApplication.getBitmapUtils().display(topicHolder.multiImageThree, picList.get(2));
					}
					else {
						topicHolder.multiImageRow.setVisibility(View.GONE);
					}
				}
				else {
					if(picList.size() >= 3) {
						topicHolder.multiImageTwo.setImageResource(R.drawable.pic_no_show);
						topicHolder.multiImageThree.setImageResource(R.drawable.pic_no_show);
						topicHolder.multiImageOne.setImageResource(R.drawable.pic_no_show);
					}
					else {
						topicHolder.multiImageRow.setVisibility(View.GONE);
					}
				}
			}
		}
		// The shared fields are bound last, after the layout-specific visibility is settled.
		bindItemCommon(topicHolder, position);
	}
	
	/**
	 * @info 绑定项共有的
	 */
	private void bindItemCommon(TopicHolder holder, int position) {
		TopicArticles ta = list.get(position);
		holder.titleView.setText(ta.getTitle());
		// The count is followed by the comment_unit string resource.
		holder.commentView.setText(ta.getCommentNum() + 
				AppApplication.getApp().getString(R.string.comment_unit));
		holder.timeView.setText(ta.getTimeAgo());
		
		int markResID;
		// The comment view and tag view are set visible or gone on every bind, because recycled
		// rows can carry the previous article's state.
		holder.commentView.setVisibility(View.VISIBLE);
		markResID = getAltMarkResID(ta.getMark());
		if(markResID != -1) {  //存在
			holder.markView.setVisibility(View.VISIBLE);
			holder.markView.setImageResource(markResID);
		}
		else {  //不存在
			holder.markView.setVisibility(View.GONE);
		}
		holder.sourceView.setVisibility(View.GONE); //隐藏来源
		// The enabled state encodes read status: unread keeps title and source enabled, read
		// disables them. addReadState flips the same two views.
		if(!ta.isReadStatus()) {
			holder.titleView.setEnabled(true);
			holder.sourceView.setEnabled(true);
		}
		else {
			holder.titleView.setEnabled(false);
			holder.sourceView.setEnabled(false);

		}
	}
	
	/**
	 * @info 绑定大图文章布局
	 */
	private void bindLargeItem(LargeTopicHolder largeHolder, int position) {
		// The large row needs only the first picture; getPicOne supplies it, and the large
		// placeholder replaces it when images are not loaded.
		showLatestLabel(largeHolder.latestLabel, position);
		if(NetworkUtils.isLoadImage()) {
			AppApplication.getBitmapUtils().display(largeHolder.largeImage, 
					list.get(position).getPicOne());
		}
		else {
			largeHolder.largeImage.setImageResource(R.drawable.pic_no_show_large);
		}
		bindItemCommon(largeHolder, position);
	}
	/* 绑定缓存视图...jiesu */
	
	/**
	 * @info 显示最新更新
	 */
	private void showLatestLabel(TextView latestLabel, int position) {
		// Only the row at position 0 shows the "recent updates" label; all others hide it, which
		// also clears it on recycled views.
		if(position == 0) {  //第一个最新
			latestLabel.setText("最近更新");
			latestLabel.setVisibility(View.VISIBLE);
		}
		else {
			latestLabel.setVisibility(View.GONE);
		}
	}
	
	/**
	 * @info 获取Alttag标签资源ID
	 */
	public int getAltMarkResID(int mark) {
		// AppConfig.isLocked picks the lock variant of each tag. Marks 1 to 6 map to tags, and any
		// other value gives -1. For example, mark 6 while unlocked gives tag_original_bg.
		int resID;
		if(AppConfig.isLocked) {
			switch(mark) {
			case 1: resID = R.drawable.tag_big_image_bg_lock; break;
			case 2: resID = R.drawable.tag_site_news_bg_lock; break;
			case 3: resID = R.drawable.tag_discuss_bg_lock; break;
			case 4: resID = R.drawable.tag_play_bg_lock; break;
			case 5: resID = R.drawable.tag_collect_bg_lock; break;
			case 6: resID = R.drawable.tag_original_bg_lock; break;
			default: resID = -1; break;
			}
		}
		else {
			switch(mark) {
			case 1: resID = R.drawable.tag_big_image_bg; break;
			case 2: resID = R.drawable.tag_site_news_bg; break;
			case 3: resID = R.drawable.tag_discuss_bg; break;
			case 4: resID = R.drawable.tag_play_bg; break;
			case 5: resID = R.drawable.tag_collect_bg; break;
			case 6: resID = R.drawable.tag_original_bg; break;
			default: resID = -1; break;
			}
		}
		return resID;
	}
	
	/**
	 * @info 添加数据列表
	 */
	public void addData(List<TopicArticles> list) {
		// An empty list adds nothing and skips the redraw; a null list would throw on size().
		if(list.size() != 0) {
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * @info 添加数据列表  (只添加新数据)
	 */
	public void addData(boolean refresh, List<TopicArticles> list) {
		// 只添加新数据 , 不再添加旧数据 
		if(refresh) {
			// When refresh is true the current items are replaced instead of appended to.
			this.list.clear();
			addData(list);
		}else{
			// Without refresh, new items are appended after the current ones.
			addData(list);
		}
	}
	
	/**
	 * @info 添加一个已经读过的状态
	 */
	public void addReadState(TopicArticles ta, View convertView) {
		// Stores the article id as a one-value row in the read table, then marks the bean and the
		// visible row as read without waiting for a rebind.
		String sql = "insert into" + " " + DatabaseConfig.tableName + " " 
				+ "values('" + ta.getId() + "')" + ";";
		DbManager.getInstance().changeData(context, sql);
		
		ta.setReadStatus(true);
		// Views are looked up by id here rather than through a holder; both layouts contain
		// topic_title and topic_news_from, so this works for either row type.
		TextView titleView = (TextView) convertView.findViewById(R.id.topic_title);
		TextView sourceView = (TextView) convertView.findViewById(R.id.topic_news_from);
		titleView.setEnabled(false);
		sourceView.setEnabled(false);
	}
	
	/**
	 * @info 从数据库中读取
	 */
	public void setReadState(List<TopicArticles> list) {
		List readIds = null;
		String sql = "select * from" + " " + DatabaseConfig.tableName;
		try {
			// Any failure is printed and leaves readIds null, so no article is marked.
			readIds = DbManager.getInstance().getSeeNews(sql, context);
		} catch(Exception e) {
			e.printStackTrace();
		}
		if(readIds != null) {
			for(int i=0; i<list.size(); i++) {
				TopicArticles ta = list.get(i);
				// Ids are compared as strings, for example id 42 against a stored "42", so the
				// query result must hold ids as strings to match.
				if(readIds.contains(""+ta.getId())) {
					ta.setReadStatus(true);
				}
			}
		}
	}
	
}
