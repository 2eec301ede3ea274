/*
 * Shows CommentItem rows with the usual holder pattern. A row is inflated once and its views are
 * kept in a ReplyViewHolder stored as its tag. A reused row only gets new text.
 */
package com.norrano.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrano.news.R;
import com.norrano.news.base.BaseListAdapter;
import com.norrano.news.view.CommentItem;

import java.util.List;

/**
 * 评论任务页：用户发表过的评论，每行是文章标题和评论内容
 */
public class ReplyAdapter extends BaseListAdapter<CommentItem> {

	public ReplyAdapter(List<CommentItem> list, Context context) {
		super(list, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ReplyViewHolder holder;
		if (convertView == null) {
			holder = new ReplyViewHolder(this);
			// Inflated with a null parent, so the layout params of the layout's root are not
			// applied.
			convertView = inflater.inflate(R.layout.item_reply, null);
			// The cast requires the root of item_reply to be a LinearLayout.
			holder.container = (LinearLayout) convertView;
			holder.title = (TextView) convertView.findViewById(R.id.reply_title);
			holder.content = (TextView) convertView.findViewById(R.id.reply_content);
			convertView.setTag(holder);
		} else {
			holder = (ReplyViewHolder) convertView.getTag();
		}
		// The row's data is read straight from the adapter's list by position.
		CommentItem item = list.get(position);
		holder.title.setText(item.title);
		holder.content.setText(item.content);
		return convertView;
	}
}
