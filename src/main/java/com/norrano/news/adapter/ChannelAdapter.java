/*
 * Shows channel names from a list held by reference, inflating a new cell for each position. Text
 * is blanked, not removed, for the last cell when visible is false and for the cell at
 * removeIndex. setRemove marks a position, and remove then deletes it and clears the mark.
 */
package com.norrano.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrano.news.R;
import com.norrano.news.bean.ChannelItem;

import java.util.List;

public class ChannelAdapter extends BaseAdapter {

	/** 是否可见 */
	boolean visible = true;

	/** 要删除的position */
	public int removeIndex = -1;

	private Context context;

	public List<ChannelItem> channels;
	private TextView itemText;

	/** 初始化频道列表 */
	public ChannelAdapter(Context context, List<ChannelItem> channels) {
		this.context = context;
		this.channels = channels;
	}

	public int getCount() {
		return (null == channels ? 0 : channels.size());
	}

	public ChannelItem getItem(int position) {
		// Returns null for a null or empty list; any other out-of-range position throws from
		// List.get.
		if (null == channels || 0 == channels.size()) {
			return null;
		} else {
			return channels.get(position);
		}
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View view = LayoutInflater.from(context).inflate(R.layout.item_dragadapter_channel2, null);

		itemText = (TextView) view.findViewById(R.id.text_item);

		ChannelItem channel = getItem(position);

		itemText.setText(channel.getName());

		// For example, with 5 channels and visible false, position 4 shows empty text.
		if ((!visible) && (position == -1 + channels.size())) {
			itemText.setText("");
		}

		if (removeIndex == position) {
			itemText.setText("");
		}

		return view;
	}

	/** 获取频道列表 */
	public List<ChannelItem> getChannnelLst() {
		return channels;
	}

	/** 添加频道 */
	public void addItem(ChannelItem channel) {
		channels.add(channel);
		notifyDataSetChanged();
	}

	/** 设置删除的position */
	public void setRemove(int position) {
		removeIndex = position;
		notifyDataSetChanged();
	}

	/** 删除选中的频道 */
	public void remove() {
		// An unmarked (-1) or stale index deletes nothing, yet the mark is still cleared and the
		// view redrawn.
		if (removeIndex >= 0 && removeIndex < channels.size()) {
			channels.remove(removeIndex);
		}
		removeIndex = -1;
		notifyDataSetChanged();
	}

	/** 设置频道列表 */
	public void setListDate(List<ChannelItem> list) {
		// Replaces the list without asking for a redraw, unlike addItem and remove.
		channels = list;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

}
