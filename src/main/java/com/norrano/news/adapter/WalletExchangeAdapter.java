/*
 * Shows wallet exchange records, one row each with a title, amount, time and type. The four text
 * views are found once per inflated row and kept in a WalletHolder stored as the row's tag.
 */
package com.norrano.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrano.news.R;
import com.norrano.news.base.BaseListAdapter;
import com.norrano.news.bean.WalletExchangeItem;

import java.util.List;

/**
 * @info 钱包兑换的适配器
 */
public class WalletExchangeAdapter extends BaseListAdapter<WalletExchangeItem> {
	
	public WalletExchangeAdapter(List<WalletExchangeItem> list, Context context) {
		super(list, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		WalletHolder holder;
		if(convertView == null) {
			holder = new WalletHolder(this);
			convertView = inflater.inflate(R.layout.view_wallet_list_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.font_wallet_list_title);
			holder.moneyView = (TextView) convertView.findViewById(R.id.font_wallet_list_money);
			holder.timeView = (TextView) convertView.findViewById(R.id.font_wallet_list_time);
			holder.typeView = (TextView) convertView.findViewById(R.id.font_wallet_list_ver2);
			convertView.setTag(holder);
		}
		else {
			holder = (WalletHolder)convertView.getTag();
		}
		
		WalletExchangeItem item = list.get(position);
		// A null entry is skipped, so its row keeps whatever text it last held.
		if(item != null) {
			holder.titleView.setText(item.getExchange_title());
			// The amount gets a leading plus and a fixed ".00"; for example, 5 is shown as
			// "+5.00".
			holder.moneyView.setText("+" + item.getExchange_money() + ".00");
			holder.timeView.setText(item.getExchange_timestamp());
			holder.typeView.setText(item.getExchange_type());
		}
		return convertView;
	}
	
}
