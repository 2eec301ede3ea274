/*
 * Handles the server reply to posting a comment. It shows a progress dialog when the request
 * starts, then dismisses it and shows a toast on every outcome. When the parsed reply has error
 * "0", it builds a Comment from the returned id and floor number plus the stored user, news and
 * text. If a handler was given, it sends that Comment to the handler as a Message's obj.
 */
package com.norrano.news.utils;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.R;
import com.norrano.news.SendCommentActivity;
import com.norrano.news.bean.Comment;
import com.norrano.news.bean.CommentResult;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.view.CancelGuardProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论请求返回
 *
 */
class CommentSendCallback extends RequestCallBack<String> {
	
	final CommentDialogHelper owner;
	final CancelGuardProgressDialog progressDialog;
	final Handler handler;
	/**
	 * Captured at construction so the success path can build the posted comment without another
	 * request.
	 */
	final UserInfo userInfo;
	final NewsEntity newsEntity;
	final String content;
	final Comment parentComment;
	
	CommentSendCallback(CommentDialogHelper owner, CancelGuardProgressDialog progressDialog
			, Handler handler, UserInfo userInfo, NewsEntity newsEntity
			, String content, Comment parentComment){
		
		this.owner = owner;
		this.progressDialog = progressDialog;
		this.handler = handler;
		this.userInfo = userInfo;
		this.newsEntity = newsEntity;
		this.content = content;
		this.parentComment = parentComment;
	}

	@Override
	public void onStart() {
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在发表中···");
		progressDialog.show();
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		progressDialog.dismiss();
		ToastUtils.showText("网络异常 , 无法评论");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		
		CommentResult result = null;
		try {
			// A malformed reply only logs the exception; result stays null and the post is then
			// reported as failed.
			result = JSONObject.parseObject(responseInfo.result , CommentResult.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		int icon;
		String mess;
		
		// Only an error value of exactly "0" counts as success; anything else, or no parsed
		// result, takes the failure branch.
		if(result != null && result.getError().equals("0"))
		{
			icon = R.drawable.ico_right_button;
			mess = "评论成功";
			SendCommentActivity.removeComt();
			
			if(handler != null){
				Comment currComment = new Comment();
				currComment.setCommentId(result.getCommentId());
				currComment.setUserId(userInfo.getId());
				currComment.setUserImg(userInfo.getUserImg());
				currComment.setUserName(userInfo.getNickname());
				// The like count and publish time are filled locally as fixed values rather than
				// read from the reply.
				currComment.setLaud("0");
				currComment.setLoushu(result.getLoushu());
				currComment.setNewsId(newsEntity.getId() + "");
				currComment.setPublishTime("1分钟前");
				currComment.setContent(content);
				// For a reply, the parent comment becomes the single entry of the new comment's
				// reply list.
				if(parentComment != null){
					List<Comment> parentCommentList = new ArrayList<Comment>();
					parentCommentList.add(parentComment);
					currComment.setReplys(parentCommentList);
				}
				if(handler != null){
					// The Message's what stays 0; the new Comment travels in obj.
					Message msg = new Message();
					msg.obj = currComment;
					handler.sendMessage(msg);
				}
			}
		} else {
			icon = R.drawable.ico_error_button;
			mess = "评论失败";
		}
		// Dismissed after both branches, so the dialog never stays open once a reply arrives.
		progressDialog.dismiss();
		ToastUtils.makeText(icon, mess);
	}
	
}
