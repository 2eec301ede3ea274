/*
 * Static helpers for loading, downsampling, recompressing, saving and recoloring bitmaps, plus
 * downloading an image into AppConfig.imageDir and showing a stored GIF. The file loaders first
 * decode only the bounds to pick an inSampleSize, then decode for real. The compress helpers
 * re-encode as JPEG at falling quality until the data is under a size cap, then decode those bytes
 * into a new Bitmap. downImg and setServiceGifImg share a SharedPreferences key: the download
 * callback stores the image name under it, and the GIF setter reads it to find the file.
 */
package com.norrano.news.utils;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.norrano.news.config.AppConfig;
import com.norrano.news.view.gif.GifView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */
public class BitmapUtils {

	/**
	 * Returns null for a missing file or a failed decode; otherwise downsamples along the longer
	 * side and recompresses to about 200 KB.
	 */
	public static Bitmap sampBitmap4(String pathName) {
		
		File file = new File(pathName);
    	if(!file.exists())
    		return null;
    	
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, opt);
		
		opt.inJustDecodeBounds = false;
		//获取原始图片的宽和高
		int w = opt.outWidth;
		int h = opt.outHeight;
		//指定缩放后的宽和高
		float hh = 800f;
		float ww = 480f;
		
		//开始计算图片的缩放值 , 以宽和高为基准
		int b = 1;
		// Only the longer side is checked: a 1920x1080 landscape image gets 1920/480 = 4, and a
		// 1080x2400 portrait image gets 2400/800 = 3. A square image matches neither branch and is
		// decoded at full size.
		if(w > h && w > ww){
			b = (int) (opt.outWidth / ww);
		}else if(w < h && h > hh){
			b = (int) (opt.outHeight / hh);
		}
		if(b<=0)
			b=1;
		opt.inSampleSize = b;
		
