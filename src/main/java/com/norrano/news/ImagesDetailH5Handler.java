/*
 * Drives ImagesDetail_h5's image slideshow by message code. Code 10 starts background loads for
 * missing bitmaps. Code -10 shows the current bitmap with its bars. Any other code increments the
 * counter view.
 */
package com.norrano.news;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class ImagesDetailH5Handler extends Handler {
	final ImagesDetail_h5 owner;
	ImagesDetailH5Handler(ImagesDetail_h5 owner){
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 10: {
			/*
			 * 最多重试五次，且仅在图片地址与位图数量一致时重新加载缺失的图片
			 */
			owner.loadAttempts += 1;
			if (owner.loadAttempts >= 5 || owner.imageUrls == null
					|| owner.bitmaps == null
					|| owner.imageUrls.size() != owner.bitmaps.size()) {
				return;
			}

			// Index 0 is skipped because ImagesDetailH5PhotoLoadCallback fills that slot itself.
			for (int i = 1; i < owner.imageUrls.size(); i++) {
				String key = owner.indexKeys.get(String.valueOf(i));
				// A slot is reloaded only if it is still empty and its recorded key matches
				// owner.currentKey.
				if (owner.bitmaps.get(i) != null || key == null
						|| !key.equals(owner.currentKey)) {
					continue;
				}
				// Each missing image gets its own thread running ImageLoadTask with its index.
				new Thread(new ImageLoadTask(owner, i))
						.start();
			}
			break;
		}
		case -10: {
			owner.imageView.setImageBitmap(owner.bitmaps.get(owner.currentIndex));
			owner.topBar.setVisibility(View.VISIBLE);
			owner.bottomBar.setVisibility(View.VISIBLE);
			owner.loadingIndicator.setVisibility(View.INVISIBLE);
			owner.hintView.setVisibility(View.GONE);
			break;
		}

		default: {
			// Counter text that is not a number throws NumberFormatException here, because this
			// case does not catch it.
			int count = Integer.parseInt(owner.counterView.getText().toString()) + 1;
			owner.counterView.setText(String.valueOf(count));
			break;
		}
		}
	}
}
