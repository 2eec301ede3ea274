/*
 * Shows the app's pop-up dialogs (task details, text size, upgrade, reward), resizes views to the
 * screen width, and shows or hides the soft keyboard. The dialog methods keep the dialog they open
 * in one of two static fields, and dismissDialog closes and clears both. Each field holds one
 * dialog at a time, so a newer dialog replaces the reference to the older one. The resize methods
 * measure a view at its natural size and scale it so that its width matches the screen while
 * keeping its proportions.
 */
package com.norrano.news.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.MyTask;
import com.norrano.news.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹框、视图尺寸与软键盘相关的工具类
 * 
 * 
 */
public class DialogUtils2 {

	/**
	 * Dialog opened by creatDiaglog, showTaskDialog and showUpgrade; overwritten on each call and
	 * cleared by dismissDialog.
	 */
	private static Dialog dialog;
	
	/**
	 * Dialog opened by creatEditDialog, showSetTextSize and rewardAuthor; also cleared by
	 * dismissDialog.
	 */
	static AlertDialog alertDialog;
	
	/**
	 * Shared callback, set by the static setter and read back through getCallBack.
	 */
	static OkCallback callBack;
	
	/**
	 * 返回回调
	 * @return
	 */
	public OkCallback getCallBack(){
		// Instance method, but it returns the static field, so every instance sees the same
		// callback.
		return callBack;
	}
	
	/**
	 * 设置回调
	 * @param callBack
	 */
	public static void setCallBack(OkCallback callBack){
		DialogUtils2.callBack = callBack;
	}
	
	/**
	 * 设置视图全屏
	 * @param view 需要全屏的视图
	 */
	public static void chengeViewFullScreenL(View view) {
		
		// The cast expects the parent to be a LinearLayout; any other params type throws
		// ClassCastException.
		LayoutParams lp1 = (LayoutParams) view
				.getLayoutParams();
		// Measuring with UNSPECIFIED on both axes gives the view's natural size, not its size
		// limited by the parent.
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		int height = view.getMeasuredHeight();
		int width = view.getMeasuredWidth();
		
		// The scale keeps the aspect ratio. With a 1080 px screen and a 540x300 view, scale = 2.0,
		// giving 1080x600. A measured width of 0 makes scale infinite.
		float scale = Float.parseFloat(ScreenUtils.getWidthPixels()
				+ "")
				/ width;
		// The existing params object is changed in place, not replaced.
		lp1.height = (int) (height * scale);
		lp1.width = ScreenUtils.getWidthPixels();
	}
	
	/**
	 * 设置视图全屏
	 * @param view 需要全屏的视图
	 */
	public static void chengeViewFullScreenL(View view, int padding) {
		
		// Same as the one-argument version, but the target width is the screen width minus
		// padding.
		LayoutParams lp1 = (LayoutParams) view
				.getLayoutParams();
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		int height = view.getMeasuredHeight();
		int width = view.getMeasuredWidth();
		
		// Example: a 1080 px screen, padding 40 and a 520x260 view give scale 1040/520 = 2.0, so
		// the view becomes 1040x520.
		float scale = Float.parseFloat((ScreenUtils.getWidthPixels() - padding)
				+ "")
				/ width;
		lp1.height = (int) (height * scale);
		lp1.width = ScreenUtils.getWidthPixels() - padding;
	}
	
	/**
	 * 设置视图全屏
	 * @param view 需要全屏的视图
	 */
	public static void chengeViewFullScreenL1(View view) {
		// Unlike the other resize methods, this one sets a new LinearLayout.LayoutParams instead
		// of editing the view's current one.
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		int height = view.getMeasuredHeight();
		int width = view.getMeasuredWidth();
		float scale = Float.parseFloat(ScreenUtils.getWidthPixels()
				+ "")
				/ width;
		// The parent must accept LinearLayout params; width is the full screen width, and height
		// is scaled as in the other methods.
		view.setLayoutParams(new LayoutParams(ScreenUtils.getWidthPixels(), (int) (height * scale)));
	}
	
