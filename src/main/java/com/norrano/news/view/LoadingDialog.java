/*
 * Loading dialog built by createDialog, which applies a custom style and layout and centers the
 * window. Each time the window focus changes, the image background animation starts, and
 * setMessage fills the tip text if the layout has it. createDialog stores the newest dialog in a
 * static field that onWindowFocusChanged checks.
 */
package com.norrano.news.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrano.news.R;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}
	/**
	 * Static and overwritten by every createDialog call, so it refers only to the newest dialog.
	 */
	private static LoadingDialog instance = null; // 记录loadingdialog实例变量
	
	public static LoadingDialog createDialog(Context context) {
		instance = new LoadingDialog(context, R.style.loading_dialog);// 创建自定义样式dialog  
		instance.setContentView(R.layout.dialog_loading);//设置自定义dialog要加载的布局 
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;//设置显示的重心  
		return instance;  
	}
	
	/**
	 * 设置加载的动画
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {//窗口获得焦点时回调  
	  
	    // Tests the static field, not this dialog, so it returns early only if createDialog has
	    // never run.
	    if (instance == null) {  
	        return;  
	    }  
	  
	    ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);//获取大图  
	    // The cast requires the loadingImageView background to be an AnimationDrawable; otherwise
	    // a ClassCastException is thrown.
	    final AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();//获取大图的动画  
	    animationDrawable.start();//启动大图的动画  
	    
	}  
	
	/**
	 * Ignores its argument and returns this dialog unchanged.
	 */
	public LoadingDialog setTitile(String strTitle) {
		return this;  
	}
	
	public LoadingDialog setMessage(String strMessage) {  
		  
		TextView tipTextView = (TextView) findViewById(R.id.tipTextView);//提示文字  
		// If no tip view is found, the message is dropped and the dialog is still returned for
		// chaining.
		if(null!=tipTextView){
	    tipTextView.setText(strMessage);//设置加载信息  
		}
	  
	    return this;  
	}
}
