/*
 * Pairs an android Bitmap with a showDel flag that reads false until set; the setter stores the
 * given bitmap reference without copying it.
 */
package com.norrano.news.bean;

import android.graphics.Bitmap;

public class SendImageBean {

	private Bitmap image;
	private boolean showDel;

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public boolean isShowDel() {
		return showDel;
	}

	public void setShowDel(boolean showDel) {
		this.showDel = showDel;
	}
}
