/*
 * Scrolls the detail screen's scroll view back to the top, but only while animatedView has an
 * animation attached.
 */
package com.norrano.news;

class ImagesDetailScrollTask implements Runnable {

	final ImagesDetail_h5 detail;

	ImagesDetailScrollTask(ImagesDetail_h5 detail) {
		this.detail = detail;
	}

	@Override
	public void run() {
		if (detail.animatedView.getAnimation() != null) {
			detail.scrollView.smoothScrollTo(0, 0);
		}
	}
}
