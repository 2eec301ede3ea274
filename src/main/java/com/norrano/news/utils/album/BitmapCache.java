/*
 * Loads album thumbnails into ImageViews without blocking the UI thread, sharing one process-wide
 * instance. displayBmp picks a key (thumbnail path, else source path), serves a hit straight from
 * the memory LRU, and otherwise clears the view and decodes on a two-thread pool. decode tries the
 * system thumbnail file first and falls back to a reduced copy of the source image. The result is
 * cached and posted back to the main thread. It is shown only if the view's tag still equals the
 * key, so recycled list cells never show stale images.
 */
package com.norrano.news.utils.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.norrano.news.utils.BitmapUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 相册缩略图：有系统缩略图用缩略图，没有就缩小原图；解码在后台线程，结果放在内存缓存里
 */
public class BitmapCache {

	/**
	 * Lazily created by getInstance. Its context argument is not used, so the cache holds no
	 * Context.
	 */
	private static BitmapCache instance;

	private final LruCache<String, Bitmap> cache;
	/**
	 * At most two decodes run at once; further requests queue in submission order.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());

	private BitmapCache() {
		// 最多占可用内存的 1/8
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Counts each bitmap by its pixel bytes so evictions follow real memory use, not
				// entry count.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized BitmapCache getInstance(Context context) {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	/**
	 * 显示图片；视图被复用后，旧的解码结果不会再显示到它上面
	 */
	public void displayBmp(final ImageView imageView, final String thumbPath, final String sourcePath) {
		// The thumbnail path wins when present, so a picture with both paths is cached under its
		// thumbnail path.
		final String key = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
		// The tag is set before any early return so a decode started for the view's previous key
		// will fail the check on the main thread.
		imageView.setTag(key);
		if (TextUtils.isEmpty(key)) {
			imageView.setImageBitmap(null);
			return;
		}
		Bitmap cached = cache.get(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// Clears whatever image the recycled view still shows while the new one decodes.
		imageView.setImageBitmap(null);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(thumbPath, sourcePath);
				// Failed decodes are not cached, so the next display of the same key tries again.
				if (bitmap == null) {
					return;
				}
				// LruCache synchronises internally, so filling it from a pool thread is allowed.
				cache.put(key, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// If the view was rebound to another key meanwhile, the bitmap stays
						// cached but is not shown.
						if (key.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap decode(String thumbPath, String sourcePath) {
		Bitmap bitmap = null;
		// An existing but undecodable thumbnail still falls through to the source image.
		if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
			bitmap = BitmapFactory.decodeFile(thumbPath);
		}
		if (bitmap == null && !TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
			bitmap = BitmapUtils.sampBitmap2(sourcePath);
		}
		return bitmap;
	}
}
