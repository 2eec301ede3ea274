// Replacement for xUtils 2 (not served): how BitmapUtils shows an image.
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class BitmapDisplayConfig {

    public Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
    public Drawable loadingDrawable;
    public Drawable loadFailedDrawable;
}