		Bitmap bb = BitmapFactory.decodeFile(pathName, opt);
		if(bb == null)
			return null;
		return compressImage(bb , 200);
	}
	
	/** 
     * 质量压缩方法 
     */  
    public static Bitmap compressImage(Bitmap image , int kb) {  
  
        // Lowers JPEG quality from 100 in steps of 2 until the encoded size is at most kb
        // kilobytes, or quality 0 is reached. The input bitmap is left as is and a newly decoded
        // one is returned.
        if(image == null)
        	return null;
    	
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中  
        int options = 100;  
        while (baos.toByteArray().length / 1024 > kb && options > 0) { // 循环判断如果压缩后图片是否大于kb,大于继续压缩  
            baos.reset();// 重置baos即清空baos  
            options -= 2;// 每次都减少2  
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中  
        }  
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中  
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片  
        return bitmap;  
    }
	
	/**
	 * 缩放图片
	 * @param pathName 路径
	 */
	public static Bitmap sampBitmap(String pathName){
		
		// Doubles the sample size until both sides fit within 600 px. For example, a 2000x1500
		// image tries 1 and 2, then stops at 4, since 500 and 375 are both under 600.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, opt);
		
		int h = opt.outHeight;
		int w = opt.outWidth;
		
		int s = 1;
		while(h/s > 600 || w/s > 600){
			s*=2;
		}
		
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = s;
		return BitmapFactory.decodeFile(pathName, opt);
	}
	
	/**
	 * Same halving loop as sampBitmap, with a 400 px limit.
	 */
	public static Bitmap sampBitmap1(String pathName){
		
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, opt);
		
		int h = opt.outHeight;
		int w = opt.outWidth;
		
		int s = 1;
		while(h/s > 400 || w/s > 400){
			s*=2;
		}
		
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = s;
		return BitmapFactory.decodeFile(pathName, opt);
	}
	
	/**
	 * Same halving loop as sampBitmap, with a 200 px limit.
	 */
	public static Bitmap sampBitmap2(String pathName){
		
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, opt);
		
		int h = opt.outHeight;
		int w = opt.outWidth;
		
		int s = 1;
		while(h/s > 200 || w/s > 200){
			s*=2;
		}
		
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = s;
		return BitmapFactory.decodeFile(pathName, opt);
	}
	
	public static boolean saveBitmap2file(Bitmap bmp, File file) {
        // A null bitmap or one with zero bytes of pixel data is rejected before any file is
        // opened.
        if (bmp == null || bmp.getRowBytes()*bmp.getHeight() == 0) {
            return false;
        }
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
        	e.printStackTrace();
        	return false;
        }
        // Writes JPEG at quality 100; a failed close makes the method report false even if
        // compress succeeded.
        boolean saved = bmp.compress(format, 100, stream);
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
        }
        return saved;
    }
	
	/**
	 * 下载图片
	 */
	public static void downImg(HttpUtils httpUtils, SharedPreferences preferences, String key, String url, String imgName){
		// The file name under imageDir is also what DownloadCallback stores under the key, so
		// setServiceGifImg can locate it later.
		String path = AppConfig.imageDir + AppConfig.pathSeparator + imgName;
		File file = new File(path);
    	if(file != null && file.exists()){
    		// If the file is already present, the given URL is replaced with the bare scheme
    		// string before the download call.
    		url = "http://";
    	}
		httpUtils.download(url, path, true, true, new DownloadCallback(preferences, key, imgName));
	}
	
	/**
	 * Reads the stored image name, defaulting to "no", and plays that file from imageDir. It falls
	 * back to the resource defImgId when the file is absent or cannot be opened.
	 */
	public static void setServiceGifImg(SharedPreferences preferences
			, String key, int defImgId, GifView gif){
		String currImgName = preferences.getString(key, "no");
		File file = new File(AppConfig.imageDir + AppConfig.pathSeparator + currImgName);
		if(file.exists()){
			FileInputStream inputStream;
			try {
				inputStream = new FileInputStream(file);
				if (inputStream == null) {  
					file.delete();
					gif.setGifImage(defImgId);
				} else {
					gif.setGifImage(inputStream);
				}
			} catch (FileNotFoundException e) {
				gif.setGifImage(defImgId);
				e.printStackTrace();
			}
		} else {
			gif.setGifImage(defImgId);
		}
	}
	
	/**
	 * Renders the drawable at its intrinsic size. Opaque drawables get the smaller RGB_565 config,
	 * and anything else keeps an alpha channel with ARGB_8888.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        int w = drawable.getIntrinsicWidth(),
                h = drawable.getIntrinsicHeight();
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
	
	/**
	 * Replaces the view's image with a copy whose red, green and blue channels are each shifted by
	 * brightness. ColorMatrix clamps each channel to 0..255, so a large value saturates to white
	 * or black. The output has the drawable's intrinsic size, not the view's.
	 */
	public static void changeLight(ImageView imageView, int brightness) { 
		Bitmap src = drawableToBitmap(imageView.getDrawable());
		if(src == null)
			return;
		int width = src.getWidth(); 
		int height = src.getHeight(); 
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output); 
		Paint paint = new Paint(); 
		Rect mSrcRect = new Rect(0, 0, width, height);// 图像的整个区域 
		RectF mDestRect = new RectF(mSrcRect);
		paint.setAntiAlias(true); 
		canvas.drawARGB(0, 0, 0, 0); 
		paint.setColor(0xff424242); 
		// 创建颜色变换矩阵 
		ColorMatrix colorMatrix = new ColorMatrix(); 
		colorMatrix.set(new float[] { 
		1, 0, 0, 0, brightness, 
		0, 1, 0, 0, brightness,  
		0, 0, 1, 0, brightness,  
		0, 0, 0, 1, 0 }); 
		// 设置颜色变换效果 
		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter( 
		colorMatrix); 
		paint.setColorFilter(colorFilter); 
		// The rectangle, with corner radius 0, covers the whole canvas at full alpha. SRC_IN then
		// keeps the source bitmap's pixels with their own alpha, and the paint's color filter
		// brightens them as they are drawn.
		canvas.drawRoundRect(mDestRect, 0, 0, paint); 
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
		canvas.drawBitmap(src, mSrcRect, mSrcRect, paint); 
		imageView.setImageBitmap(output);
		} 
	
	/**
	 * Unlike compressImage, quality falls in steps of 10 against a fixed 100 KB cap. The input
	 * bitmap is left unchanged, and a newly decoded one is returned.
	 */
	public static Bitmap compressBitmapByBitmap(Bitmap bitmap) {  
        // 质量压缩  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        int quality = 100;  
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos); // 质量压缩方法这里100表示不压缩，把压缩后的数据存放到baos中  
        int i = baos.toByteArray().length;  
        // Lowers quality from 100 in steps of 10 until the result is at most 100 whole kilobytes,
        // or quality 0 is reached.
        while (baos.toByteArray().length / 1024 > 100 && quality > 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩  
            baos.reset(); // 重置baos即清空baos  
            quality -= 10;// 每次都减少10  
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 这里压缩options%，把压缩后的数据存放到baos中  
            i = baos.toByteArray().length;  
        }  
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());  
        Bitmap newBitmap = BitmapFactory.decodeStream(bais, null, null);  
        return newBitmap;  
    } 
	
	/**
	 * Decodes the file at full size before recompressing; no downsampling happens here.
	 */
	public static Bitmap compressBitmapByFile(File file){
        BitmapFactory.Options options = new BitmapFactory.Options();  
        options.inJustDecodeBounds = false;  
		return compressBitmapByBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(), options));  
	}
	
	/**
	 * Downsamples to roughly screen size using the larger of the rounded height and width ratios.
	 * For example, a 4000x3000 image on a 1080x1920 screen gives width ratio round(3.70) = 4 and
	 * height ratio round(1.56) = 2, so 4 is chosen. Images within the screen in both dimensions
	 * keep a sample size of 1.
	 */
	public static Bitmap changeBitmapByFile(File file){
		
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        
        // 获得图片的宽高  
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;

        // 目标的宽高  
        int reqHeight = ScreenUtils.getHeightPixels();
		int reqWidth = ScreenUtils.getWidthPixels();
        
		// 计算缩放比例  
        int inSampleSize = 1;
        if (imageHeight > reqHeight || imageWidth > reqWidth) {
            // 计算出实际宽高和目标宽高的比率  
            final int heightRatio = Math.round((float) imageHeight / (float) reqHeight);
            final int widthRatio = Math.round((float) imageWidth / (float) reqWidth);
            // 选择宽和高中最大的比率作为inSampleSize的值
            inSampleSize = heightRatio <= widthRatio ? widthRatio : heightRatio;
        }
        
        options.inSampleSize = inSampleSize;
        
        // 使用获得到的InSampleSize再次解析图片  
        options.inJustDecodeBounds = false;  
        Bitmap bitmap = null;
		
        // Decode exceptions are caught and logged, and the method then returns null.
        try {
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
