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

/**
 * 我的频道（DragGrid）的适配器
 */
public class DragGridAdapter extends BaseAdapter {

	private Context context;

	private List<ChannelItem> channels;

	/** 拖动中保持空白的位置，-1 表示没有 */
	private int hidePosition = -1;

	private int removeIndex = -1;

	public DragGridAdapter(Context context, List<ChannelItem> channels) {
		this.context = context;
		this.channels = channels;
	}

	public int getCount() {
		return (null == channels ? 0 : channels.size());
	}

	public ChannelItem getItem(int position) {
		if (null == channels || position < 0 || position >= channels.size()) {
			return null;
		}
		return channels.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row each time, so no shift animation stays on a reused view.
		View view = LayoutInflater.from(context).inflate(R.layout.channel_item, parent, false);
		TextView itemText = (TextView) view.findViewById(R.id.text_item);
		itemText.setText(getItem(position).getName());
		if (position == hidePosition || position == removeIndex) {
			view.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	/** 把 startPosition 的频道移到 dropPosition，其间的频道顺移一格 */
	public void exchange(int startPosition, int dropPosition) {
		ChannelItem item = channels.remove(startPosition);
		channels.add(dropPosition, item);
		if (hidePosition != -1) {
			hidePosition = dropPosition;
		}
		notifyDataSetChanged();
	}

	/** 设置拖动中保持空白的位置（不刷新） */
	public void setHidePosition(int position) {
		hidePosition = position;
	}

	public List<ChannelItem> getChannnelLst() {
		return channels;
	}

	public void addItem(ChannelItem channel) {
		channels.add(channel);
		notifyDataSetChanged();
	}

	public void setRemove(int position) {
		removeIndex = position;
		notifyDataSetChanged();
	}

	/** 删除选中的频道 */
	public void remove() {
		if (removeIndex >= 0 && removeIndex < channels.size()) {
			channels.remove(removeIndex);
		}
		removeIndex = -1;
		notifyDataSetChanged();
	}
}
