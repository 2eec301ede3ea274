/*
 * Shows each news item's title in the platform text1 view of a newly inflated row; the recycled
 * view passed in is replaced rather than reused.
 */
package com.norrano.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrano.news.R;
import com.norrano.news.base.BaseListAdapter;
import com.norrano.news.bean.NewsEntity;

import java.util.List;

public class NewsAdapter extends BaseListAdapter<NewsEntity> {

	public NewsAdapter(List<NewsEntity> list, Context context) {
		super(list, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.item_news, null);
		TextView tvText = (TextView) convertView
				.findViewById(android.R.id.text1);
		tvText.setText(list.get(position).getTitle());
		return convertView;
	}

}
