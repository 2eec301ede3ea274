/*
 * Stores a boolean result into ImagesDetail_h5.collected. On failure the earlier value is kept.
 */
package com.norrano.news;

import com.norrano.news.db.BooleanCallback;

class ImagesDetailH5FavoriteCallback implements BooleanCallback {
	final ImagesDetail_h5 owner;
	ImagesDetailH5FavoriteCallback(ImagesDetail_h5 owner){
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
