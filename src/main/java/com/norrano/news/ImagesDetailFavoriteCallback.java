/*
 * Copies a boolean result into ImagesDetail.collected. A failure leaves the previous value
 * untouched.
 */
package com.norrano.news;

import com.norrano.news.db.BooleanCallback;

class ImagesDetailFavoriteCallback implements BooleanCallback {
	final ImagesDetail owner;
	ImagesDetailFavoriteCallback(ImagesDetail owner){
		this.owner = owner;
	}
	@Override
	public void onSuccess(boolean result) {
		owner.collected = result;
	}

	@Override
	public void onFail(Exception error) {
		
	}
}
