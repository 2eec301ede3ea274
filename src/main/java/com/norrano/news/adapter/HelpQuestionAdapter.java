/*
 * Binds each HelpQuestion's title into an item_help_list row, keeping the found TextView in a
 * HelpQuestionHolder tag so recycled rows skip the lookup.
 */
package com.norrano.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrano.news.R;
import com.norrano.news.base.BaseListAdapter;
import com.norrano.news.bean.HelpQuestion;

import java.util.List;

/**
 * 常见问题listview的adapter
 */
public class HelpQuestionAdapter extends BaseListAdapter<HelpQuestion> {

	public HelpQuestionAdapter(List<HelpQuestion> dataList, Context context) {
		super(dataList, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup container) {
		HelpQuestionHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_help_list, null);
			holder = new HelpQuestionHolder();
			
			// The layout must contain a view with the platform id text1, and that view must be a
			// TextView.
			holder.title = (TextView) convertView.findViewById(android.R.id.text1);
			
			convertView.setTag(holder);
		} else {
			holder = (HelpQuestionHolder) convertView.getTag();
		}

		HelpQuestion question = dataList.get(position);
		// A null entry leaves the recycled row showing whatever title it held before.
		if (question != null) {
			holder.title.setText(question.getTitle());
		}
		
		return convertView;
	}
}
