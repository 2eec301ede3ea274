/*
 * Binds ranking rows numbered downward from 19, so position 0 shows 19 and position 19 shows 0,
 * each with a name, a score and a rank icon to the left of an empty label. The highlighted row,
 * red with white text, is the one equal to selectedRank when that is set, otherwise the logged-in
 * user's level row. Every branch sets all four colors, since a recycled row would otherwise keep
 * an earlier highlight.
 */
package com.norrano.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseListAdapter;
import com.norrano.news.bean.RankBean;

import java.util.List;

public class RankAdapter extends BaseListAdapter<RankBean> {

	/**
	 * Holds a level number as text; null or empty means no selection, and anything else must parse
	 * as an integer or creatView throws NumberFormatException.
	 */
	private String selectedRank;

	public RankAdapter(List<RankBean> list, Context context, String selectedRank) {
		super(list, context);
		this.selectedRank = selectedRank;
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		RankViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_rank_lst2, null);
			holder = new RankViewHolder(this);
			// xUtils fills the holder's @ViewInject fields from this row view.
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (RankViewHolder) convertView.getTag();
		}

		holder.nameView.setText(list.get(position).getName());
		holder.scoreView.setText(list.get(position).getJifen());
		holder.rankView.setText("");
		holder.positionView.setText((19 - position) + "");

		// getRank supplies a drawable resource id; bounds are set from its minimum size because
		// setCompoundDrawables draws a drawable only when its bounds are already set.
		Drawable drawable = context.getResources().getDrawable(list.get(position).getRank());
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		holder.rankView.setCompoundDrawables(drawable, null, null, null);// 设置左图标

		AppApplication app = AppApplication.getApp();
		if (app.isLogin() && app.getUserInfo() != null) {
			// The user's level is parsed from a string and matched to 19 - position; for example,
			// level 16 matches position 3.
			if (Integer.parseInt(app.getUserInfo().getLevel()) == 19 - position) {
				if (selectedRank == null || selectedRank.equals("")) {
					holder.container.setBackgroundColor(context.getResources().getColor(R.color.red));
					holder.nameView.setTextColor(Color.WHITE);
					holder.scoreView.setTextColor(Color.WHITE);
					holder.positionView.setTextColor(Color.WHITE);
				} else {
					// With a selection, the user's row stays red only if it is also the selected
					// rank.
					if (Integer.parseInt(selectedRank) == 19 - position) {
						holder.container.setBackgroundColor(context.getResources().getColor(R.color.red));
						holder.nameView.setTextColor(Color.WHITE);
						holder.scoreView.setTextColor(Color.WHITE);
						holder.positionView.setTextColor(Color.WHITE);
					} else {
						holder.container.setBackgroundColor(Color.WHITE);
						holder.nameView.setTextColor(context.getResources().getColor(R.color.blue));
						holder.scoreView.setTextColor(Color.BLACK);
						holder.positionView.setTextColor(Color.BLACK);
					}
				}
			} else {
				// This is not the user's row, so it is red only when selectedRank names it.
				if (selectedRank == null || selectedRank.equals("")) {
					holder.container.setBackgroundColor(Color.WHITE);
					holder.nameView.setTextColor(context.getResources().getColor(R.color.blue));
					holder.scoreView.setTextColor(Color.BLACK);
					holder.positionView.setTextColor(Color.BLACK);
				} else {
					if (Integer.parseInt(selectedRank) == 19 - position) {
						holder.container.setBackgroundColor(context.getResources().getColor(R.color.red));
						holder.nameView.setTextColor(Color.WHITE);
						holder.scoreView.setTextColor(Color.WHITE);
						holder.positionView.setTextColor(Color.WHITE);
					} else {
						holder.container.setBackgroundColor(Color.WHITE);
						holder.nameView.setTextColor(context.getResources().getColor(R.color.blue));
						holder.scoreView.setTextColor(Color.BLACK);
						holder.positionView.setTextColor(Color.BLACK);
					}
				}

			}
		} else {
			// When logged out or without user info, only the selected rank, if any, is
			// highlighted.
			if (selectedRank == null || selectedRank.equals("")) {
				holder.container.setBackgroundColor(Color.WHITE);
				holder.nameView.setTextColor(context.getResources().getColor(R.color.blue));
				holder.scoreView.setTextColor(Color.BLACK);
				holder.positionView.setTextColor(Color.BLACK);
			} else {
				if (Integer.parseInt(selectedRank) == 19 - position) {
					holder.container.setBackgroundColor(context.getResources().getColor(R.color.red));
					holder.nameView.setTextColor(Color.WHITE);
					holder.scoreView.setTextColor(Color.WHITE);
					holder.positionView.setTextColor(Color.WHITE);
				} else {
					holder.container.setBackgroundColor(Color.WHITE);
					holder.nameView.setTextColor(context.getResources().getColor(R.color.blue));
					holder.scoreView.setTextColor(Color.BLACK);
					holder.positionView.setTextColor(Color.BLACK);
				}
			}

		}

		return convertView;
	}

}