	/**
	 * 设置视图全屏
	 * @param view 需要全屏的视图
	 */
	public static void chengeViewFullScreenV(View view) {
		
		// Same scaling as chengeViewFullScreenL, with the LinearLayout type written out in full.
		android.widget.LinearLayout.LayoutParams lp1 = (android.widget.LinearLayout.LayoutParams) view
				.getLayoutParams();
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

				int height = view.getMeasuredHeight();
				int width = view.getMeasuredWidth();
				
				float scale = Float.parseFloat(ScreenUtils.getWidthPixels()
						+ "")
						/ width;
				lp1.height = (int) (height * scale);
				lp1.width = ScreenUtils.getWidthPixels();
	}
	
	/**
	 * RelativeLayout version of the scaling: the view's params must be
	 * RelativeLayout.LayoutParams, and the measured width must be non-zero.
	 */
	public static void chengeViewFullScreenR(View view) {
		
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		int height = view.getMeasuredHeight();
		int width = view.getMeasuredWidth();
		
		float scale = Float.parseFloat(ScreenUtils.getWidthPixels()
				+ "")
				/ width;
		lp1.height = (int) (height * scale);
		lp1.width = ScreenUtils.getWidthPixels();
	}
	
	/**
	 * 创建弹框并显示指定的内容视图
	 */
	public static void creatDiaglog(final Context context, View contentView) {
		// The context is cast to Activity, so a non-Activity context throws; a finishing Activity
		// gets no dialog.
		if(context != null&&!((Activity)context).isFinishing()) {
			dialog = new AlertDialog.Builder(context).create();
			// Window features must be requested before the dialog is shown, which is why this
			// comes before show().
			dialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
			dialog.show();
			dialog.setCanceledOnTouchOutside(true);
			// Setting the content after show() replaces the AlertDialog's own layout with the
			// caller's view.
			dialog.getWindow().setContentView(contentView);
		}
	}
	
	/**
	 * Returns a builder that has not been shown, with a back button that dismisses it; the caller
	 * may add more buttons before showing it.
	 */
	public static AlertDialog.Builder getDialog(final Activity context, String title, String message, int icon){
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setIcon(icon);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setNegativeButton(R.string.back,
				new DialogDismissListener());
		return builder;
	}
	
	/**
	 * 创建带输入视图的弹框
	 */
	public static void creatEditDialog(final Context context, View contentView) {
		if(context != null&&!((Activity)context).isFinishing()) {
			// Unlike creatDiaglog, the view is passed through setView before show(), so the
			// AlertDialog's own frame stays around it.
			alertDialog = new AlertDialog.Builder(context).create(); 
			alertDialog.setCancelable(true);
			alertDialog.setView(contentView);
			alertDialog.show();
		}
	}
	
	/**
	 * 返回当前弹框
	 */
	public static Dialog getDialog() {
		return dialog;
	}

	/**
	 * 设置当前弹框
	 */
	public static void setDialog(Dialog dialog) {
		DialogUtils2.dialog = dialog;
	}

	public static AlertDialog getAlertDialog() {
		return alertDialog;
	}

	public static void setAlertDialog(AlertDialog alertDialog) {
		DialogUtils2.alertDialog = alertDialog;
	}

