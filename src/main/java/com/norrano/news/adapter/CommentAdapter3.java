/*
 * Binds a list of Comment objects into rows: a featured section first, then an all-comments
 * section, each row showing avatar, name, floor, nested replies, time and laud count. Tapping a
 * row's reply area opens one shared PopupWindow menu, built on first use. Its reply, laud, report
 * and copy items act on the comment stored in selectedComment when the menu opened. Lauding
 * updates the row at once and sends a GET request whose callback records the id in a local table.
 * Reporting first checks the local report table, then sends its own request. The context must be
 * an Activity for the reply paths, because they cast it.
 */
package com.norrano.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.news.OtherHomePageActivity;
import com.norrano.news.R;
import com.norrano.news.SendCommentActivity;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseListAdapter;
import com.norrano.news.bean.Comment;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.config.AppUtils;
import com.norrano.news.config.ImageOptions;
import com.norrano.news.db.DatabaseConfig;
import com.norrano.news.db.DbManager;
import com.norrano.news.utils.CommentDialogHelper;
import com.norrano.news.utils.DialogUtils2;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ScreenUtils;
import com.norrano.news.utils.ToastUtils;

import java.util.List;

public class CommentAdapter3 extends BaseListAdapter<Comment> implements
        View.OnClickListener {

    // 精彩评论的个数
    public int featuredCount;
    /**
     * Read only when a new row view is inflated: while true, new rows get no click listener on
     * their reply area, so the menu cannot be opened from them.
     */
    public boolean readOnly;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions imageOptions;

    /**
     * Recomputed for every bound row in creatView, so it holds only the most recent row's decision
     * and is not per-row state.
     */
    public boolean hideDivider;

    // 当前弹出菜单对应的评论,提交回复时使用
    private Comment selectedComment;
    /**
     * Stays null until showPopup first runs and calls initPopupMenu.
     */
    private PopupWindow popupWindow;
    /**
     * showPopup shows this panel when the tapped row sits in the top third of the screen and
     * otherPanel otherwise.
     */
    private View replyPanel;
    private View otherPanel;
    /**
     * Measured once, right after the popup is created, and used by showPopup to centre the menu
     * and compute its vertical offset.
     */
    private int popupWidth;
    private int popupHeight;

    /**
     * Laud view of the row whose menu was last opened, read from the reply area's R.id.middle tag.
     * The menu's laud item clicks it so the same path as a direct tap runs.
     */
    private View pendingView;

    /**
     * Created on the first sendNewsReply and reused after that; closeCommentDialog does nothing
     * before then.
     */
    private CommentDialogHelper commentSender;
    private Drawable upDrawable;
    private Drawable laudDrawable;
    /**
     * Format template with a single %d, which laudComment fills with the comment id.
     */
    private String laudUrl;
    private Handler handler;
    /**
     * Package-private so CommentLaudCallback2 inserts into the same table that creatView queries
     * through hasCommentLaud.
     */
    String tableName;

    public CommentAdapter3(List<Comment> list, Context context, Handler handler) {
        super(list, context);
        imageOptions = ImageOptions.getListOptionsComment();
        upDrawable = AppApplication.getApp().getResources()
                .getDrawable(R.drawable.ic_assist_up);
        // setCompoundDrawables draws a drawable at its own bounds, so both icons get their minimum
        // size here; without bounds they would draw at zero size.
        upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(),
                upDrawable.getMinimumHeight());
        laudDrawable = AppApplication.getApp().getResources()
                .getDrawable(R.drawable.ic_assist_comment_laud_blue);
        laudDrawable.setBounds(0, 0, laudDrawable.getMinimumWidth(),
                laudDrawable.getMinimumHeight());
        laudUrl = "http://api.comments.example/api/app/reply_laud.php?fid=%d&plat=android&proct=tiantiantansuo_app&apiCode=1";
        this.handler = handler;
        tableName = DatabaseConfig.newsCommentLaudTable;
    }

    /**
     * Inflates the menu layout and routes all four items to this adapter's onClick. It also keeps
     * the two panels that showPopup toggles, so it must run before those fields are used.
     */
    private void initPopupMenu() {
        View contentView = inflater.inflate(R.layout.comment_menu, null);

        View replayItem = contentView.findViewById(R.id.menu_comment_replay);
        View liudItem = contentView.findViewById(R.id.menu_comment_laud);
        View reportItem = contentView.findViewById(R.id.menu_comment_report);
        View copyItem = contentView.findViewById(R.id.menu_comment_copy);
        replyPanel = contentView.findViewById(R.id.panel_comment_reply);
        otherPanel = contentView.findViewById(R.id.panel_comment_other);
        replayItem.setOnClickListener(this);
        liudItem.setOnClickListener(this);
        reportItem.setOnClickListener(this);
        copyItem.setOnClickListener(this);
        // 从透明PopupWindow外部点击来让它消失
        popupWindow = new PopupWindow(contentView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Focusable lets the popup take key events such as Back while it is showing.
        popupWindow.setFocusable(true);

        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);

    }

    /**
     * Listeners and the holder are set up only when a row is first inflated. Recycled rows keep
     * them and are only rebound below.
     */
    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder3 holder;
        if (convertView == null) {
            holder = new CommentViewHolder3(this);
            convertView = inflater.inflate(R.layout.comment_detail_item, null);
            ViewUtils.inject(holder, convertView);
            holder.laudView.setOnClickListener(this);
            // readOnly is checked here only, so changing it later does not affect rows already
            // inflated.
            if (!readOnly) {
                holder.replyLayout.setOnClickListener(this);
            }
            holder.contentText.setBackgroundResource(R.color.transparent);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder3) convertView.getTag();
        }

        // 显示“全部评论”/“精彩评论”
        if (position == list.size() - 1 && list.get(position).getCommentId() == 0) {
            holder.titleView.setVisibility(View.GONE);
            holder.replyLayout.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.replyLayout.setVisibility(View.VISIBLE);

            // With featuredCount 3, row 0 gets the featured title, rows 1 and 2 get none, and row
            // 3 gets the all-comments title. Row 2 hides its divider because 2 + 1 == 3. With
            // featuredCount 1, row 0 hides it through the first branch. With featuredCount 0, row
            // 0 falls to the second branch and shows the all-comments title.
            if (position == 0 && featuredCount > 0) {
                holder.titleView.setText("精彩评论");
                holder.titleView.setVisibility(View.VISIBLE);
                hideDivider = featuredCount == 1;
            } else if (position == featuredCount) {
                holder.titleView.setText("全部评论");
                holder.titleView.setVisibility(View.VISIBLE);
                hideDivider = false;
            } else {
                holder.titleView.setVisibility(View.GONE);
                if (position + 1 == featuredCount) {
                    hideDivider = true;
                } else {
                    hideDivider = false;
                }
            }
            // 最后一条精彩不显示灰色分割线
            if (hideDivider) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            // 显示评论框
            Comment model = list.get(position);
            // showPopup reads this tag back as selectedComment when the menu opens.
            holder.replyLayout.setTag(model);
            imageLoader.displayImage(model.getUserImg(), holder.avatar,
                    imageOptions);
            holder.userName.setText(model.getUserName());

            // Floors appear only in the all-comments part. If featuredCount were negative, the
            // second test fails and no row shows a floor.
            if (position >= featuredCount && featuredCount >= 0) {
                holder.floorView.setText(model.getLoushu() + "楼");
                holder.floorView.setVisibility(View.VISIBLE);
            } else {
                holder.floorView.setText("");
                holder.floorView.setVisibility(View.GONE);
            }

            List<Comment> replylist = list.get(position).getReplys();

            if (replylist != null && replylist.size() != 0) {
                String contenttxt = "";
                Comment replymodel;

                // Each reply adds "name floor#:" on one line and its content on the next, with a
                // newline between replies, so two single-line replies produce four lines.
                for (int i = 0; i < replylist.size(); i++) {
                    replymodel = replylist.get(i);
                    if (i != 0)
                        contenttxt = contenttxt + "\n";
                    contenttxt = contenttxt + replymodel.getUserName()
                            + " " + replymodel.getLoushu()
                            + "#:\n"
                            + replymodel.getContent();
                }

                if (!"".equals(contenttxt)) {
                    holder.replyText.setPicText(contenttxt);
                    holder.replyText.setVisibility(View.VISIBLE);
                } else {
                    holder.replyText.setVisibility(View.GONE);
                }
            } else {
                holder.replyText.setVisibility(View.GONE);
            }

            holder.contentText.setPicText(model.getContent());
            // 回复时间
            holder.publishTime.setText(model.getPublishTime());
            // 顶

            holder.laudView.setText(model.getLaud());

            // The local laud table picks the icon. A lauded comment gets upDrawable and tag true;
            // otherwise laudDrawable, tag false and the Comment under R.id.middle, which
            // laudComment reads.
            if (DbManager.getInstance().hasCommentLaud(context,
                    model.getCommentId(), this.tableName)) {
                holder.laudView.setCompoundDrawables(upDrawable, null, null, null);
                holder.laudView.setTag(true);
            } else {
                holder.laudView.setCompoundDrawables(laudDrawable, null, null,
                        null);
                holder.laudView.setTag(false);
                holder.laudView.setTag(R.id.middle, model);
            }

            // Gives the reply area a link to this row's laud view, which showPopup stores as
            // pendingView.
            holder.replyLayout.setTag(R.id.middle, holder.laudView);
        }
        return convertView;
    }

    /**
     * One listener serves the menu items, every row's reply area and the laud views, dispatching
     * on view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_comment_replay:
                popupWindow.dismiss();
                startReplyActivity();
                break;

            case R.id.menu_comment_laud:
                popupWindow.dismiss();
                // Clicking the stored laud view sends the menu action through laudComment with
                // that row's tags; with no stored view a failure toast is shown.
                if (pendingView != null) {
                    pendingView.performClick();
                } else {
                    ToastUtils.showText(AppApplication.getApp().getString(
                            R.string.get_laud_failed));
                }
                break;
            case R.id.menu_comment_report:
                popupWindow.dismiss();
                reportComment();
                break;

            // Copying leaves the popup open, unlike the other menu items, which dismiss it first.
            case R.id.menu_comment_copy:
                copyComment();
                break;
            // 调出菜单
            case R.id.comment_reply_layout:
                showPopup(v);
                break;

            // Expects the Boolean tag and the R.id.middle Comment tag that creatView puts on the
            // laud view.
            case R.id.comment_name:
                laudComment(v);
                break;
        }
    }


    /**
     * Builds the popup on first use, then anchors it to the tapped reply area. The comment is
     * remembered only when the popup is not already showing.
     */
    private void showPopup(View v) {
        if (popupWindow == null) {
            initPopupMenu();
            popupWidth = ScreenUtils.getViewW(popupWindow
                    .getContentView());
            popupHeight = ScreenUtils.getViewH(popupWindow
                    .getContentView());
        }

        pendingView = (View) v.getTag(R.id.middle);

        if (!popupWindow.isShowing()) {
            selectedComment = (Comment) v.getTag();
            int[] viewLocation = new int[2];
            v.getLocationOnScreen(viewLocation);
            // Half the free horizontal space, applied from the anchor's left edge: a 1080 px
            // screen and a 400 px popup give 340.
            int xoff = (ScreenUtils.getWidthPixels() - popupWidth) / 2;
            int yoff = 0;

            // Example: on a 1920 px tall screen the limit is 640, so a row at y = 500 lifts the
            // menu by half its height and shows the reply panel. A lower row lifts it by the row
            // height plus half the popup, less the reply panel's height, and shows the other
            // panel.
            if (viewLocation[1] <= (ScreenUtils.getHeightPixels() * 1) / 3) {
                yoff = -popupHeight / 2;
                replyPanel.setVisibility(View.VISIBLE);
                otherPanel.setVisibility(View.GONE);
            } else {
                yoff = -(v.getHeight() + popupHeight / 2)
                        + ScreenUtils.getViewH(replyPanel);
                replyPanel.setVisibility(View.GONE);
                otherPanel.setVisibility(View.VISIBLE);
            }

            popupWindow.showAsDropDown(v, xoff, yoff);
        }
    }


    /**
     * 发表评论
     */
    public void sendNewsReply(String strinput, NewsEntity newsEntity) {
        // The target comment is selectedComment, which stays null until a row's menu has been
        // opened.
        if (commentSender == null) {
            commentSender = new CommentDialogHelper();
        }
        commentSender.sendNewsComment((Activity) context, newsEntity,
                selectedComment, strinput, handler);
    }

    /**
     * Does nothing when no menu has been opened; the result comes back to the Activity under
     * request code 2.
     */
    private void startReplyActivity() {
        if (selectedComment != null) {
            Intent intent = new Intent(context, SendCommentActivity.class);
            // 1 回复评论
            intent.putExtra("comtType", "1");
            // 发回复评论
            intent.putExtra("showMesg", "回复" + selectedComment.getUserName()
                    + "的评论");
            // Embedding the comment id gives each replied-to comment its own key.
            intent.putExtra("saveKey", "replyNews_" + selectedComment.getCommentId());
            ((Activity) context).startActivityForResult(intent, 2);
            ((Activity) context).overridePendingTransition(R.anim.dialog_enter, 0);
        }
    }

    /**
     * Puts the comment at position 0 and redraws; featuredCount is not changed here.
     */
    public void addComment(Comment comment) {
        list.add(0, comment);
        notifyDataSetChanged();
    }


    /**
     * Uses the row's tag to decide: true only toasts. Otherwise the icon and count change at once,
     * e.g. "12" becomes "13", and the tag is set to true before the request, so a second tap only
     * toasts. The Comment's own laud field changes only in the callback.
     */
    private void laudComment(View v) {
        boolean laudFlag = Boolean.valueOf(v.getTag().toString());

        if (laudFlag == true) {
            ToastUtils.makeText("您已经顶过");
        } else {
            Comment reply = (Comment) v.getTag(R.id.middle);
            TextView nameView = (TextView) v;
            nameView.setCompoundDrawables(upDrawable, null, null, null);
            nameView.setText(""
                    + (Integer.valueOf(nameView.getText().toString()) + 1));
            v.setTag(true);
            String url = String.format(laudUrl, reply.getCommentId());
            HttpHelper.getHttputils().send(HttpMethod.GET, url,
                    new CommentLaudCallback2(this, reply));
        }
    }

    public void closeCommentDialog() {
        if (commentSender != null) {
            commentSender.dismissDialog();
        }
    }


    /**
     * Reads already reported ids from the local report table and sends the report request only for
     * an id not found there. If the query throws, the list stays null and the request is still
     * sent.
     */
    private void reportComment() {
        if (selectedComment == null) {
            ToastUtils.makeText("举报失败,请稍后重试");
        } else {
            String commentId = "" + selectedComment.getCommentId();
            // 判断是否已经举报过
            String sql = "select * from " + DatabaseConfig.reportTable;
            List<String> reportCommentids = null;
            try {
                reportCommentids = DbManager.getInstance()
                        .getSeeNews(sql, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DialogUtils2.dismissDialog();
            if (reportCommentids == null
                    || !reportCommentids.contains(commentId)) {
                String url = "http://api.comments.example/api/app/tip_off.php?plat=android&proct=tiantiantansuo_app&apiCode=1&fid="
                        + commentId;
                HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, url,
                        new CommentReportCallback(this, commentId));
            } else {
                ToastUtils.makeText("您已经举报过该评论了");
            }
        }
    }

    /**
     * Opens the profile of the Comment stored in the view's tag. It returns early when there is no
     * tag or the user id is empty. When logged out, or if the own id is null, it passes an empty
     * string as the viewer's id.
     */
    public void user_page(View view) {
        Comment model = (Comment) view.getTag();
        if (model == null || TextUtils.isEmpty(model.getUserId())) {
            return;
        }
        String userID = null;
        if (AppApplication.getApp().isLogin()) {
            userID = AppApplication.getApp().getUserInfo().getId();
        }
        if (userID == null) {
            userID = "";
        }
        Intent i = new Intent();
        i.setClass(view.getContext(), OtherHomePageActivity.class);
        i.putExtra("intent_key_str_user_id", model.getUserId());
        i.putExtra("intent_key_str_my_user_id", userID);
        // The nickname extra is added only when a name is present.
        if (!TextUtils.isEmpty(model.getUserName())) {
            i.putExtra("intent_key_str_nick_name", model.getUserName());
        }

        view.getContext().startActivity(i);
    }

    /**
     * 复制评论
     */
    private void copyComment() {
        // Does nothing when no menu has been opened; an empty comment text produces a failure
        // toast instead of a copy.
        if (selectedComment != null) {
            String copyContent = selectedComment.getContent();

            if (!TextUtils.isEmpty(copyContent)) {
                AppUtils.copy(copyContent, context);
                ToastUtils.makeText("已复制");
            } else {
                ToastUtils.makeText("复制失败");
            }
        }
    }

}
