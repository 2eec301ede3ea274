/*
 * Shows a grid of ImageItems for picking: each cell loads its thumbnail through BitmapCache and
 * reflects the item's isSelected flag with a check icon and a background. Cell views are found
 * once on inflation and cached in an ImageItemHolder tag.
 */
package com.norrano.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrano.news.R;
import com.norrano.news.bean.ImageItem;
import com.norrano.news.utils.album.BitmapCache;

import java.util.List;

public class ImageItemAdapter extends BaseAdapter {

	private List<ImageItem> items;
	private Context context;

	public ImageItemAdapter(Context context, List<ImageItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageItemHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_image_gridview, null);
			holder = new ImageItemHolder();
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.image);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.selectedIcon);
			holder.background = (TextView) convertView.findViewById(R.id.textView);
			convertView.setTag(holder);
		} else {
			holder = (ImageItemHolder) convertView.getTag();
		}

		ImageItem imageItem = items.get(position);

		// 显示缩略图
		BitmapCache.getInstance(context).displayBmp(holder.thumbnail, imageItem.thumbnailPath, imageItem.sourcePath);

		// 根据是否选中设置显示的icon及文本背景颜色
		if (imageItem.isSelected) {
			// Selected cells show the check drawable both as the icon and as the text view's
			// background.
			holder.selectedIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_check));
			holder.selectedIcon.setVisibility(View.VISIBLE);
			holder.background.setBackgroundResource(R.drawable.icon_check);
		} else {
			// Unselected cells clear and hide the icon and paint the background gray; both states
			// are set every time so recycled cells don't keep an earlier look.
			holder.selectedIcon.setImageDrawable(null);
			holder.selectedIcon.setVisibility(View.GONE);
			holder.background.setBackgroundColor(Color.GRAY);
		}
		return convertView;
	}
}
