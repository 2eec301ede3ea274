/*
 * Holds one rank row's container and four text views, filled by xUtils ViewUtils.inject from their
 * @ViewInject ids when RankAdapter first inflates the row.
 */
package com.norrano.news.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.R;

class RankViewHolder {

	final RankAdapter adapter;

	RankViewHolder(RankAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@ViewInject(R.id.line_lay)
	LinearLayout container;
	@ViewInject(R.id.nickname_text)
	TextView nameView;
	@ViewInject(R.id.rankname_text)
	TextView rankView;
	@ViewInject(R.id.score_text)
	TextView scoreView;
	@ViewInject(R.id.list_position)
	TextView positionView;

}
