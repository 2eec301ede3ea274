/*
 * Shows a reusable comment input dialog at the bottom of the screen and posts news and forum
 * comments. showDialog inflates the view once and sends every button click to the caller's
 * listener. It also registers this helper as the text watcher, which enables the send button and
 * saves the draft under "commentMsg" in the "useInfo" preferences. Each send method checks login
 * or its inputs, fills xUtils RequestParams and posts with a callback that gets this helper as
 * owner. NewsCommentCallback and ForumPostCallback read replyComment and prefsEditor from the
 * owner, so showDialog must set the quote state before a send.
 */
package com.norrano.news.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.LoginActivity;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.Comment;
import com.norrano.news.bean.ForumEntity;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.view.CancelGuardProgressDialog;

/**
 * Implements TextWatcher only for afterTextChanged; the two other watcher methods are left empty.
 */
public class CommentDialogHelper implements TextWatcher
{
	/**
	 * Null until the first showDialog call and then reused for every later one; dismissDialog
	 * checks for null, but hideDialog does not.
	 */
	private Dialog dialog;
	private boolean showKeyboard = true;
	private View dialogView;
	private EditText commentEditText;
	private TextView sendButton;
	private ImageView firstIcon;
	private ImageView secondIcon;
	private ImageView thirdIcon;
	private ImageView fourthIcon;
	/**
	 * One listener serves the send button and all four icons, so it has to tell them apart by view
	 * id.
	 */
	private View.OnClickListener clickListener;
	private String aid;
	
	private Activity activity;
	
	// 回复评论专用
	private String quoteText;
	/**
	 * Package-private so callbacks can read it. Every showDialog call overwrites it, so a callback
	 * sees the value that is current when its response arrives.
	 */
	Comment replyComment;
	
	private SharedPreferences sharedPrefs;
	/**
	 * Package-private so callbacks can clear the saved draft after a successful post.
	 */
	SharedPreferences.Editor prefsEditor;
	
	
	/**
	 * Leaves activity and the preferences null, so showDialog and draft saving need the
	 * two-argument constructor.
	 */
	public CommentDialogHelper() {}

	public CommentDialogHelper(Activity activity,View.OnClickListener clickListener)
	{
		this.activity = activity;
		this.clickListener=clickListener;
		// Same preferences file the callbacks use for task counters; one editor is created here
		// and reused for every draft write.
		sharedPrefs= activity.getSharedPreferences("useInfo",Context.MODE_PRIVATE);
		prefsEditor = sharedPrefs.edit();
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	/**
	 * quotedContent and quotedComment replace the previous reply state on every call, even when
	 * they are null.
	 */
	public void showDialog(String msg,String quotedContent,Comment quotedComment)
	{
		quoteText = quotedContent;
		replyComment = quotedComment;
		// The view is inflated and wired only on the first call; later calls reuse the same
		// widgets and their current text.
		if (dialog == null)
		{
			dialog = new Dialog(activity, R.style.send_comment_dialog);
			dialogView = activity.getLayoutInflater().inflate(R.layout.send_comment_dialog, null);
			commentEditText = (EditText)dialogView.findViewById(R.id.comment_edit);
			sendButton = (TextView) dialogView.findViewById(R.id.send_comment);
			firstIcon=(ImageView)dialogView.findViewById(R.id.send_comment_first_icon);
			secondIcon=(ImageView)dialogView.findViewById(R.id.send_comment_second_icon);
			thirdIcon=(ImageView)dialogView.findViewById(R.id.send_comment_third_icon);
			fourthIcon=(ImageView)dialogView.findViewById(R.id.send_comment_fourth_icon);

			sendButton.setOnClickListener(clickListener);
			firstIcon.setOnClickListener(clickListener);
			secondIcon.setOnClickListener(clickListener);
			thirdIcon.setOnClickListener(clickListener);
			fourthIcon.setOnClickListener(clickListener);
			// With this watcher registered, every edit goes through afterTextChanged and is saved
			// to preferences.
			commentEditText.addTextChangedListener(this);
			dialog.setCanceledOnTouchOutside(true);
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.getWindow().setContentView(dialogView);
		}

		// An empty msg keeps whatever the reused edit box already holds. msg must not be null,
		// because toString is called on it.
		if(!"".equals(msg)){
			commentEditText.setText(msg.toString());
			// Puts the caret at the end so typing continues after the prefilled text or quote.
			commentEditText.setSelection(commentEditText.getText().length());
		}		

		dialog.show();
		// Applied after show so the window spans the full screen width, with height fitted to its
		// content.
		dialog.getWindow().setLayout(ScreenUtils.getWidthPixels(), LinearLayout.LayoutParams.WRAP_CONTENT);
		DialogUtils2.getSoftware(commentEditText);
	}

	public void hideDialog()
	{
		// hide keeps the dialog and its text for the next showDialog, while dismissDialog tears
		// the window down.
		dialog.hide();
	}
	public void dismissDialog()
	{
		if(dialog!=null){
			dialog.dismiss();
		}
	}
	public EditText getCommentEditView()
	{
		return commentEditText;
	}



	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only a truly empty box disables sending. Text of only spaces enables the button and
		// saves an empty trimmed draft, e.g. "  " gives a stored "".
		if ("".equals(commentEditText.getText().toString()))
		{
			sendButton.setEnabled(false);

		} else
		{
			// commit writes the draft synchronously on every keystroke, so the latest trimmed text
			// survives the dialog being closed.
			prefsEditor.putString("commentMsg", commentEditText.getText().toString().trim()).commit();
			sendButton.setEnabled(true);
		}
	}

