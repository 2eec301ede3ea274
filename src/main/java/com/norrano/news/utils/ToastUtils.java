/*
 * Shows short centered toasts built from app layouts, reusing one static Toast so a new message
 * replaces the text of the current one instead of stacking. Repeats of the same text, or of the
 * same icon in the icon variant, within 2000 ms are dropped, with one timestamp shared by both. A
 * static handler cancels and clears the shared toast 2000 ms after it is built, so a later call
 * builds a fresh one. showText uses the platform toast instead.
 */
package com.norrano.news.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrano.news.R;
import com.norrano.news.app.AppApplication;

/**
 * 提示信息的工具类
 */
public class ToastUtils { 
	/**上一条的内容*/
	private static String mLastStr = "";
	/**提示框对象*/
	static Toast mToast;
	/**是否有一个在使用了*/
	static boolean isUse = false;
	/**上次提示的时间**/
	 private static long mLastTime;
	 /**
	  * Icon resource of the last icon toast shown, compared in the icon variant's repeat check.
	  */
	 private static int mDrawable;
	 
	/**
	 * The handler binds to the looper of the thread that first loads this class, so that thread
	 * must have a Looper.
	 */
	@SuppressLint("HandlerLeak")
	static Handler handler = new Handler() {
		/**用来取消 Toast*/
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any message clears whatever toast mToast holds at that moment, including one built
			// after the message was queued.
			if (mToast != null) {
				mToast.cancel();
				mToast = null;
			}
		}

	};
	
	/**
	 * 显示文字提示，相同内容2秒内不重复显示
	 * @param message 提示的消息内容
	 * */
    public static void makeText(String message){
    	isUse = true;
    	// Example: the same text 1500 ms after the last toast is dropped; at 2000 ms or with
    	// different text it shows. An icon toast also updates mLastTime, so it can hold back a
    	// repeat of the last text.
    	if(!message.equals(mLastStr) || (System.currentTimeMillis()-mLastTime)>=2000){
    		mLastStr = message;
    		mLastTime = System.currentTimeMillis();
    		// A toast is built only when none exists; later calls reuse it and swap the text, so
    		// the 2000 ms clear is not pushed back.
    		if(mToast==null){
    			// If inflating or building fails, nothing is shown and the handler message clears
    			// the partly built toast.
    			try{
    				mToast = new Toast(AppApplication.getApp());
		    		mToast.setGravity(Gravity.CENTER, 0, 0);
		    		mToast.setDuration(Toast.LENGTH_SHORT);
		    		View view = LayoutInflater.from(AppApplication.getApp()).inflate(R.layout.view_toast_message, null);
		    		TextView text = (TextView)view.findViewById(android.R.id.text1);
		    		text.setText(message);
		    		mToast.setView(view);
		    		handler.sendEmptyMessageDelayed(0, 2000);//2秒以后删掉 Toast
    			}catch(Exception e){
    				isUse = false;
    				//立即删掉 Toast
    				handler.sendEmptyMessage(0);
    				return;
    			}
			}else if(mToast != null){
				// Only the text is replaced, so a toast first built with an icon keeps its icon.
				TextView textView = (TextView) mToast.getView().findViewById(android.R.id.text1);
				textView.setText(message);
			}
    		mToast.show();
    		isUse = false;
    	}
    }
    
    /**
	 * 取消当前的提示
	 * */
    public static void cancelToast(){
    	// mToast stays set, so a makeText call before the pending handler message reuses this
    	// toast object.
    	if (mToast != null){
    		mToast.cancel();
    	}
    }

	
	/**
	 * 以系统默认样式显示提示
	 * @param text 提示的消息内容
	 * */
	public static void showText(String text){
		// Independent of mToast and the repeat check, so each call shows even with repeated text.
		Toast.makeText(AppApplication.getApp(), text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 显示带图标的提示，相同图标2秒内不重复显示
	 * @param drawable 图标资源
	 * @param message 提示的消息内容
	 * */
    public static void makeText(int drawable,String message){
    	isUse = true;
    	// Returns without showing anything when there is no application instance.
    	if(AppApplication.getApp() == null)return;
    	// Checks the icon only: a different message with the same icon within 2000 ms is dropped,
    	// while the same message with a new icon shows.
    	if(drawable != mDrawable ||(System.currentTimeMillis()-mLastTime)>=2000){
    		mDrawable = drawable;
    		mLastTime = System.currentTimeMillis();
    		if(mToast==null){
    			try{
    			mToast = new Toast(AppApplication.getApp());
	    		mToast.setGravity(Gravity.CENTER, 0, 0);
	    		mToast.setDuration(Toast.LENGTH_SHORT);
	    		View view = LayoutInflater.from(AppApplication.getApp()).inflate(R.layout.view_toast_message_with_image, null);
	    		ImageView image = (ImageView) view.findViewById(android.R.id.icon);
	    		image.setImageResource(drawable);
	    		TextView text = (TextView)view.findViewById(android.R.id.text1);
	    		text.setText(message);
	    		mToast.setView(view);
	    		handler.sendEmptyMessageDelayed(0, 2000);//2秒以后删掉 Toast
    			}catch(Exception e){
    				isUse = false;
    				//立即删掉 Toast
    				handler.sendEmptyMessage(0);
    				return;
    			}
			}else{
				// A reused toast without a custom view is left alone and nothing is shown; lookups
				// that find no icon or text view are skipped.
				if(mToast.getView()==null){
					isUse = false;
					return;
				}
				ImageView image = (ImageView) mToast.getView().findViewById(android.R.id.icon);
				if(image != null)image.setImageResource(drawable);
				TextView text = (TextView)mToast.getView().findViewById(android.R.id.text1);
				if(text != null)text.setText(message);
			}
    		mToast.show();
    		isUse = false;
    	}
    }
    
    /**
	 * 用指定的上下文显示带图标的提示
	 * @param drawable 图标资源
	 * @param message 提示的消息内容
	 * @param c 上下文
	 * */
    public static void makeText(int drawable,String message, Context c){
    	// Always builds a new toast from the given context, skipping the repeat check and
    	// replacing mToast; the layout is still inflated from the application context.
    	try {
			mToast = new Toast(c);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.setDuration(Toast.LENGTH_SHORT);
			View view = LayoutInflater.from(AppApplication.getApp()).inflate(R.layout.view_toast_message_with_image, null);
			ImageView image = (ImageView) view.findViewById(android.R.id.icon);
			image.setImageResource(drawable);
			TextView text = (TextView) view.findViewById(android.R.id.text1);
			text.setText(message);
			mToast.setView(view);
			handler.sendEmptyMessageDelayed(0, 2000);//2秒以后删掉 Toast
			mToast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
