/*
 * Lists push messages about replies in two row layouts and lets the user open profiles or reply.
 * Message types 1 and 5 use the simple layout, and 2 and 6 use the full one, which also shows the
 * original comment. creatView inflates a row once, keeps its holder in the row tag, then binds it
 * from the message. Each clickable view carries its PushMsg as its tag for onClick to read back. A
 * reply tap records the message and opens SendCommentActivity for a result; onActivityResult then
 * sends the typed text through CommentDialogHelper as a news or forum comment.
 */
package com.norrano.news.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannedString;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.news.OnActivityResultListener;
import com.norrano.news.OtherHomePageActivity;
import com.norrano.news.R;
import com.norrano.news.SendCommentActivity;
import com.norrano.news.base.BaseListAdapter;
import com.norrano.news.bean.Comment;
import com.norrano.news.bean.ForumEntity;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.bean.PushMsg;
import com.norrano.news.bean.PushMsgObj;
import com.norrano.news.config.AppConfig;
import com.norrano.news.config.ImageOptions;
import com.norrano.news.config.TimeUtils;
import com.norrano.news.utils.CommentDialogHelper;
import com.norrano.news.utils.LogUtils;

import java.util.List;

public class PushMsgAdapter extends BaseListAdapter<PushMsg> implements
		OnClickListener, OnActivityResultListener {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions = ImageOptions
			.getListOptionsComment();
	/**
	 * Set by the last reply tap and read in onActivityResult; it stays null until a reply button
	 * is tapped.
	 */
	private PushMsgObj selectedMsgObj;

	public PushMsgAdapter(List<PushMsg> list, Context context) {
		super(list, context);
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of distinct values getItemViewType returns, 0 and 1, so the list
		// only recycles a row into a view of the same layout.
		return 2;// 两类格式
	}

	@Override
	public int getItemViewType(int position) {
		// Types other than 1, 2, 5 and 6 fall through to 0 and get the simple layout.
		int type = 0;
		PushMsg msg = items.get(position);
		switch (msg.getPush_msg_type()) {

		case 1:
		case 5:
			type = 0;
			break;
		case 2:
		case 6:
			type = 1;
			break;
		}
		return type;
	}

	@SuppressLint("InflateParams")
	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {

		PushMsg item = items.get(position);
		PushMsgFullHolder fullHolder;
		PushMsgSimpleHolder simpleHolder;
		switch (getItemViewType(position)) {
		case 0:
			// Recycled views of this type carry the PushMsgSimpleHolder that was set here when
			// they were inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.arti_pushmsg_item1,
						null);
				simpleHolder = new PushMsgSimpleHolder(this, convertView);
				convertView.setTag(simpleHolder);
			} else {
				simpleHolder = (PushMsgSimpleHolder) convertView.getTag();
			}
			bindSimpleItem(simpleHolder, item);
			break;
		case 1:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.arti_pushmsg_item2,
						null);
				fullHolder = new PushMsgFullHolder(this, convertView);
				convertView.setTag(fullHolder);
			} else {
				fullHolder = (PushMsgFullHolder) convertView.getTag();
			}
			bindFullItem(fullHolder, item);

			break;
		}
		return convertView;
	}

	private void bindFullItem(PushMsgFullHolder holder, PushMsg item) {
		PushMsgObj msgObj = item.getPush_msg_obj();
		// The full layout also shows the original comment text, built together with the
		// commenter's nick name, in commentLabel.
		SpannedString originalComment = LogUtils.getMeRecomment(
				msgObj.getComment_user_nick_name(),
				msgObj.getOri_comment_content());

		holder.commentLabel.setText(originalComment);
		SpannedString reply = LogUtils.getRecomment(
				msgObj.getComment_user_nick_name(), msgObj.getComment_content());

		holder.contentView.setText(reply);
		imageLoader.displayImage(msgObj.getComment_user_icon(), holder.avatar,
				displayOptions);
		imageLoader.displayImage(msgObj.getArticle_user_icon(),
				holder.articleIcon, displayOptions);
		holder.nickName.setText(msgObj.getComment_user_nick_name());
		holder.articleNick.setText(msgObj.getArticle_user_nick());
		// The numeric timestamp is appended to an empty string because getStrTime_mdhm is given a
		// string.
		holder.timeText.setText(TimeUtils.getStrTime_mdhm(item
				.getPush_msg_timestamp() + ""));
		holder.articleTitle.setText(msgObj.getArticle_title());
		
		// The rank is shifted down by one before indexing, so rank 1 reads index 0 of the
		// AppConfig arrays.
		setRankBadge(msgObj.getComment_user_rank()-1,holder.rankText, holder.rankIcon);
		
		// Each clickable view gets the message as its tag; onClick reads it back to find which
		// message was tapped.
		holder.avatar.setOnClickListener(this);
		holder.avatar.setTag(item);
		
		holder.nickName.setOnClickListener(this);
		holder.nickName.setTag(item);
		
		holder.replyButton.setOnClickListener(this);
		holder.replyButton.setTag(item);
		
		holder.articleIcon.setOnClickListener(this);
		holder.articleIcon.setTag(item);

	}
	private void bindSimpleItem(PushMsgSimpleHolder holder, PushMsg item) {
		PushMsgObj msgObj = item.getPush_msg_obj();
		SpannedString reply = LogUtils.getRecomment(
				msgObj.getComment_user_nick_name(), msgObj.getComment_content());

		holder.contentView.setText(reply);
		imageLoader.displayImage(msgObj.getComment_user_icon(), holder.avatar,
				displayOptions);
		imageLoader.displayImage(msgObj.getArticle_user_icon(),
				holder.articleIcon, displayOptions);
		holder.nickName.setText(msgObj.getComment_user_nick_name());
		holder.articleNick.setText(msgObj.getArticle_user_nick());
		holder.timeText.setText(TimeUtils.getStrTime_mdhm(item
				.getPush_msg_timestamp() + ""));
		holder.articleTitle.setText(msgObj.getArticle_title());
		
		setRankBadge(msgObj.getComment_user_rank()-1,holder.rankText, holder.rankIcon);
		
		holder.avatar.setOnClickListener(this);
		holder.avatar.setTag(item);
		
		holder.nickName.setOnClickListener(this);
		holder.nickName.setTag(item);
		
		holder.replyButton.setOnClickListener(this);
		holder.replyButton.setTag(item);
		
		holder.articleIcon.setOnClickListener(this);
		holder.articleIcon.setTag(item);
	}
	/**
	 * Looks up the label and the icon for one rank from two AppConfig arrays indexed the same way.
	 */
	private void setRankBadge(int rank, TextView rankText, ImageView rankImg) {
		rankText.setText(AppConfig.cityNames[rank]);
		rankImg.setImageResource(AppConfig.levelIconIds[rank]);
	}
	/**
	 * An empty list changes nothing and skips notifyDataSetChanged.
	 */
	public void addData(List<PushMsg> list) {
		if (list.size() != 0) {
			items.addAll(list);
			notifyDataSetChanged();
		}
	}

	// 若refresh == true 将原数据情况，再添加
	public void addData(boolean refresh, List<PushMsg> list) {
		if (refresh) {
			items.clear();
			addData(list);
		} else {
			addData(list);
		}
	}

	/**
	 * Opens the reply screen for a message. Types 1 and 2 use comtType "1" and request code 1113,
	 * and types 5 and 6 use comtType "2" and 1112. Types 1 and 5 build saveKey from the article
	 * tid, and 2 and 6 from the comment id; for example, type 6 with comment id 42 gives
	 * "forum_42" and code 1112. Any other type starts the activity with code 0 and no extras. The
	 * casts require context to be an Activity.
	 */
	@SuppressWarnings("static-access")
	private void openCommentActivity(PushMsg msg) {
		int requestCode = 0;
		Intent intent = new Intent(context, SendCommentActivity.class);
		PushMsgObj msgObj = msg.getPush_msg_obj();
		switch (msg.getPush_msg_type()) {
		case 1:
			// 回复自己的内容
			intent.putExtra("comtType", "1");
			intent.putExtra("saveKey", "news_"
					+ msgObj.getArticle_tid());
			requestCode = 1113;
			break;
		case 2:
			// 回复别人的评论
			intent.putExtra("comtType", "1");
			intent.putExtra("saveKey", "news_"
					+ msgObj.getComment_content_id());
			requestCode = 1113;
			break;
		case 5:
			// 回复自己的内容
			intent.putExtra("comtType", "2");
			intent.putExtra("saveKey", "forum_"
					+ msgObj.getArticle_tid());
			requestCode = 1112;
			break;
		case 6:
			// 回复别人的评论
			intent.putExtra("comtType", "2");
			intent.putExtra("saveKey", "forum_"
					+ msgObj.getComment_content_id());
			requestCode = 1112;
			break;
		}
		((Activity) context).startActivityForResult(intent, requestCode);
		((Activity) context).overridePendingTransition(R.anim.open_enter,
				0);

	}

	@Override
	public void onClick(View v) {
		PushMsg msg = (PushMsg) v.getTag();
		if (msg == null) {
			return;
		}
		PushMsgObj msgObj = msg.getPush_msg_obj();
		if (msgObj == null) {
			return;
		}
		Intent intent;
		switch (v.getId()) {

		// Avatar and nick name open the commenter's profile, with the original comment's user id
		// passed as intent_key_str_my_user_id.
		case R.id.arti_content_userIcon:// 点击头像 跳转
		case R.id.arti_content_usernick: {
			intent = new Intent();
			intent.setClass(context, OtherHomePageActivity.class);
			intent.putExtra("intent_key_str_user_id",
					msgObj.getComment_user_id());
			intent.putExtra("intent_key_str_my_user_id",
					msgObj.getOri_comment_user_id());
			intent.putExtra("intent_key_str_nick_name",
					msgObj.getComment_user_nick_name());

			context.startActivity(intent);
		}

			break;
		// The article icon opens the article author's profile instead.
		case R.id.arti_content_article_icon:
			intent = new Intent();
			intent.setClass(context, OtherHomePageActivity.class);
			intent.putExtra("intent_key_str_user_id",
					msgObj.getArticle_user_id());
			intent.putExtra("intent_key_str_my_user_id",
					msgObj.getOri_comment_user_id());
			intent.putExtra("intent_key_str_nick_name",
					msgObj.getArticle_user_nick());
			context.startActivity(intent);
			break;
		case R.id.arti_right_button:
			// Recorded before launching so onActivityResult can tell which message the reply
			// belongs to.
			selectedMsgObj = msgObj;
			openCommentActivity(msg);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only resultCode 1 with data is handled: forum replies (1112) and news replies (1113).
		// selectedMsgObj holds the message whose reply button was tapped last.
		if (intent != null && resultCode == 1) {
			String commentMsg = intent
					.getStringExtra("commentMsg");

			CommentDialogHelper commentHelper = new CommentDialogHelper();
			if (requestCode == 1112) {
				commentHelper.sendFourmComment((Activity) context,
						toForumEntity(selectedMsgObj),
						toComment(selectedMsgObj), commentMsg, null);
			} else if (requestCode == 1113) {
				commentHelper.sendNewsComment((Activity) context,
						toNewsEntity(selectedMsgObj),
						toComment(selectedMsgObj), commentMsg, null);
			}
		}
	}

	/**
	 * Builds a NewsEntity that carries only the article tid, for sendNewsComment.
	 */
	private NewsEntity toNewsEntity(PushMsgObj source) {
		NewsEntity to = new NewsEntity();
		to.setId(source.getArticle_tid());
		return to;
	}

	/**
	 * The forum counterpart carries the title, fid and tid of the article.
	 */
	private ForumEntity toForumEntity(PushMsgObj source) {
		ForumEntity to = new ForumEntity();
		to.setTitle(source.getArticle_title());
		to.setFid(source.getArticle_fid());
		to.setTid(source.getArticle_tid());
		return to;
	}

	/**
	 * Carries only the comment id of the message being replied to.
	 */
	private Comment toComment(PushMsgObj source) {
		Comment to = new Comment();
		to.setCommentId(source.getComment_content_id());
		return to;
	}

}
