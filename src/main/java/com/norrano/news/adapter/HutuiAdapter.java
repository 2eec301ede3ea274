/*
 * Lists recommended apps with name, description and logo, injecting row views into a HutuiHolder
 * through xUtils. Each download button carries its row position as a tag; a click reads it back
 * and starts DownAppService for that app.
 */
package com.norrano.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseListAdapter;
import com.norrano.news.bean.HutuiData;
import com.norrano.news.service.DownAppService;
import com.norrano.news.view.SetRelativeLayout;

import java.util.List;

/**
 * 推荐应用的adapter
 */
public class HutuiAdapter extends BaseListAdapter<HutuiData> {

	
	public HutuiAdapter(List<HutuiData> dataList, Context context) {
		super(dataList, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		HutuiHolder holder;
		if (convertView == null) {
			holder = new HutuiHolder();
			convertView = inflater.inflate(R.layout.item_hutui_list, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (HutuiHolder) convertView.getTag();
		}

		HutuiData hutuiData = dataList.get(position);
		
		holder.name.setText(hutuiData.getName());
		holder.describe.setText(hutuiData.getDescribe());
		// Re-tagging on every bind keeps a recycled button pointing at its current row, not the
		// one it was first built for.
		holder.downloadButton.setTag(position);
		holder.downloadButton.setOnClickListener(new DownloadClickListener());
		
		AppApplication.getBitmapUtils().display(holder.logo, hutuiData.getLogo());
		
		return convertView;
	}

	private class DownloadClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The clicked view must be the SetRelativeLayout tagged in creatView; the entry is
			// read from dataList at click time.
			int position = (Integer) ((SetRelativeLayout)v).getTag();
			Intent intent = new Intent(context, DownAppService.class);
			// 应用的名称
			intent.putExtra("name", dataList.get(position).getName());
			intent.putExtra("url", dataList.get(position).getApp_url());
			// The service gets extras "name" and "url"; each repeated click sends another start
			// request.
			context.startService(intent);
		}
	}
}
