/*
 * Shows a list of plain strings, one per row, in each row's name_text view. A TextViewHolder
 * injected by xUtils is stored in the row's tag on first inflation, so recycled rows skip the
 * lookup and only get new text.
 */
package com.norrano.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.norrano.news.R;
import com.norrano.news.base.BaseListAdapter;

import java.util.List;

public class TextAdapter extends BaseListAdapter<String> {

	public TextAdapter(List<String> list, Context context) {
		super(list, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		TextViewHolder holder;
		if (convertView == null) {
			holder = new TextViewHolder(this);
			convertView = inflater.inflate(R.layout.item_text_lst, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (TextViewHolder) convertView.getTag();
		}
		holder.title.setText(list.get(position));
		return convertView;
	}

}
