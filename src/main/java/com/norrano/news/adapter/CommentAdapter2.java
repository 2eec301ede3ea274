/*
 * Binds forum comments into list rows and drives a per-row action popup for replying, lauding,
 * reporting and copying. creatView fills each row from a Comment and tags views with the comment
 * or a laud flag, so onClick can route taps. An empty list is shown as one placeholder row. Laud
 * and report requests go out over HTTP; LaudCommentCallback and ReportCommentCallback record
 * successes in local tables that creatView and reportComment read back. The popup actions work on
 * selectedComment, which showPopup sets from the tapped user row, so showPopup must run before any
 * reply, report or copy action.
 */
package com.norrano.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.database.DatabaseUtils;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.news.OtherHomePageActivity;
import com.norrano.news.R;
import com.norrano.news.SendCommentActivity;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseListAdapter;
import com.norrano.news.bean.Comment;
import com.norrano.news.bean.ForumEntity;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.config.AppConfig;
import com.norrano.news.config.AppUtils;
import com.norrano.news.config.ImageOptions;
import com.norrano.news.db.DatabaseConfig;
import com.norrano.news.db.DbManager;
import com.norrano.news.utils.CommentDialogHelper;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ScreenUtils;
import com.norrano.news.utils.ToastUtils;
import com.norrano.news.view.CircleImageView;
import com.norrano.news.view.MyBiaoQinTextView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class CommentAdapter2 extends BaseListAdapter<Comment> implements
		View.OnClickListener {
	private ImageLoader imageLoader;
	/**
	 * Read only when a row view is first inflated, so changing it later affects only rows inflated
	 * afterwards.
	 */
	public boolean showReplyButton;
	private DisplayImageOptions imageOptions;
	private CommentDialogHelper dialogHelper;
	private Handler handler;
	private Drawable laudDrawable;
	private Drawable unlaudDrawable;
	/**
	 * Index of the row treated as the host floor; it decides which rows get a floor label and
	 * which show a floor number. A negative value hides both.
	 */
	public int hostFloor;
	/**
	 * Compared with each comment's user id so the laud area shows only on this user's own
	 * comments; it must be non-null because creatView calls equals on it.
	 */
	private String userId;

	private PopupWindow popupWindow;
	private PullToRefreshListView listView;
	private int popupWidth;
	private int popupHeight;
	/**
	 * Laud-count view of the row whose popup was last opened; the popup's laud item clicks it, so
	 * both paths share laudComment's once-only check.
	 */
	private View replyView;
	private View popupUpArea;
	private View popupDownArea;
	/**
	 * Comment behind the last opened popup; reply, report, copy and sendForumReply all act on it.
	 */
	private Comment selectedComment;

	/**
	 * Package-private so LaudCommentCallback can insert into the same table that creatView checks.
	 */
	String laudTable;

	public CommentAdapter2(List<Comment> list, Context context, Handler handler,
			String userId, PullToRefreshListView listView) {
		super(list, context);
		imageLoader = ImageLoader.getInstance();
		showReplyButton = true;
		imageOptions = ImageOptions.getListOptionsComment();
		laudDrawable = AppApplication.getApp().getResources()
				.getDrawable(R.drawable.reply_laud);
		// setCompoundDrawables draws a drawable at its own bounds, so the bounds are set to the
		// minimum size here; without them the icons would have zero size.
		laudDrawable.setBounds(0, 0, laudDrawable.getMinimumWidth(),
				laudDrawable.getMinimumHeight());
		unlaudDrawable = AppApplication.getApp().getResources()
				.getDrawable(R.drawable.reply_unlaud);
		unlaudDrawable.setBounds(0, 0, unlaudDrawable.getMinimumWidth(),
				unlaudDrawable.getMinimumHeight());
		this.handler = handler;
		laudTable = DatabaseConfig.TABLE_LAUD_COMMENT;
		this.userId = userId;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		if (list == null) {
			list = new ArrayList<Comment>();
		}

		// 列表为空时放入一个null占位，用于显示空布局
		if (list.size() == 0) {
			// The null is stored in the shared list itself, so it stays at position 0 and keeps
			// rendering the empty layout until it is removed from the list.
			list.add(null);
		}

		// After the steps above the list is never null or empty, so this returns at least 1.
		return list == null || list.isEmpty() ? 0 : list.size();
	}

	/**
	 * Built lazily by showPopup on first use. All four action areas route to onClick, and the up
	 * and down areas are toggled on each show to suit the popup's placement.
	 */
	private void initPopupWindow() {
		View popupView = inflater.inflate(R.layout.item_popupwindow, null);
		View replyArea = popupView.findViewById(R.id.reply_area);
		View laudArea = popupView.findViewById(R.id.laud_comment);
		View reportArea = popupView.findViewById(R.id.report_comment);
		View copyArea = popupView.findViewById(R.id.copy_comment);
		popupUpArea = popupView.findViewById(R.id.popup_up_area);
		popupDownArea = popupView.findViewById(R.id.popup_down_area);

		replyArea.setOnClickListener(this);
		laudArea.setOnClickListener(this);
		reportArea.setOnClickListener(this);
		copyArea.setOnClickListener(this);

		popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		// A non-null background together with outside-touchable lets taps outside the popup
		// dismiss it; focusable lets it take the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.popwin_anim);

	}

	@SuppressWarnings("deprecation")
	@Override
	public View creatView(int position, View view, ViewGroup parent) {
		CommentViewHolder2 holder = null;
		// Rows are recycled: views are looked up and listeners attached only when a new row is
		// inflated, and the holder is stored as the view's tag for reuse.
		if (view == null) {
			holder = new CommentViewHolder2(this);
			view = inflater.inflate(R.layout.item_news_comment, null);
			holder.emptyLayout = view.findViewById(R.id.comment_empty_layout);
			holder.contentLayout = view.findViewById(R.id.comment_content_layout);
			holder.userLayout = view.findViewById(R.id.user_layout);
			holder.avatar = (CircleImageView) view.findViewById(R.id.avatar);
			holder.nameView = (TextView) view.findViewById(R.id.name);
			holder.laudArea = view.findViewById(R.id.comment_laud_area);
			holder.floorView = (TextView) view.findViewById(R.id.louzhu_comment);
			holder.laudCountView = (TextView) view.findViewById(R.id.laud);
			holder.publishTimeView = (TextView) view.findViewById(R.id.publish_time);
			holder.levelIcon = (ImageView) view.findViewById(R.id.level_icon);
			holder.militaryRankView = (TextView) view.findViewById(R.id.militaryrank_view);
			holder.replyArea = view.findViewById(R.id.comment_reply_layout);
			holder.replyContentView = (MyBiaoQinTextView) view.findViewById(R.id.reply_content);
			holder.contentView = (MyBiaoQinTextView) view.findViewById(R.id.content);
			holder.floorLabel = (TextView) view.findViewById(R.id.floor_label);
			// All these taps go to this adapter's onClick, which tells them apart by view id and
			// reads the comment from the view's tag.
			holder.laudCountView.setOnClickListener(this);
			holder.replyContentView.setOnClickListener(this);
			holder.avatar.setOnClickListener(this);
			holder.nameView.setOnClickListener(this);
			if (showReplyButton) {
				holder.userLayout.setOnClickListener(this);
			}
			holder.contentView.setBackgroundResource(R.color.comment_content_bg);
			view.setTag(holder);
		} else {
			holder = (CommentViewHolder2) view.getTag();
		}

		// With hostFloor 1, row 0 gets the topic-master label, row 1 the floor label and other
		// rows none; with hostFloor 0, row 0 gets the floor label.
		if (position == 0 && hostFloor > 0) {
			holder.floorLabel.setText(context.getResources().getString(
					R.string.floor_label_topic_master));
			holder.floorLabel.setVisibility(View.VISIBLE);
		} else {
			if (position == hostFloor) {
				holder.floorLabel.setText(context.getResources().getString(
						R.string.floor_label));
				holder.floorLabel.setVisibility(View.VISIBLE);
			} else {
				holder.floorLabel.setVisibility(View.GONE);
			}
		}

		// A null entry is getCount's placeholder and shows only the empty layout; the floor label
		// above was already set for it.
		Comment forumComment = list.get(position);
		if (forumComment == null) {
			holder.emptyLayout.setVisibility(View.VISIBLE);
			holder.contentLayout.setVisibility(View.GONE);
			return view;
		} else {
			holder.emptyLayout.setVisibility(View.GONE);
			holder.contentLayout.setVisibility(View.VISIBLE);
		}

		imageLoader.displayImage(forumComment.getUserImg(), holder.avatar, imageOptions);
		try {
			// Level is 1-based: "1" selects levelIconIds[0]. A non-numeric level, 0 or an
			// over-large level is caught and leaves the icon unchanged.
			holder.levelIcon.setImageResource(AppConfig.levelIconIds[Integer.valueOf(forumComment.getLevel()) - 1]);
		} catch (NumberFormatException | IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		// Each clickable view carries its comment, so onClick and showPopup can recover it without
		// a position lookup.
		holder.replyContentView.setTag(forumComment);
		holder.userLayout.setTag(forumComment);
		holder.nameView.setTag(forumComment);
		holder.avatar.setTag(forumComment);
		holder.nameView.setText(forumComment.getUserName());
		holder.militaryRankView.setText(forumComment.getMilitaryRank());
		if (userId.equals(forumComment.getUserId())) {
			holder.laudArea.setVisibility(View.VISIBLE);
		} else {
			holder.laudArea.setVisibility(View.GONE);
		}
		// With hostFloor 1, row 0 hides the floor number and rows 1 onward show the comment's
		// floor with its suffix.
		if (position >= hostFloor && hostFloor >= 0) {
			holder.floorView.setText(forumComment.getLoushu() + "楼");
			holder.floorView.setVisibility(View.VISIBLE);
		} else {
			holder.floorView.setText("");
			holder.floorView.setVisibility(View.GONE);
		}

		holder.publishTimeView.setText(forumComment.getPublishTime());
		holder.laudCountView.setText(forumComment.getLaud());
		List<Comment> commentReplies = forumComment.getReplys();
		if (commentReplies != null && commentReplies.size() != 0) {
			// Each reply becomes "name floor#:" with its content on the next line, and replies are
			// joined by newlines. For example, replies A at floor 3 saying "hi" and B at floor 5
			// saying "ok" give "A 3#:\nhi\nB 5#:\nok".
			String reply = "";
			for (int i = 0; i < commentReplies.size(); i++) {
				Comment replyComment = commentReplies.get(i);
				if (i != 0) {
					reply = reply + "\n";
				}
				reply = reply + replyComment.getUserName() + " "
						+ replyComment.getLoushu() + "#:\n"
						+ replyComment.getContent();
			}
			if (!"".equals(reply)) {
				holder.replyContentView.setPicText(reply);
				holder.replyContentView.setVisibility(View.VISIBLE);
			} else {
				holder.replyContentView.setVisibility(View.GONE);
			}
		} else {
			holder.replyContentView.setVisibility(View.GONE);
		}

		holder.contentView.setPicText(forumComment.getContent());
		// The laud icon and Boolean tag come from the local laud table, not from the comment, so a
		// laud lasts across rebinds only after LaudCommentCallback has stored it. The comment goes
		// into tag_extra only when the row is not yet lauded, which is the only case in which
		// laudComment reads it.
		if (DbManager.getInstance().hasCommentLaud(context, forumComment.getCommentId(), laudTable)) {
			holder.laudCountView.setCompoundDrawables(laudDrawable, null, null, null);
			holder.laudCountView.setTag(Boolean.valueOf(true));
		} else {
			holder.laudCountView.setCompoundDrawables(unlaudDrawable, null, null, null);
			holder.laudCountView.setTag(Boolean.valueOf(false));
			holder.laudCountView.setTag(R.id.tag_extra, forumComment);
		}

		// The user row carries its laud-count view so showPopup can hand it to the popup's laud
		// action.
		holder.userLayout.setTag(R.id.tag_extra, holder.laudCountView);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avatar:
		case R.id.name: {
			final Comment c = (Comment) v.getTag();
			// Opens the commenter's home page. The viewer's own id is sent as an empty string when
			// not logged in or when the stored user has no id; taps on comments without a user id
			// do nothing.
			if (c != null && !TextUtils.isEmpty(c.getUserId())) {
				String myUserId = "";
				if (AppApplication.getApp().isLogin()) {
					UserInfo user = AppApplication.getApp().getUserInfo();
					if (user.getId() != null) {
						myUserId = user.getId();
					}
				}
				Intent intent = new Intent();
				intent.setClass(v.getContext(), OtherHomePageActivity.class);
				intent.putExtra("intent_key_str_user_id", c.getUserId());
				intent.putExtra("intent_key_str_my_user_id", myUserId);
				if (!TextUtils.isEmpty(c.getUserName())) {
					intent.putExtra("intent_key_str_nick_name",
							c.getUserName());
				}
				v.getContext().startActivity(intent);
			}
			break;
		}
		case R.id.user_layout:
			showPopup(v);
			break;
		case R.id.laud: {
			laudComment(v);
			break;
		}
		case R.id.reply_area: {
			// The popup actions dismiss the popup before acting.
			popupWindow.dismiss();
			replyComment();
			break;
		}
		case R.id.laud_comment: {
			popupWindow.dismiss();
			if (replyView != null) {
				// Clicking the row's laud-count view re-enters onClick as R.id.laud, so the popup
				// and a direct tap share the same once-only handling.
				replyView.performClick();
			} else {
				ToastUtils.showText(AppApplication.getApp().getString(R.string.load_error));
			}

			break;
		}
		case R.id.report_comment: {
			popupWindow.dismiss();
			reportComment();
			break;
		}
		case R.id.copy_comment: {
			// Unlike the other popup actions, copy leaves the popup open.
			copyComment();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Checks the local report table for the comment id before posting. If the lookup throws, the
	 * list stays null and the comment counts as not yet reported. ReportCommentCallback writes the
	 * id into that table only after the server reports success.
	 */
	private void reportComment() {
		if (selectedComment == null) {
			ToastUtils.showText("提交失败,请稍后重试");
		} else {
			String commentId =  selectedComment.getCommentId() + "";
			// sqlEscapeString quotes the id as a SQL string literal.
			String selection = "select * from " + DatabaseConfig.TABLE_REPORT_COMMENT + " where _id =" + DatabaseUtils.sqlEscapeString(commentId);
			List<String> list = null;
			try {
				list = DbManager.getInstance().getSeeNews(selection, context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (list != null && list.size() > 0) {
				ToastUtils.makeText("您已经举报过该评论了");
			} else {
				RequestParams params = new RequestParams();
				params.addBodyParameter("commentId", commentId);
				HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST,
						"http://bbs.news-app.example/api/quanzi/reportComment.php", params,
						new ReportCommentCallback(this, commentId));
			}
		}
	}

	private void copyComment() {
		if (selectedComment != null) {
			String content = selectedComment.getContent();
			if (!TextUtils.isEmpty(content)) {
				AppUtils.copy(content, context);
				ToastUtils.makeText("已复制");
			} else {
				ToastUtils.makeText("复制失败");
			}
		}
	}

	/**
	 * Lazily creates the dialog helper and sends the reply against selectedComment; context must
	 * be an Activity because it is cast here.
	 */
	public void sendForumReply(String comentString, ForumEntity f) {
		if (dialogHelper == null) {
			dialogHelper = new CommentDialogHelper();
		}
		dialogHelper.sendFourmComment((Activity) context, f, selectedComment, comentString, handler);
	}

	/**
	 * Starts the compose screen with request code 2, so the result arrives in the hosting
	 * Activity's onActivityResult. The save key is built from the comment id, so id 42 gives
	 * "replyForum_42". Nothing happens without a selected comment.
	 */
	private void replyComment() {
		if (selectedComment != null) {
			Intent intent = new Intent(context, SendCommentActivity.class);
			intent.putExtra("comtType", "2");
			intent.putExtra("showMesg", "回复" + selectedComment.getUserName() + "的评论");
			intent.putExtra("saveKey", "replyForum_" + selectedComment.getCommentId());
			((Activity) context).startActivityForResult(intent, 2);
			((Activity) context).overridePendingTransition(R.anim.enter_bottom, 0);
		}
	}

	private void laudComment(View v) {
		// The tag is the Boolean laud flag set by creatView; once it is true, further taps only
		// show the once-only toast.
		Boolean b = Boolean.valueOf(v.getTag().toString());

		if (b) {
			ToastUtils.makeText(AppApplication.getApp().getString(R.string.laud_only_one_time));
		} else {
			Comment comment = (Comment) v.getTag(R.id.tag_extra);
			// The view is updated before the request: the icon switches and the shown count rises
			// by one, so "7" becomes "8". A non-numeric count shows an error toast, but the laud
			// is still sent.
			TextView tv = (TextView) v;
			tv.setCompoundDrawables(laudDrawable, null, null, null);
			try {
				Integer i = Integer.valueOf(tv.getText().toString());
				i++;
				tv.setText(i + "");
			} catch (NumberFormatException e) {
				e.printStackTrace();
				ToastUtils.showText(AppApplication.getApp().getString(R.string.load_error));
			}
			// Marked lauded before the reply arrives, so repeated taps on this view only toast.
			// The local table is written only on success, so after a failed request the row shows
			// as unlauded again on its next bind.
			v.setTag(Boolean.valueOf(true));

			RequestParams params = new RequestParams();
			params.addBodyParameter("tid", comment.getNewsId());
			params.addBodyParameter("commentId", comment.getCommentId()+"");
			HttpHelper.getHttputils().send(HttpMethod.POST,
					"http://bbs.news-app.example/api/quanzi/reply_laud.php", params,
					new LaudCommentCallback(this, comment));
		}

	}

	/**
	 * Does nothing if sendForumReply was never called.
	 */
	public void closeCommentDialog() {
		if (dialogHelper != null) {
			dialogHelper.dismissDialog();
		}
	}


	/**
	 * Measures the popup once on first show and caches its size. replyView is refreshed on every
	 * call, but selectedComment only when the popup is not already showing.
	 */
	private void showPopup(View v) {
		if (popupWindow == null) {
			initPopupWindow();
			popupWidth = ScreenUtils.getViewW(popupWindow.getContentView());
			popupHeight = ScreenUtils.getViewH(popupWindow.getContentView());
		}
		replyView = (View) v.getTag(R.id.tag_extra);
		if (! popupWindow.isShowing()) {
			selectedComment = (Comment) v.getTag();
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			// x is half the screen width left over by the popup, so a 1080-pixel screen and a
			// 600-pixel popup give 240; it is applied as an offset from the anchor's left edge.
			int x = (ScreenUtils.getWidthPixels() - popupWidth) / 2;
			int y = 0;
			// Anchors in the top third of the screen (up to 640 on a 1920-pixel screen) get the
			// popup below them with the up area shown; lower anchors get it above with the down
			// area shown.
			if (location[1] <= ScreenUtils.getHeightPixels() * 1 / 3) {
				y = - popupHeight / 2;
				popupUpArea.setVisibility(View.VISIBLE);
				popupDownArea.setVisibility(View.GONE);
			} else {
				// For example, anchor height 200, popup height 300 and up-area height 20 give y =
				// -(200 + 150) + 20 = -330, which lifts the popup above the anchor.
				y = - (v.getHeight() + popupHeight / 2) + ScreenUtils.getViewH(popupUpArea);
				popupUpArea.setVisibility(View.GONE);
				popupDownArea.setVisibility(View.VISIBLE);
			}

			popupWindow.showAsDropDown(v, x, y);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
