/*
 * Adapter for the draggable channel grid. It inflates a fresh row for every position and hides the
 * row at hidePosition or at removeIndex, the latter taken from ChannelAdapter. exchange reorders
 * the shared channels list, and the hidden gap follows the dragged item.
 */
package com.norrano.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrano.news.R;
import com.norrano.news.bean.ChannelItem;

import java.util.List;

/**
 * 我的频道（DragGrid）的适配器：在频道列表之上，拖动中的位置保持空白
 */
public class DragGridAdapter extends ChannelAdapter {

	/** 拖动中保持空白的位置，-1 表示没有 */
	private int hidePosition = -1;

	public DragGridAdapter(Context context, List<ChannelItem> channels) {
		super(context, channels);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row each time, so no shift animation stays on a reused view.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_item, parent, false);
		((TextView) view.findViewById(R.id.text_item)).setText(getItem(position).getName());
		// Hidden rows still take their grid cell, so the layout keeps a blank slot rather than
		// closing the gap.
		if (position == hidePosition || position == removeIndex) {
			view.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	/** 把 startPosition 的频道移到 dropPosition，其间的频道顺移一格 */
	public void exchange(int startPosition, int dropPosition) {
		// dropPosition counts in the list after the removal. For [A,B,C,D,E], exchange(1,3)
		// removes B to give [A,C,D,E] and inserts it at 3, giving [A,C,D,B,E].
		ChannelItem item = channels.remove(startPosition);
		channels.add(dropPosition, item);
		if (hidePosition != -1) {
			// The gap moves with the item only while a drag is hiding one.
			hidePosition = dropPosition;
		}
		notifyDataSetChanged();
	}

	/** 设置拖动中保持空白的位置（不刷新） */
	public void setHidePosition(int position) {
		// Callers must call notifyDataSetChanged themselves for the change to show.
		hidePosition = position;
	}
}
