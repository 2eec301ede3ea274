/*
 * Scales layout sizes from a design canvas 600 units wide and 1000 units tall to the real screen
 * and applies the results to views' layout params. The screen's pixel size is read once from the
 * default display and cached in static fields; any method needing it calls initScreenSize while
 * the cached value is still zero. It also converts dp and sp to pixels, measures views without
 * parent limits, sizes a ListView to fit all its rows, and finds the gap between a view's bottom
 * and the screen's bottom.
 */
package com.norrano.news.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norrano.news.app.AppApplication;

/**
 * px作为单位，屏幕尺寸有所影响，加入基准值进行适配 ,若单位为dp,无需此适配
 *
 */
public class ScreenUtils {

    /**
     * Zero means not read yet; initScreenSize is the only place these are set.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    public static float getWidthSize(float widthSize) {
        if (screenWidth == 0) {
            initScreenSize();
        }
        // Maps a width on the 600-unit design to pixels, so on a 1080-pixel-wide screen 300
        // becomes 1080 / 600 * 300 = 540.
        return screenWidth / 600f * widthSize;

    }

    public static float getHeightSize(float heightSize) {
        if (screenHeight == 0) {
            initScreenSize();
        }
        // Heights scale against 1000 units, so on a 1920-pixel-tall screen 500 becomes 960.
        return screenHeight / 1000f * heightSize;
    }

    public static int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds half up, so 3dp at density 1.5 gives 4.5 + 0.5,
        // which is 5.
        return (int) (dp * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Uses the same rounding but with scaledDensity, so the user's font size setting is
        // included.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Reads the display through the application context, so no Activity is needed. Once the fields
     * are nonzero they are never read again.
     */
    private static void initScreenSize() {

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) AppApplication.getApp().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static int getWidthPixels() {
        if (screenWidth == 0) {
            initScreenSize();
        }
        return screenWidth;
    }

    public static int getHeightPixels() {
        if (screenWidth == 0) {
            initScreenSize();
        }
        return screenHeight;
    }

    /**
     * Both arguments are design units; height is scaled against 1000 and width against 600.
     */
    public static void changeWH(View view, int width, int height) {
        LayoutParams lp = view.getLayoutParams();
        lp.height = (int) getHeightSize(height);
        lp.width = (int) getWidthSize(width);
        view.requestLayout();
        view.invalidate();

    }

    public static void changeVWH(View view, int wh) {
        LayoutParams lp = view.getLayoutParams();
        // Both sides are scaled by the width ratio, so the view stays square.
        lp.width = lp.height = (int) getWidthSize(wh);
        view.requestLayout();
        view.invalidate();

    }

    public static void changeH(View view, int height) {
        LayoutParams lp = view.getLayoutParams();
        int specW = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int specH = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // 重新测量
        view.measure(specW, specH);

        // The height is scaled against the 1000-unit design and does not come from the measurement
        // above.
        lp.height = (int) getHeightSize(height);
        view.requestLayout();
        view.invalidate();

    }

    public static void changeW(View view, int width) {
        LayoutParams lp = view.getLayoutParams();
        lp.width = (int) getWidthSize(width);
        view.requestLayout();
        view.invalidate();

    }

    /**
     * 根据宽度，改变图片比例大小
     *
     * @param view        控件
     * @param imageHeight 图片实际高度
     * @param imageWidth  图片实际宽度
     */
    public static void changeImageHW(View view, float imageHeight, float imageWidth) {

        LayoutParams lp = view.getLayoutParams();
        if (screenWidth == 0) {
            initScreenSize();
        }
        // The view fills the screen width and keeps the image's aspect ratio, so a 400-wide,
        // 300-high image on a 1080-wide screen gets a height of 1080 / 400 * 300 = 810.
        lp.height = (int) (screenWidth / imageWidth * imageHeight);
        lp.width = screenWidth;
        view.requestLayout();
        view.invalidate();

    }

    /**
     * 改变view的高度
     *
     * @param view   控件
     * @param height 高度
     */
    public static void changeViewH(View view, int height) {
        //这里设置高度时，需要提前转化
        LayoutParams layoutParams = view.getLayoutParams();
        // Raw pixels are used with no design scaling, so the caller must convert first.
        layoutParams.height = height;
        view.requestLayout();
        view.invalidate();
    }

    /**
     * 改变viewd的宽度
     *
     * @param view  控件
     * @param width 宽度
     */
    public static void changeViewW(View view, int width) {
        //这里设置宽度时，需要提前转化
        LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.requestLayout();
        view.invalidate();
    }

    /**
     * 获取view的 高度
     *
     * @param view 控件
     */
    public static int getViewH(View view) {
        // UNSPECIFIED specs let the view report the size it wants, free of parent limits; the
        // result is in pixels.
        int specW = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int specH = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // 重新测量
        view.measure(specW, specH);
        return view.getMeasuredHeight();
    }

    /**
     * 获取view的 宽度
     *
     * @param view 控件
     */
    public static int getViewW(View view) {
        int specW = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int specH = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // 重新测量
        view.measure(specW, specH);
        return view.getMeasuredWidth();
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the ListView's height is left unchanged.
        if (listAdapter == null) {

            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // A spec of 0 is UNSPECIFIED mode with size 0, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        LayoutParams params = listView.getLayoutParams();

        // One divider is added between each pair of rows, so four rows of 100 pixels with 2-pixel
        // dividers give 400 + 2 * 3 = 406.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    /**
     * 获得当前控件距离屏幕底部距离
     */
    public static int getScreenOnYOverHeight(View views) {
        // getY is relative to the parent and includes translation, so this equals the distance to
        // the screen's bottom only when the parent starts at the top of the screen.
        float sumHeight = views.getY() + views.getHeight();
        return (int) (getHeightPixels() - sumHeight);
    }

}
