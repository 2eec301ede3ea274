/*
 * Handles the response of the forum reply started by sendFourmComment. The reward and counter
 * logic matches ForumPostCallback, but the comment text comes from the content argument instead of
 * an edit box. It calls SendCommentActivity.removeComt on success, never touches the helper's
 * dialog or draft, and accepts a null handler.
 */
package com.norrano.news.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.R;
import com.norrano.news.SendCommentActivity;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.Comment;
import com.norrano.news.bean.CommentResult;
import com.norrano.news.bean.ForumEntity;
import com.norrano.news.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

 class ForumReplyCallback extends RequestCallBack<String> {
	private final ProgressDialog progressDialog;
	private final Activity activity;
	private final UserInfo userInfo;
	private final Handler handler;
	private final ForumEntity entity;
	private final String content;
	private final Comment replyComment;
	private final CommentDialogHelper owner;

	ForumReplyCallback(CommentDialogHelper owner,ProgressDialog progressDialog,
			Activity activity, UserInfo userInfo, Handler handler,
			ForumEntity entity, String content, Comment replyComment) {
		super();
		this.owner = owner;
		this.progressDialog = progressDialog;
		this.activity = activity;
		this.userInfo = userInfo;
		this.handler = handler;
		this.entity = entity;
		this.content = content;
		this.replyComment = replyComment;
	}

	@Override
	public void onStart() {progressDialog.setTitle("提示");
	progressDialog.setMessage("正在发表中···");
	if (!activity.isFinishing()){progressDialog.show();}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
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
		boolean toast = true;
		if (commentResult == null || !commentResult.getError().equals("0")) {
			msg = "评论失败";
		}else{
			icon = R.drawable.qz_mb_ok;
			msg = "评论成功";
			userInfo.setIntegral(commentResult.getScore_count());
			userInfo.setGold(commentResult.getGold_count());
			userInfo.setLevel(commentResult.getLevel());
			userInfo.setMilitaryRank(commentResult.getMilitaryRank());
			// Fetched on every success, though it is used only when a reward is reported.
			SharedPreferences sharedPreferences = AppApplication.getApp().getSharedPreferences("useInfo", Context.MODE_PRIVATE);
			if (commentResult.getScore_status() != 0) {
				// 已有任务提示,不再弹出评论结果
				toast = false;
				int replyCount = userInfo.getMyTask().getReply();
				int count2 = sharedPreferences.getInt("comment_count2", 0);
				//当前提示次数
				int currentCount = sharedPreferences.getInt("comment_count1", 0);
				//当前任务次数清0 ,并且第二次次数加1
				if (replyCount == 0) {
					currentCount = 0;
					count2 += 1;
				}
				
				userInfo.getMyTask().setReply(replyCount + 1);
				// An upgrade dialog takes priority and leaves currentCount unchanged.
				if(commentResult.getIs_upgrade().equals("1")){
					DialogUtils2.showUpgrade(activity, commentResult.getLevel());
				} else if(currentCount>=1 || count2>=3){
					ToastUtils.makeText("发表跟帖任务完成,金币,积分已获得"); 
				} else {
					currentCount++;
					DialogUtils2.showTaskDialog(activity,commentResult.getScore_status()+"", commentResult.getGold_status()+"", "发表跟帖");
				}
				
				sharedPreferences.edit().putInt("comment_count1", currentCount).commit();
				sharedPreferences.edit().putInt("comment_count2", count2).commit();
				PrefUtils.saveUserInfo(sharedPreferences, userInfo, null, false);
			}
			
			// Runs on every success, before the handler check.
			SendCommentActivity.removeComt();
			// With no handler, nothing is built or sent, but stats and counters are already
			// updated.
			if (handler != null) { 
				Comment comment = new Comment();
				comment.setCommentId(commentResult.getCommentId());
				comment.setUserId(userInfo.getId());
				comment.setUserImg(userInfo.getUserImg());
				comment.setUserName(userInfo.getNickname());
				comment.setLaud("0");
				comment.setLevel(commentResult.getLevel());
				comment.setMilitaryRank(commentResult.getMilitaryRank());
				comment.setLoushu(commentResult.getLoushu());
				comment.setNewsId(entity.getTid() + "");
				comment.setPublishTime("1分钟前");
				comment.setContent(content);
				if (replyComment != null) {
					List<Comment> replys = new ArrayList<Comment>();
					// The whole replyComment object is attached, not a copy of its name and
					// content.
					replys.add(replyComment);
					comment.setReplys(replys);
				}
				if (handler != null) {
					Message message = new Message();
					message.obj = comment;
					handler.sendMessage(message);
				}
			}
		}
		// The progress dialog is dismissed whether or not the post succeeded.
		if (!activity.isFinishing()){progressDialog.dismiss();}
		if (toast) {
			ToastUtils.makeText(icon,msg);
		}
	}
}
