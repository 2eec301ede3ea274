/*
 * Shows a user's shares in a grid that reveals them in pages of 16. The full list stays in
 * shareList, while the base adapter's list holds only the pages shown so far plus one empty
 * trailing entry. That trailing entry shows a dotted load-more text while shares remain unshown.
 * Clicking the text advances currentPage, rebuilds the list through reloadPage and notifies the
 * grid.
 */
package com.norrano.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.news.R;
import com.norrano.news.base.BaseListAdapter;
import com.norrano.news.bean.ShareGridList;
import com.norrano.news.config.ImageOptions;
import com.norrano.news.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @info 我的分享的适配器
 */
public class ShareGridAdapter extends BaseListAdapter<ShareGridList> implements View.OnClickListener {
	private List<ShareGridList> shareList;
	private int pageCount;
	private int currentPage;
	private DisplayImageOptions displayOptions;
	
	/**
	 * @param list 全部分享数据
	 */
	public ShareGridAdapter(Context context, List<ShareGridList> list) {
		// The base list starts out null, and reloadPage creates it.
		super(null, context);

		this.shareList = list;
		// For example, 20 shares give 20 / 16 + 1 = 2 pages.
		pageCount = list.size() / 16 + 1;
		currentPage = 1;
		reloadPage();
		displayOptions = ImageOptions.getListOptionsComment();
	}
	

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ShareGridHolder holder;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.view_share_grid_item, null);
			holder = new ShareGridHolder(this);
			ViewUtils.inject(holder, convertView);
			// The cell height is the screen width minus 13 dp on each side, split into 8 columns,
			// minus 2 dp on each side. For example, on a 1080 px screen where 13 dp is 39 px and 2
			// dp is 6 px: (1080 - 78) / 8 = 125 in integer division, and 125 - 12 = 113 px.
			int w = (ScreenUtils.getWidthPixels() - ScreenUtils.Dp2Px(context, 13.0F) * 2) / 8;
			w -= ScreenUtils.Dp2Px(context, 2.0F) * 2;
			ScreenUtils.changeViewH(holder.shareImage, w);
			// The adapter is the listener for both views, but onClick acts only on the load-more
			// text's id.
			holder.shareImage.setOnClickListener(this);
			holder.loadMoreText.setOnClickListener(this);
			convertView.setTag(holder);
		}
		else {
			holder = (ShareGridHolder) convertView.getTag();
		}
		
		// The last entry is always the empty placeholder added by reloadPage. It shows the dots
		// only while shares are left past the ones shown, for example 16 of 20 shares plus the
		// placeholder; otherwise it is hidden.
		if(position == list.size() - 1 && list.size() - 1 < shareList.size()) {
			holder.shareImage.setVisibility(View.INVISIBLE);
			holder.loadMoreText.setVisibility(View.VISIBLE);
			holder.loadMoreText.setText("\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
		}
		else if(position == list.size() - 1) {  //不显示
			holder.shareImage.setVisibility(View.GONE);
			holder.loadMoreText.setVisibility(View.GONE);
		}
		else {  //显示分享
			ImageLoader.getInstance().displayImage(list.get(position).getImg(), 
					holder.shareImage, displayOptions);
			holder.shareImage.setVisibility(View.VISIBLE);
			holder.loadMoreText.setVisibility(View.GONE);
		}
		
		// Every cell's image, including the trailing empty entry's, is tagged with its bean.
		holder.shareImage.setTag(list.get(position));

		return convertView;
	}

	/**
	 * @info 重载页面列表
	 */
	private void reloadPage() {
		if(list == null) {
			list = new ArrayList<ShareGridList>();
		}
		list.clear();
		
		// The list is rebuilt from scratch each time: the first currentPage * 16 shares, capped at
		// the total, then the placeholder. For example, page 2 of 20 shares gives all 20 shares
		// plus the placeholder.
		int end = Math.min(shareList.size(), currentPage * 16);
		for(int i = 0; i < end; i++) {
			list.add(shareList.get(i));
		}
		list.add(new ShareGridList());  //末尾添加一个空项
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.share_grid_item_mtv:
			// Once currentPage reaches pageCount, further clicks change nothing.
			if(currentPage < pageCount) {
				++currentPage;
				reloadPage();
				notifyDataSetChanged();
			} break;

		default: break;
		}
	}
	
}
