// Replacement for xUtils 2 (not served): loads images from URLs into views through a disk cache folder,
// off the main thread, showing the configured loading and failure images.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private final Context context;
    private final File diskCacheDir;
    private final BitmapDisplayConfig config = new BitmapDisplayConfig();
    private int connectTimeout = 15 * 1000;
    private int readTimeout = 15 * 1000;
    private long cacheExpiry = Long.MAX_VALUE;
    private ExecutorService executor = HttpUtils.EXECUTOR;
    /** The uri each view was last asked to show; display may be called off the main thread too. */
    private final Map<View, String> shown = Collections.synchronizedMap(new WeakHashMap<View, String>());

    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context;
        this.diskCacheDir = new File(diskCachePath);
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config bitmapConfig) {
        config.bitmapConfig = bitmapConfig;
        return this;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        config.loadingDrawable = context.getResources().getDrawable(resId);
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        config.loadFailedDrawable = context.getResources().getDrawable(resId);
        return this;
    }

    public BitmapUtils configDefaultConnectTimeout(int timeout) {
        connectTimeout = timeout;
        return this;
    }

    public BitmapUtils configDefaultReadTimeout(int timeout) {
        readTimeout = timeout;
        return this;
    }

    /** How long a cached file stays fresh, in milliseconds. */
    public BitmapUtils configDefaultCacheExpiry(long expiry) {
        cacheExpiry = expiry;
        return this;
    }

    public BitmapUtils configThreadPoolSize(int size) {
        executor = Executors.newFixedThreadPool(size);
        return this;
    }

    /** The cached file of the image at uri, or null when it has not been loaded. */
    public File getBitmapFileFromDiskCache(String uri) {
        File file = cacheFile(uri);
        return file.exists() ? file : null;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        // No address to load: it fails at once.
        if (TextUtils.isEmpty(uri)) {
            if (callBack != null) {
                callBack.onLoadFailed(container, uri, config.loadFailedDrawable);
            } else {
                show(container, config.loadFailedDrawable);
            }
            return;
        }
        show(container, config.loadingDrawable);
        shown.put(container, uri);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // No memory cache is kept, so a load starts from the disk file or the URI and
                // MEMORY_CACHE is never reported; xUtils BitmapUtils checks an in-memory cache
                // first.
                BitmapLoadFrom from = BitmapLoadFrom.DISK_CACHE;
                Bitmap bitmap = null;
                try {
                    File file = cacheFile(uri);
                    if (!file.exists() || System.currentTimeMillis() - file.lastModified() > cacheExpiry) {
                        from = BitmapLoadFrom.URI;
                        fetch(uri, file);
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = config.bitmapConfig;
                    bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap loaded = bitmap;
                final BitmapLoadFrom source = from;
                HttpUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // A recycled view that shows another uri by now keeps that one.
                        if (!uri.equals(shown.get(container))) {
                            return;
                        }
                        if (loaded == null) {
                            if (callBack != null) {
                                callBack.onLoadFailed(container, uri, config.loadFailedDrawable);
                            } else {
                                show(container, config.loadFailedDrawable);
                            }
                        } else if (callBack != null) {
                            callBack.onLoadCompleted(container, uri, loaded, config, source);
                        } else if (container instanceof ImageView) {
                            ((ImageView) container).setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
    }

    private void fetch(String uri, File file) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        diskCacheDir.mkdirs();
        File part = new File(file.getPath() + ".tmp");
        OutputStream out = new FileOutputStream(part);
        try {
            HttpUtils.read(connection, out, null);
        } finally {
            out.close();
        }
        if (!part.renameTo(file)) {
            part.delete();
        }
    }

    private File cacheFile(String uri) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"));
            return new File(diskCacheDir, String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void show(View container, Drawable drawable) {
        if (drawable == null) {
            return;
        }
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(drawable);
        } else {
            container.setBackgroundDrawable(drawable);
        }
    }
}
