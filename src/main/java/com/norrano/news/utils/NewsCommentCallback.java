/*
 * Handles the response of the news comment posted by sendComment. It shows a progress dialog,
 * parses CommentResult, and on success builds the new Comment from the helper's edit box and sends
 * it to the handler. It then clears the edit box and the saved draft. There is no reward logic,
 * and the result toast is always shown after the keyboard closes and the dialog hides.
 */
package com.norrano.news.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.R;
import com.norrano.news.bean.Comment;
import com.norrano.news.bean.CommentResult;
import com.norrano.news.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

 class NewsCommentCallback extends RequestCallBack<String> {
	private final ProgressDialog progressDialog;
	private final Activity activity;
	private final UserInfo userInfo;
	private final String aid;
	private final CommentDialogHelper helper;
	private final Handler handler;
	/**
	 * Reply state and the draft editor are read from owner, while the edit box comes from helper.
	 */
	private final CommentDialogHelper owner;

	NewsCommentCallback(CommentDialogHelper owner,ProgressDialog progressDialog,
			Activity activity, UserInfo userInfo, String aid,
			CommentDialogHelper helper, Handler handler) {
		this.owner = owner;
		this.progressDialog = progressDialog;
		this.activity = activity;
		this.userInfo = userInfo;
		this.aid = aid;
		this.helper = helper;
		this.handler = handler;
	}

	@Override
	public void onStart() {
		progressDialog.setTitle("提示");
	progressDialog.setMessage("正在发表中···");
	if (!activity.isFinishing()){progressDialog.show();}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// On failure the edit text and draft are kept for another try.
		progressDialog.dismiss();
		ToastUtils.showText("网络异常 , 无法评论");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		CommentResult commentResult = null;
		String result = responseInfo.result;
		try{
			commentResult = JSONObject.parseObject(result, CommentResult.class);
		}catch(Exception e){
			e.printStackTrace();
		}
		String msg = "";
		int icon = R.drawable.qz_mb_fail;
		// A parse failure leaves commentResult null, which counts as a failed post.
		if (commentResult == null || !commentResult.getError().equals("0")) {
			msg = "评论失败";
		}else{
			icon = R.drawable.qz_mb_ok;
			msg = "评论成功";
			Comment comment = new Comment();
			comment.setCommentId(commentResult.getCommentId());
			comment.setUserId(userInfo.getId());
			comment.setUserImg(userInfo.getUserImg());
			comment.setUserName(userInfo.getNickname());
			comment
			.setLaud("0");
			// Concatenation turns a null aid into the text "null".
			comment.setNewsId(aid + "");
			comment.setLoushu(commentResult.getLoushu());
			comment.setLevel(commentResult.getLevel());
			comment.setMilitaryRank(commentResult.getMilitaryRank());
			comment.setPublishTime("1分钟前");
			// The content is read before the following line empties the edit box.
			comment.setContent(helper.getCommentEditView().getText().toString().trim());
			helper.getCommentEditView().setText("");
			// Copies only the content and user name of the replied-to comment into the reply
			// preview.
			if (owner.replyComment!=null&&owner.replyComment.getUserName()!=null) {
				Comment recomment = new Comment();
				recomment.setContent(owner.replyComment.getContent());
				recomment.setUserName(owner.replyComment.getUserName());
				List<Comment> replys = new ArrayList<Comment>();
				replys.add(recomment);
				comment.setReplys(replys);
			}
			Message message = new Message();
			message.obj = comment;
			// The handler is used without a null check here, so callers must pass one.
			handler.sendMessage(message);
			//清除保存的评论msg
			owner.prefsEditor.putString("commentMsg", "").commit();
		}
		// The keyboard is closed and the dialog hidden on both success and failure.
		DialogUtils2.closeInputSoft(activity,helper.getCommentEditView());
		helper.hideDialog();
		if (!activity.isFinishing()){progressDialog.dismiss();}
		ToastUtils.makeText(icon,msg);
	}
}
