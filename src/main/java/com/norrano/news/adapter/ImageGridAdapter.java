/*
 * Renders each selected picture as a grid cell. creatView inflates a cell only when no recycled
 * view is passed in, stores its rounded image and delete badge in an ImageGridHolder kept as the
 * view's tag, and reads that holder back on reuse instead of searching the layout again. Every
 * bind shows the bean's bitmap and sets the badge from the bean's isShowDel flag.
 */
package com.norrano.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrano.news.R;
import com.norrano.news.base.BaseListAdapter;
import com.norrano.news.bean.SendImageBean;
import com.norrano.news.utils.ScreenUtils;
import com.norrano.news.view.CornerImageView;

import java.util.List;

/**
 * @info 已选择的图片的适配器
 */
public class ImageGridAdapter extends BaseListAdapter<SendImageBean> {
	
	public ImageGridAdapter(List<SendImageBean> list, Context context) {
		super(list, context);
	}
	
	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ImageGridHolder holder;
		if(convertView == null) {
			holder = new ImageGridHolder(this);
			convertView = inflater.inflate(R.layout.view_send_select_item, null);
			holder.cornerImage = (CornerImageView) convertView
					.findViewById(R.id.send_select_item_corner_iv);
			holder.deleteBadge = (ImageView) convertView
					.findViewById(R.id.send_item_select_badge);
			// The height is changed only when the cell is inflated, so recycled cells keep this
			// size without resizing on each bind.
			ScreenUtils.changeH(holder.cornerImage, 100);
			convertView.setTag(holder);
		}
		else {
			holder = (ImageGridHolder) convertView.getTag();
		}
		
		// The image is tagged with the list index it now shows; a recycled cell gets its new index
		// on every bind.
		holder.cornerImage.setTag(position);
		holder.cornerImage.setImageBitmap(list.get(position).getImage());
		holder.deleteBadge.setVisibility(View.VISIBLE);
		// A true isShowDel hides the badge and a false one shows it, so the VISIBLE set just
		// before is always replaced by one of these two branches.
		if(list.get(position).isShowDel()) {
			holder.deleteBadge.setVisibility(View.GONE);
		}
		else {
			holder.deleteBadge.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
