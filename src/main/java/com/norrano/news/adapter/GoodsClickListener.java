/*
 * Opens the mall detail screen for the goods item at the stored position, passing its id and
 * thumbnail address as extras.
 */
package com.norrano.news.adapter;

import android.content.Intent;
import android.view.View;

import com.norrano.news.MallDetailActivity;

class GoodsClickListener implements View.OnClickListener {

	final GoodsAdapter adapter;

	final int position;

	GoodsClickListener(GoodsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(adapter.context, MallDetailActivity.class);
		// The item is read from the list at click time, using the position captured when the row
		// was bound.
		i.putExtra("id", adapter.list.get(position).getId());
		i.putExtra("image", adapter.list.get(position).getThumb());
		adapter.context.startActivity(i);
	}

}
