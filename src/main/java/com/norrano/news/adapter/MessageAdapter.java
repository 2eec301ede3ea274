/*
 * Lists push messages, each row showing the liker's rank name and level badge plus two images.
 * Rows are reused through a NewsViewHolder3 kept in the view tag. The adapter is the one click
 * listener for every row's picture, avatar, container and footer, so onClick tells them apart only
 * by view id and never knows the row. Both images load the user read in the constructor.
 */
package com.norrano.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.news.LoginActivity;
import com.norrano.news.OtherHomePageActivity;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseListAdapter;
import com.norrano.news.bean.PushMsg;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.config.AppConfig;
import com.norrano.news.config.ImageOptions;
import com.norrano.news.utils.ScreenUtils;
import com.norrano.news.utils.ToastUtils;

import java.util.List;

/**
 * 消息列表
 */
public class MessageAdapter extends BaseListAdapter<PushMsg> implements OnClickListener {
	/** 图片加载器 */
	private ImageLoader imageLoader;
	/** 图片加载器配置项 */
	private DisplayImageOptions displayOptions;
	/** 登录成功的用户信息 */
	private UserInfo currentUser;

	public MessageAdapter(List<PushMsg> list, Context context) {
		super(list, context);
		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageOptions.getListOptionsComment();
		// Read once, so rows keep the user who was logged in when the adapter was built.
		currentUser = AppApplication.getApp().getUserInfo();
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		NewsViewHolder3 holder = null; // 初化始一个view的Holder
		if (convertView == null) { // 为空时初始化要显示的view
			holder = new NewsViewHolder3(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message_lst2, null);
			holder.container = (LinearLayout) convertView.findViewById(R.id.container);
			holder.likeView = (TextView) convertView.findViewById(R.id.likecount_text);
			holder.badgeView = (ImageView) convertView.findViewById(R.id.badge_img);

			holder.footer = (RelativeLayout) convertView.findViewById(R.id.footer_lay);

			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_img);
			holder.pictureView = (ImageView) convertView.findViewById(R.id.citypic_img);

			holder.titleView = (TextView) convertView.findViewById(R.id.title_text);
			holder.authorView = (TextView) convertView.findViewById(R.id.author_text);
			holder.timeView = (TextView) convertView.findViewById(R.id.time_text);
			holder.countView = (TextView) convertView.findViewById(R.id.citycount_text);
			holder.commentView = (TextView) convertView.findViewById(R.id.comment_text);

			// Runs only on first inflation, so recycled rows keep whatever ScreenUtils applied.
			ScreenUtils.changeVWH(holder.avatarView, 70);
			ScreenUtils.changeVWH(holder.pictureView, 150);

			// One shared listener serves all rows, so a click carries no position.
			holder.pictureView.setOnClickListener(this);
			holder.avatarView.setOnClickListener(this);
			holder.container.setOnClickListener(this);
			holder.footer.setOnClickListener(this);

			convertView.setTag(holder); // 放入相应的View，以便更新
		} else {
			holder = (NewsViewHolder3) convertView.getTag();
		}

		// 更新Item
		int rank = list.get(position).getPush_msg_obj().getZan_user_rank() - 1;
		holder.likeView.setText(AppConfig.cityNames[rank]);
		holder.badgeView.setImageResource(AppConfig.levelIconIds[rank]);

		// Both image views load the same user image with the comment-list options.
		imageLoader.displayImage(currentUser.getUserImg(), holder.avatarView, displayOptions);
		imageLoader.displayImage(currentUser.getUserImg(), holder.pictureView, displayOptions);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Each case builds its own intent; the footer and default cases leave it null.
		Intent intent = null;
		switch (v.getId()) {
		// Opens OtherHomePageActivity without a user id extra.
		case R.id.avatar_img: { // 消息的头像
			ToastUtils.makeText("跳转到点赞者的个人主页");
			intent = new Intent();
			intent.setClass(v.getContext(), OtherHomePageActivity.class);
			v.getContext().startActivity(intent);
			break;
		}

		// Opens the current user's page when logged in with a non-empty id, otherwise the login
		// screen.
		case R.id.container: { // 跳转到自己的页面
			ToastUtils.makeText("跳转到自己页面");
			String Userid = null;

			// Userid stays null when logged out, and TextUtils.isEmpty treats null as empty,
			// sending the click to login.
			if (AppApplication.getApp().isLogin()) {
				Userid = AppApplication.getApp().getUserInfo().getId();
			}

			if (!TextUtils.isEmpty(Userid)) {
				ToastUtils.makeText("跳转到自己页面");
				intent = new Intent();
				intent.setClass(v.getContext(), OtherHomePageActivity.class);
				intent.putExtra("intent_key_str_user_id", Userid);
				v.getContext().startActivity(intent);
			} else {
				intent = new Intent(v.getContext(), LoginActivity.class);// 未登录跳转到登录界面
				v.getContext().startActivity(intent);
			}

			break;

		}
		// Uses the same routing as the container case.
		case R.id.citypic_img: { // 图片跳转到用户自己的主页
			ToastUtils.makeText("到用户自己的主页");

			String Userid = null;
			if (AppApplication.getApp().isLogin()) {
				Userid = AppApplication.getApp().getUserInfo().getId();
			}

			if (!TextUtils.isEmpty(Userid)) {
				ToastUtils.makeText("跳转到自己页面");
				intent = new Intent();
				intent.setClass(v.getContext(), OtherHomePageActivity.class);
				intent.putExtra("intent_key_str_user_id", Userid);
				v.getContext().startActivity(intent);
			} else {
				intent = new Intent(v.getContext(), LoginActivity.class);// 未登录跳转到登录界面
				v.getContext().startActivity(intent);
			}

			break;

		}
		// Only shows a toast; no screen opens.
		case R.id.footer_lay:

			ToastUtils.makeText("跳转文章详情页面");

			break;

		default:
			break;
		}

	}
}
