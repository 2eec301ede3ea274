/*
 * Binds forum channel items into rows showing icon, name, description and post count. Each row
 * keeps a ForumViewHolder3 in its tag, so views are looked up once and recycled rows are only
 * rebound.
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

public class ForumAdapter4 extends BaseListAdapter<ForumChanmelItem> {

	public ForumAdapter4(List<ForumChanmelItem> list, Context context) {
		super(list, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {

		ForumViewHolder3 holder;
		// Views are found only when a row is inflated; later binds read them from the holder.
		if (convertView == null) {
			holder = new ForumViewHolder3(ForumAdapter4.this);
			convertView = inflater.inflate(R.layout.forum_channel_item3, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.icon_image);
			holder.name = (TextView) convertView.findViewById(R.id.name_text);
			holder.desc = (TextView) convertView.findViewById(R.id.desc_view);
			holder.cardCount = (TextView) convertView
					.findViewById(R.id.card_count);

			convertView.setTag(holder);
		} else {
			holder = (ForumViewHolder3) convertView.getTag();
		}

		ForumChanmelItem channelItem = list.get(position);
		// A null item leaves the row's views as they were last bound.
		if (channelItem != null) {
			// The icon is loaded by the application's shared BitmapUtils from the item's image
			// address.
			AppApplication.getBitmapUtils().display(holder.image,
					channelItem.getImg());
			holder.name.setText(channelItem.getName());

			holder.cardCount.setText(channelItem.getCardSum());

			holder.desc.setText(channelItem.getDesc());
		}

		return convertView;
	}

}
