/*
 * Receives the result of a favorite lookup and shows the yellow favorite icon when it is true; a
 * false result or a failure leaves the icon unchanged.
 */
package com.norrano.news.forum;

import com.norrano.news.R;
import com.norrano.news.db.BooleanCallback;

class FavoriteCallback implements BooleanCallback {

	final ForumDetailFragment detail;

	FavoriteCallback(ForumDetailFragment detail) {
		this.detail = detail;
	}

	@Override
	public void onFail(Exception error) {
	}

	@Override
	public void onSuccess(boolean response) {
		if (response) {
			detail.favoriteIcon.setImageResource(R.drawable.favorite_yellow_icon);
		}
	}
}
