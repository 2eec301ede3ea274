/*
 * Binds help questions to rows that show a title and an answer, using the list and inflater
 * inherited from BaseListAdapter and a HelpViewHolder kept in each row's tag.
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

public class HelpAdapter extends BaseListAdapter<HelpQuestion> {

	public HelpAdapter(List<HelpQuestion> list, Context context) {
		super(list, context);

	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		HelpViewHolder holder; // 初化始一个view的Holder

		if (convertView == null) { // 为空时初始化要显示的view
			holder = new HelpViewHolder(this);
			convertView = inflater.inflate(R.layout.item_help_lst, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.help_text);
			holder.answerView = (TextView) convertView.findViewById(R.id.help_long_text);
			convertView.setTag(holder); // 放入相应的View，以便更新
		} else {
			// A recycled row reuses its holder, so the findViewById lookups run once per row view.
			holder = (HelpViewHolder) convertView.getTag();
		}

		/** 问题 */
		HelpQuestion info = list.get(position);
		// A null entry leaves a recycled row showing its earlier question.
		if (null != info) {

			// 更新Item view
			holder.titleView.setText(info.getTitle()); // 问题标题
			holder.answerView.setText(info.getAnswer()); // 回答内容

		}
		return convertView;
	}

}
