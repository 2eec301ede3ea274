/*
 * Binds forum topics into list rows with an optional delete button. setIsDelete switches the
 * button for all rows, taking effect as rows are next bound. The caller's click listener receives
 * every delete tap, with the row position in the button's tag. Read topics render with a disabled
 * title.
 */
package com.norrano.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseListAdapter;
import com.norrano.news.bean.ForumEntity;

import java.util.List;

public class ForumAdapter3 extends BaseListAdapter<ForumEntity> {
	private boolean isDelete;
	private View.OnClickListener clickListener;

	public ForumAdapter3(List<ForumEntity> list, Context context, View.OnClickListener clickListener) {
		super(list, context);
		this.clickListener = clickListener;
	}

	@Override
	public View creatView(int position, View view, ViewGroup parent) {
		ForumViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.item_forum2, null);
			holder = new ForumViewHolder();
			holder.titleView = (TextView) view.findViewById(R.id.forum_title);
			holder.infoView = (TextView) view.findViewById(R.id.forum_info);
			holder.repliesView = (TextView) view.findViewById(R.id.reply_count);
			holder.timeAgoView = (TextView) view.findViewById(R.id.time_ago);
			holder.deleteButton = (Button) view.findViewById(R.id.delete);
			holder.authorView = (TextView) view.findViewById(R.id.forum_info);
			holder.deleteButton.setOnClickListener(clickListener);
			view.setTag(holder);
		} else {
			holder = (ForumViewHolder) view.getTag();
		}

		if (isDelete) {
			holder.deleteButton.setVisibility(View.VISIBLE);
		} else {
			holder.deleteButton.setVisibility(View.GONE);
		}

		// A position past the end is clamped to the last item, so position 5 in a three-item list
		// binds item 2.
		if (position >= list.size()) {
			position = list.size() - 1;
		}
		ForumEntity forumEntity = list.get(position);
		// The delete listener reads this Integer to know which topic was tapped.
		holder.deleteButton.setTag(Integer.valueOf(position));
		// The title is enabled only for unread topics, so read ones can be styled through the
		// view's disabled state.
		if (!forumEntity.isReadStatus()) {
			holder.titleView.setEnabled(true);
		} else {
			holder.titleView.setEnabled(false);
		}
		holder.titleView.setText(forumEntity.getTitle());
		holder.timeAgoView.setText(forumEntity.getTimeAgo());
		holder.repliesView.setText(forumEntity.getReplies()
				+ AppApplication.getApp().getString(R.string.all_comment));
		holder.authorView.setText(forumEntity.getAuthor());
		return view;
	}

	public void setIsDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public boolean getIsDelete() {
		return this.isDelete;
	}
}
