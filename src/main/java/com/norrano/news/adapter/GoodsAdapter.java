/*
 * Binds mall goods into rows with thumbnail, points text, title and an exchange button. The button
 * opens the detail screen for that row's item. Rows keep a GoodsViewHolder, filled by annotation
 * injection, in their tag.
 */
package com.norrano.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseListAdapter;
import com.norrano.news.bean.GoodsList;
import com.norrano.news.utils.NetworkUtils;

import java.util.List;

public class GoodsAdapter extends BaseListAdapter<GoodsList>{

	public GoodsAdapter(List<GoodsList> list, Context context) {
		super(list, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder holder;
		if (convertView == null) {
			holder = new GoodsViewHolder(this);
			convertView = inflater.inflate(R.layout.mall_item, null);
			// Fills the holder's @ViewInject fields from the inflated row; it must run before any
			// field is used.
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}
		// The thumbnail loads only when NetworkUtils.isLoadImage() is true; otherwise the image
		// view is not touched by this bind.
		if(NetworkUtils.isLoadImage()){
			AppApplication.getBitmapUtils().display(holder.thumb, list.get(position).getThumb());
		}
		holder.integral.setText(AppApplication.getApp().getString(R.string.duihuan_integral) + list.get(position).getIntegral());
		holder.title.setText(list.get(position).getTitle());
		holder.actionText.setText(AppApplication.getApp().getString(R.string.duihuan));
		// A new listener holding the current position is set on each bind, so a recycled row opens
		// the item it now shows.
		holder.exchangeButton.setOnClickListener(new GoodsClickListener(this,position));
		return convertView;
	}

}