	/**
	 * 资讯评论
	 */
	public void sendComment(final String articleId, final String replyCommentId, final Activity activity, final CommentDialogHelper helper, final Handler handler) {
		// A logged-out user is sent to LoginActivity and nothing is posted; the edit text and
		// draft stay as they are.
		if (!AppApplication.getApp().isLogin()) {
			activity.startActivity(new Intent(activity, LoginActivity.class));
		} else {
			String replyText = "";
			// For a reply, the edit text is trimmed first and the quote length is then cut off its
			// front, e.g. a 5-character quote and 12 trimmed characters leave 7.
			if (quoteText != null && !quoteText.equals("")) {
				replyText = helper.getCommentEditView().getText().toString().trim();
				// A trimmed text shorter than the quote means the prefix was edited away, so the
				// reply is refused with a toast.
				if (replyText.length() < quoteText.length()) {
					ToastUtils.makeText("回复评论失败");
					return;
				}
				replyText = replyText.substring(quoteText.length());
			} else {
				replyText = helper.getCommentEditView().getText().toString().trim();
			}
			// The callback shows this dialog in onStart and dismisses it once the request
			// finishes.
			final ProgressDialog progressDialog = new ProgressDialog(activity);
			final UserInfo userInfo = AppApplication.getApp().getUserInfo();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("act", "feedback");
			requestParams.addBodyParameter("aid", articleId);
			requestParams.addBodyParameter("fid", replyCommentId);
			requestParams.addBodyParameter("face", userInfo.getUserImg());
			// The posted msg is the whole trimmed edit text, quote included; replyText here only
			// drives the length check above.
			requestParams.addBodyParameter("msg", helper.getCommentEditView().getText().toString().trim());
			requestParams.addBodyParameter("author", userInfo.getNickname());
			
			// Passes this as owner and helper separately; the callback reads reply state from
			// owner and the edit box from helper.
			HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST,
					"http://news-service.example/api/app/feedback.php?plat=android&proct=tiantiantansuo_app&apiCode=1",
					requestParams, new NewsCommentCallback(this, progressDialog, activity, userInfo, articleId, helper, handler));
		}
	}

	/**
	 * 论坛 发帖评论
	 */
	public void sendForumComment(final ForumEntity entity,final String commentId, final Activity activity, final CommentDialogHelper helper, final Handler handler) {
		if (!AppApplication.getApp().isLogin()) {
			activity.startActivity(new Intent(activity, LoginActivity.class));
		} else {
			String replyText = "";
			if (quoteText != null && !quoteText.equals("")) {
				replyText = helper.getCommentEditView().getText().toString().trim();
				if (replyText.length() < quoteText.length()) {
					ToastUtils.makeText("回复评论失败");
					return;
				}
				replyText = replyText.substring(quoteText.length());
			} else {
				replyText = helper.getCommentEditView().getText().toString().trim();
			}
			// Forum replies need at least 4 characters after the quote is removed, e.g. a
			// 5-character quote with 8 trimmed characters leaves 3 and is rejected.
			if (replyText.length() < 4) {
				ToastUtils.makeText("太短啦,评论内容不能少于4个字");
				return;
			}
			final ProgressDialog progressDialog = new ProgressDialog(activity);
			final UserInfo userInfo = AppApplication.getApp().getUserInfo();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("act", "newpost");
			requestParams.addBodyParameter("fid", entity.getFid() + "");
			requestParams.addBodyParameter("tid", entity.getTid()+ "");
			requestParams.addBodyParameter("uid",userInfo.getId()+"");
			// String concatenation turns a null commentId into the text "null".
			requestParams.addBodyParameter("mid",commentId+"");
			requestParams.addBodyParameter("face", userInfo.getUserImg());
			requestParams.addBodyParameter("subject", entity.getTitle() +"");
			requestParams.addBodyParameter("message", helper.getCommentEditView().getText().toString().trim());
			requestParams.addBodyParameter("username", userInfo.getNickname());
			
			HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST,
					"http://forum-service.example/api/2.0.3/post_reply.php?plat=android&proct=tiantiantansuo_app&apiCode=1",
					requestParams, new ForumPostCallback(this, progressDialog, activity, userInfo, entity, helper, handler));
		}
	}
	
	/**
	 * 发帖评论
	 * @param replayComment 回复对象
	 */
	public void sendFourmComment(final Activity activity, final ForumEntity entity, final Comment replayComment, String content, final Handler handler) {
		// Takes its content as an argument instead of reading the edit box, and checks for a user
		// object instead of the login flag.
		if(entity == null){
			ToastUtils.showText("评论失败 , 请稍后再试");
			return;
		}
		if(TextUtils.isEmpty(content)){
			ToastUtils.showText("评论内容不能为空");
			return;
		}
		
		final ProgressDialog progressDialog = new ProgressDialog(activity);
		final UserInfo user = AppApplication.getApp().getUserInfo();
		if (user == null) {
			ToastUtils.showText("没有检测到用户,请登录");
			activity.startActivity(new Intent(activity, LoginActivity.class));
			return;
		}
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("fid", entity.getFid() + "");
		requestParams.addBodyParameter("tid", entity.getTid()+ "");
		requestParams.addBodyParameter("uid",user.getId()+"");
		requestParams.addBodyParameter("subject", entity.getTitle() +"");
		requestParams.addBodyParameter("message", content);
		requestParams.addBodyParameter("username", user.getNickname());
		// act "2" with pid marks a reply to an existing comment; act "1" marks a new top-level
		// post.
		if (replayComment != null) {
			requestParams.addBodyParameter("act","2");
			requestParams.addBodyParameter("pid", replayComment.getCommentId() + "");
		} else {
			requestParams.addBodyParameter("act","1");
		}
		// The shared API parameters are added last, after all request-specific fields.
		ApiUrls.addPublicParams(requestParams);
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, "http://forum-service.example/api/quanzi/post_reply.php", 
				requestParams,new ForumReplyCallback(this, progressDialog, activity, user, handler, entity, content, replayComment));
	}
	
	/**
	 * 资讯评论
	 * @param replayComment 回复对象
	 */
	public void sendNewsComment( final Activity activity,final NewsEntity entity,final Comment replayComment,String comtContent,final Handler handler)  {
		if(entity == null){
			ToastUtils.showText("评论失败 , 请稍后再试");
			return;
		}
		if(TextUtils.isEmpty(comtContent)){
			ToastUtils.showText("评论内容不能为空");
			return;
		}
		
		final CancelGuardProgressDialog progressDialog = new CancelGuardProgressDialog(activity);
		final UserInfo user = AppApplication.getApp().getUserInfo();
		if (user == null) {
			ToastUtils.showText("没有检测到用户,请登录");
			activity.startActivity(new Intent(activity, LoginActivity.class));
			return;
		}
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("act","feedback");
		requestParams.addBodyParameter("aid", entity.getId() + "");
		// Without a reply target the fid field is left out of the request altogether.
		if (replayComment != null) {
			requestParams.addBodyParameter("fid",replayComment.getCommentId() + "");
		} 
		requestParams.addBodyParameter("face", user.getUserImg());
		requestParams.addBodyParameter("msg", comtContent);
		requestParams.addBodyParameter("author",user.getNickname());
		ApiUrls.addPublicParams(requestParams);
		
		// The response goes to CommentSendCallback, which receives the posted text and the reply
		// target.
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, "http://news-service.example/api/app/feedback.php?plat=android&proct=tiantiantansuo_app&apiCode=1",
				requestParams, new CommentSendCallback(this, progressDialog, handler,user, entity, comtContent, replayComment));
	}
}
