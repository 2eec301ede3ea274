/*
 * Shows selectable forum channels with icon, name and a mark on the selected item. The first item
 * is flagged as selected when the adapter is built. Each bind reads the item's flag, and rows
 * reuse a ForumSelectViewHolder held in their tag.
 */
package com.norrano.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseListAdapter;
import com.norrano.news.bean.ForumChanmelItem;

import java.util.List;

/**
 * item可选择
 */
public class ForumSelectAdapter extends BaseListAdapter<ForumChanmelItem> {

	public ForumSelectAdapter(List<ForumChanmelItem> list, Context context) {
		super(list, context);

		// Sets the flag on the caller's own list item; with a null or empty list nothing is
		// flagged.
		if (list != null && list.size() > 0) {
			list.get(0).setSelect(true);
		}
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {

		ForumSelectViewHolder holder;
		if (convertView == null) {
			holder = new ForumSelectViewHolder(ForumSelectAdapter.this);
			convertView = inflater.inflate(R.layout.forum_chanmel_select_item,
					null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.icon_image);
			holder.name = (TextView) convertView.findViewById(R.id.name_text);
			holder.selectedMark = convertView.findViewById(R.id.selected_mark);
			convertView.setTag(holder);
		} else {
			holder = (ForumSelectViewHolder) convertView.getTag();
		}

		ForumChanmelItem channelItem = list.get(position);
		if (channelItem != null) {
			// The mark mirrors isSelect() at bind time, so a changed flag shows only once the list
			// is redrawn.
			if (channelItem.isSelect()) {
				holder.selectedMark.setVisibility(View.VISIBLE);
			} else {
				holder.selectedMark.setVisibility(View.GONE);
			}
			// The icon loads through the application's shared BitmapUtils.
			AppApplication.getBitmapUtils().display(holder.image,
					channelItem.getImg());
			holder.name.setText(channelItem.getName());
		}

		return convertView;
	}

}