	/**
	 * 释放使用的弹框
	 */
	public static void dismissDialog() {
		// Each field is nulled after dismissal, so repeated calls do nothing and a later
		// getDialog() returns null.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}
	
	/**
	 * 任务详细内容弹框
	 * @param context
	 * @param title    如：自动访问（15人访客）
	 * @param description 如：自动访问
	 * @param content	如：自动访问每篇文章就有5人可访问到你的评论，左转<font color=\"#FF0000\">“印象首页”</font>，<font color=\"#FF0000\">“新闻首页”</font>，<font color=\"#FF0000\">“标签页”</font>三个地方的新闻，让机器人替你帮文章宣传。
	 */
	public static void showTaskDialog(final Context context, String title, String description, String content) {
		// Opens the task dialog, showing only the tasks the user has not finished yet. The context
		// must be an Activity, and the stored user info must have a task object and a numeric
		// level.
		if(context != null&&!((Activity)context).isFinishing()) {
			MyTask myTask = AppApplication.getApp().getUserInfo().getMyTask();
			dialog = new AlertDialog.Builder(context).create();
			View taskContentView = LayoutInflater.from(context).inflate(R.layout.view_task_content, null);
			View dialog_bg = (View)taskContentView.findViewById(android.R.id.content);
			ViewGroup.LayoutParams params = dialog_bg.getLayoutParams();
			// The dialog is four fifths of the screen width; integer division comes first, so 1082
			// px gives 216 * 4 = 864.
			params.width = ScreenUtils.getWidthPixels() / 5 * 4;
			TextView dialog_chengyuan = (TextView)taskContentView.findViewById(R.id.dialog_chengyuan);
			TextView dialog_description = (TextView)taskContentView.findViewById(R.id.dialog_description);
			TextView dialog_title = (TextView)taskContentView.findViewById(R.id.dialog_title);
			TextView my_task_import = (TextView)taskContentView.findViewById(R.id.my_task_import);
			TextView my_task_import_not = (TextView)taskContentView.findViewById(R.id.my_task_import_not);
			ImageView close_task =  (ImageView)taskContentView.findViewById(R.id.dialog_close);
			// The close and confirm listeners get this dialog instance directly, not the static
			// field, which a later call may replace.
			close_task.setOnClickListener(new DismissDialogClickListener(dialog));
			TextView dialog_content = (TextView)taskContentView.findViewById(R.id.dialog_content);
			View operate_confirm = taskContentView.findViewById(android.R.id.text1);
			operate_confirm.setOnClickListener(new AttestationCloseListener(dialog, context));
			boolean ischeck = false;
			dialog_description.setText(description + "");
			dialog_title.setText(title + "");
			// parseInt throws on a level that is not numeric. Levels 20 and above are capped at
			// 19, so the index below stays in the range 0 to 18 when the level is at least 1.
			int level = Integer.parseInt(AppApplication.getApp().getUserInfo().getLevel());
			if(level>=20){
				level  = 19;
			}
			dialog_chengyuan.setText(AppConfig.cityNames[level-1]+AppApplication.getApp().getString(R.string.chengyuan));
			dialog_content.setText(content);
			View operate_reply_layout = null;
			// The reply task is shown when getReply() is 0; the share and invite tasks below are
			// shown whenever their value is not 1.
			if(myTask.getReply() == 0){
				operate_reply_layout = taskContentView.findViewById(R.id.operate_reply_layout);
				operate_reply_layout.setVisibility(View.VISIBLE);
				ischeck = true;
			}
			View operate_newsshare_layout = null;
			if(myTask.getShare() != 1){
				operate_newsshare_layout = taskContentView.findViewById(R.id.operate_newsshare_layout);
				operate_newsshare_layout.setVisibility(View.VISIBLE);
				ischeck = true;
			}
			// This stays null on every path, so setClickListener never attaches the god-reply
			// listener here.
			View operate_godreply_layout = null;
			View operate_invite_layout = null;
			if(myTask.getYaoqing() != 1){
				operate_invite_layout = taskContentView.findViewById(R.id.operate_invite_layout);
				operate_invite_layout.setVisibility(View.VISIBLE);
				ischeck = true;
			}
			setClickListener(context, operate_reply_layout, operate_newsshare_layout, operate_godreply_layout, operate_invite_layout);
			// ischeck is true if at least one task row was made visible; it decides which of the
			// two summary texts appears.
			if(ischeck){
				my_task_import.setVisibility(View.VISIBLE);
				my_task_import_not.setVisibility(View.GONE);
			}else{
				my_task_import.setVisibility(View.GONE);
				my_task_import_not.setVisibility(View.VISIBLE);
			}
			dialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
			dialog.show();
			dialog.setCanceledOnTouchOutside(true);
			dialog.getWindow().setContentView(taskContentView);
		}
	
	}
	
	/**
	 * 字体大小设置弹框
	 * @param context
	 * @param sp
	 * @param mHandler
	 */
	public static void showSetTextSize(final Activity context, SharedPreferences sp, Handler mHandler) {
		// Views are inflated and wired before the finishing check, but the dialog is shown only if
		// the Activity is still running.
		View textSizeView = LayoutInflater.from(context).inflate(R.layout.view_textsize_setting, null);
		View dialog_bg = (View)textSizeView.findViewById(android.R.id.background);
		ViewGroup.LayoutParams params = dialog_bg.getLayoutParams();
		params.width = ScreenUtils.getWidthPixels() / 5 * 4;
		View menu_cancel = textSizeView.findViewById(android.R.id.text1);
		View menu_ok = textSizeView.findViewById(android.R.id.text2);
		
		RadioGroup radiogroup = (RadioGroup) textSizeView.findViewById(R.id.radiogroup);
		// Maps text size levels 0 to 4 onto the five radio buttons; any other value falls back to
		// the first button, the same as level 0.
		switch (AppConfig.textSizeLevel) {
		case 0:
			radiogroup.check(android.R.id.button1);
			break;
		case 1:
			radiogroup.check(android.R.id.button2);
			break;
		case 2:
			radiogroup.check(android.R.id.button3);
			break;
		case 3:
			radiogroup.check(R.id.radioButton1);
			break;
		case 4:
			radiogroup.check(R.id.radioButton2);
			break;
		default:
			radiogroup.check(android.R.id.button1);
			break;
		}

		// One listener handles both cancel and OK and gets the group, preferences and handler for
		// that purpose.
		TextSizeOptionListener textSizeOptionListener = new TextSizeOptionListener(radiogroup, sp, mHandler);
		menu_cancel.setOnClickListener(textSizeOptionListener);
		menu_ok.setOnClickListener(textSizeOptionListener);
		
		if(!context.isFinishing()) {
			alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.show();
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.getWindow().setContentView(textSizeView);
		}
	}
	
	/**
	 * Shows the keyboard 10 ms later instead of right away; new Handler() needs a Looper on the
	 * calling thread, such as the main thread.
	 */
	public static void getSoftware(View view) {
		if(view != null){
			new Handler().postDelayed(new ShowKeyboardRunnable(view), 10);
		}
	}

	/**
	 * Uses the given view's window token, so the view must be attached to a window for the
	 * keyboard to hide.
	 */
	public static void closeInputSoft(Activity context, View view) {
		if(context != null && view != null){
			InputMethodManager inputMethodManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// isActive() is checked first so that nothing is called when no input method is
			// active.
			if(inputMethodManager != null && inputMethodManager.isActive()){
				inputMethodManager.hideSoftInputFromWindow(view
						.getWindowToken(), 0);
			}
		}
	}
	
	/**
	 * 初始化下拉刷新列表
	 * @param view
	 */
	public static void initPullToRefreshListView(Context context, PullToRefreshListView view) {
		// Only pull-from-start refresh is on; loading more at the end is handled by the
		// last-item-visible listener instead.
		view.setMode(Mode.PULL_FROM_START);
		view.setOnLastItemVisibleListener(new PullUpLoadListener(view));

		//刷新中文本
		ILoadingLayout load = view.getLoadingLayoutProxy(
				true, false);
		load.setPullLabel(AppApplication.getApp().getString(R.string.refresh_download_pulltorefresh));
		load.setRefreshingLabel(AppApplication.getApp().getString(R.string.refresh_download_refreshing));
		load.setReleaseLabel(AppApplication.getApp().getString(R.string.refresh_download_release));
		
		//加载更多中文本
		ILoadingLayout load1 = view.getLoadingLayoutProxy(
				false, true);
		load1.setPullLabel(AppApplication.getApp().getString(R.string.loading_data_more));
		load1.setRefreshingLabel(AppApplication.getApp().getString(R.string.refresh_download_refreshing));
		load1.setReleaseLabel(AppApplication.getApp().getString(R.string.refresh_download_release));
		
		//设置时间文本
		load.setLastUpdatedLabel(DateUtils.formatDateTime(context,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL));
	}
	
	public static void showUpgrade(Activity activity, String level){
		if(activity != null && !activity.isFinishing()) {
			dialog = new AlertDialog.Builder(activity).create();
			View view = activity.getLayoutInflater().inflate(R.layout.view_my_rank_upgrade, null);
			View dialog_bg = (View)view.findViewById(android.R.id.content);
			ViewGroup.LayoutParams params = dialog_bg.getLayoutParams();
			params.width = ScreenUtils.getWidthPixels() / 5 * 4;
			ImageView dialog_close = (ImageView)view.findViewById(R.id.dialog_close);
			dialog_close.setOnClickListener(new CloseDialogListener());
			ImageView citysLogoB = (ImageView)view.findViewById(R.id.citysLogoB);
			ImageView citysLogo = (ImageView)view.findViewById(R.id.citysLogo);
			// Example: level "5" gives hierachy 4, so the previous tier uses index 3 and the
			// current tier uses index 4. parseInt is outside the try block, so a non-numeric level
			// still throws.
			int hierachy = Integer.parseInt(level) - 1;
			TextView confirm = (TextView)view.findViewById(R.id.button_confirm);
			TextView citysLogoBName = (TextView)view.findViewById(R.id.citysLogoBName);
			TextView citysLogoName = (TextView)view.findViewById(R.id.citysLogoName);
			TextView tv = (TextView)view.findViewById(R.id.level_tishi);
			// For level "1" the index hierachy - 1 is -1; the exception is caught and the method
			// returns without showing a dialog.
			try{
				citysLogoB.setImageResource(AppConfig.levelIconIds[hierachy - 1]);
				citysLogo.setImageResource(AppConfig.levelIconIds[hierachy]);
				citysLogoBName.setText(AppConfig.cityNames[hierachy - 1]);
				citysLogoName.setText(AppConfig.cityNames[hierachy]);
			}catch(Exception e){
				e.printStackTrace();
				return;
			}
			// Below the top tier, the text names the next tier and the difference between its
			// cityCodes value and the current one. For hierachy 4 that is cityCodes[5] minus
			// cityCodes[4].
			if(hierachy<19){
				int dif = (Integer.parseInt(AppConfig.cityCodes[hierachy+1]) - Integer.parseInt(AppConfig.cityCodes[hierachy]));
				tv.setText(AppApplication.getApp().getString(R.string.upgrade_want) + AppConfig.cityNames[hierachy+1]+ AppApplication.getApp().getString(R.string.upgrade_need)+dif+AppApplication.getApp().getString(R.string.upgrad_more));
			}else{
				tv.setText(AppApplication.getApp().getString(R.string.upgrade_best));
			}
			
			confirm.setOnClickListener(new ConfirmDialogListener());
			// The finishing state is checked again just before showing, as in the other dialog
			// methods.
			if(!activity.isFinishing()) {
				dialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
				dialog.show();
				dialog.setCanceledOnTouchOutside(true);
				dialog.getWindow().setContentView(view);
			}
		}
	}
	
	/**
	 * 设置文本前面的图片
	 * @param context
	 * @param tv
	 * @param res
	 */
	public static void setTextLeftImage(Context context, TextView tv, int res) {
		// setCompoundDrawables draws with the drawable's bounds as they are, so the bounds are set
		// to its minimum size first.
		Drawable mDrawable = context.getResources().getDrawable(
				res);
		mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(),
				mDrawable.getMinimumHeight());
		tv.setCompoundDrawables(mDrawable, null, null, null);// 设置左图标
		// The 5 px gap between icon and text is a raw pixel value, not scaled to density.
		tv.setCompoundDrawablePadding(5);
	}
	
