/*
 * Binds ForumEntity rows into one recycled layout. creatView inflates it once per row view, keeps
 * its TextViews in a ForumViewHolder2 stored as the tag, and on every call refills title, time,
 * reply count and author from list.get(position). Read rows get a disabled title.
 */
package com.norrano.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.ForumEntity;
import com.norrano.news.base.BaseListAdapter;

import java.util.List;

public class ForumListAdapter extends BaseListAdapter<ForumEntity> {

	public ForumListAdapter(List<ForumEntity> list, Context context) {
		super(list, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup group) {
		ForumViewHolder2 holder2 = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_forum_two, null);
			holder2 = new ForumViewHolder2();
			holder2.titleView = (TextView) convertView.findViewById(R.id.titleView);
			holder2.extraView = (TextView) convertView.findViewById(R.id.extraView);
			holder2.repliesView = (TextView) convertView.findViewById(R.id.repliesView);
			holder2.timeView = (TextView) convertView.findViewById(R.id.timeView);
			holder2.authorView = (TextView) convertView.findViewById(R.id.extraView);
			convertView.setTag(holder2);
		} else {
			// A recycled view already carries its holder, so the findViewById lookups are skipped.
			holder2 = (ForumViewHolder2) convertView.getTag();
		}
		
		ForumEntity forum = list.get(position);
		// The enabled state is written on every bind because a recycled view may come from a row
		// with the other read state.
		if(!forum.isReadStatus()){
			holder2.titleView.setEnabled(true);
		}else{
			holder2.titleView.setEnabled(false);
		}
		holder2.titleView.setText(forum.getTitle());
		holder2.timeView.setText(forum.getTimeAgo());
		// The reply count is followed by the localized reply string.
		holder2.repliesView.setText(forum.getReplies() + AppApplication.getApp().getString(R.string.reply));
		holder2.authorView.setText(forum.getAuthor());
		return convertView;
	}
	
	/**
	 * Maps a mark code to a badge drawable. Collected status wins over the mark, and any mark
	 * outside 1 to 5 yields -1.
	 */
	public int getAltMarkResID(int mark, boolean isCollect) {
		int resId = -1;
		if(isCollect){
			resId = R.drawable.alt_is_collect;
		}else{
		  switch (mark) {
		    case 1:
			resId = R.drawable.alt_is_comment;
			break;
		    case 2:
			resId = R.drawable.alt_is_hot;
			break;
		    case 3:
			resId = R.drawable.alt_is_recommend;
			break;
		    case 4:
			resId = R.drawable.alt_is_jingliang;
			break;
		    case 5:
			resId = R.drawable.alt_is_collect;
			break;
		  }
		}
		return resId;
	}

}