	/**
	 * 打赏作者
	 * @param context
	 */
	public static void rewardAuthor(Activity context, OkCallback callback, List<String> value) {
		// Opens the reward dialog with five rating views; value must have at least one element,
		// because its first entry goes into the heading.
		if(context != null && !context.isFinishing()) {
			View rewardView = LayoutInflater.from(context).inflate(R.layout.view_reward, null);
			View dialog_bg = (View)rewardView.findViewById(android.R.id.content);
			ViewGroup.LayoutParams params = dialog_bg.getLayoutParams();
			params.width = ScreenUtils.getWidthPixels() / 5 * 4;
			TextView reward_name = (TextView)rewardView.findViewById(R.id.reward_name);
			View operate_img_zan_imp = rewardView.findViewById(R.id.operate_img_zan_imp);
			View operate_img_zan_imp2 = rewardView.findViewById(R.id.operate_img_zan_imp2);
			View operate_img_zan_imp3 = rewardView.findViewById(R.id.operate_img_zan_imp3);
			View operate_img_zan_imp4 = rewardView.findViewById(R.id.operate_img_zan_imp4);
			View operate_img_zan_imp5 = rewardView.findViewById(R.id.operate_img_zan_imp5);
			
			
			View operate_cancel = rewardView.findViewById(android.R.id.text1);
			View operate_confirm = rewardView.findViewById(android.R.id.text2);
			// fromHtml lets markup in the string resource and in the value show as styled text.
			reward_name.setText(Html.fromHtml(AppApplication.getApp().getString(R.string.reward_text) + value.get(0)));
			// The dialog opens with the first rating view selected, to match ratingNum starting at
			// "1".
			operate_img_zan_imp.setBackgroundResource(R.drawable.reward_zan_selected);
			List<String> ratingNum = new ArrayList<String>();
			ratingNum.add("1");
			// ratingNum is a mutable list shared with the listener, which handles every rating
			// view and both buttons.
			RatingSelectListener ratingSelectListener = new RatingSelectListener(operate_img_zan_imp2, operate_img_zan_imp3, operate_img_zan_imp4, operate_img_zan_imp5, operate_img_zan_imp, ratingNum, callback, reward_name, value);
			operate_img_zan_imp.setOnClickListener(ratingSelectListener);
			operate_img_zan_imp2.setOnClickListener(ratingSelectListener);
			operate_img_zan_imp3.setOnClickListener(ratingSelectListener);
			operate_img_zan_imp4.setOnClickListener(ratingSelectListener);
			operate_img_zan_imp5.setOnClickListener(ratingSelectListener);
			operate_cancel.setOnClickListener(ratingSelectListener);
			operate_confirm.setOnClickListener(ratingSelectListener);
			if(!context.isFinishing()) {
				alertDialog = new AlertDialog.Builder(context).create(); 
				alertDialog.show();
				alertDialog.setCanceledOnTouchOutside(true);
				alertDialog.getWindow().setContentView(rewardView);
			}
		}
	}
	
	/**
	 * Attaches a listener only to the views that are not null, so callers pass null for task rows
	 * they keep hidden.
	 */
	public static void setClickListener(Context context, View operate_reply_layout, View operate_newsshare_layout, View operate_godreply_layout, View operate_invite_layout) {
		if(operate_reply_layout != null){
			operate_reply_layout.setOnClickListener(new OpenReplyListener(context));
		}
		if(operate_newsshare_layout != null){
			operate_newsshare_layout.setOnClickListener(new OpenNewsShareListener(context));
		}
		if(operate_godreply_layout != null){
			operate_godreply_layout.setOnClickListener(new OpenGodReplyListener(context));
		}
		if(operate_invite_layout != null){
			operate_invite_layout.setOnClickListener(new OpenInviteListener(context));
		}
	}
	
	/**
	 * Shows the string as HTML, so tags such as font colour are drawn as styling, not as plain
	 * text.
	 */
	public static void setTexthtml(TextView tv, String name) {
		tv.setText(Html.fromHtml(name));
	}
	
}
