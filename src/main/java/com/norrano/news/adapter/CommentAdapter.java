/*
 * Turns Comment items into list rows. Each row gets an optional section header for hot or new
 * comments, a floor number, an avatar, a level icon and a laud button, whose state comes from a
 * local database table. Every click goes through the one onClick. A laud sends a GET request that
 * CommentLaudCallback answers. Reply opens a CommentDialogHelper filled with a "回复 floor# user"
 * prefix. A long press opens a report dialog that leads to reportComment and TipOffCallback. A
 * view with id send_comment also lands in onClick and reads extras from the hosting Activity's
 * intent, so the context must be an Activity for reply and send to work.
 */
package com.norrano.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseListAdapter;
import com.norrano.news.bean.Comment;
import com.norrano.news.bean.ForumEntity;
import com.norrano.news.config.AppConfig;
import com.norrano.news.config.ImageOptions;
import com.norrano.news.db.DatabaseConfig;
import com.norrano.news.db.DbManager;
import com.norrano.news.utils.CommentDialogHelper;
import com.norrano.news.utils.DialogUtils2;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ToastUtils;

import java.util.List;

public class CommentAdapter extends BaseListAdapter<Comment> implements
        View.OnClickListener, View.OnLongClickListener {

    /**
     * Shared ImageLoader singleton. It can only display images after
     * AppApplication.initImageLoader has run.
     */
    private ImageLoader imageLoader;

    /**
     * Index of the first "new comment" row; rows before it form the hot section. A value above 0
     * means a hot section exists. At 0, row 0 gets the new-comment title. A negative value hides
     * floor numbers on every row.
     */
    public int highlightPosition;
    /**
     * When false, tapping the whole action layout also opens the reply dialog. It is read only
     * when a row is first inflated, so changing it later affects only new rows.
     */
    public boolean allowReply;

    /**
     * Recomputed for each row in creatView. It is true when the next row starts the new section,
     * which hides this row's bottom divider.
     */
    public boolean isLastBeforeHighlight;
    private CommentDialogHelper commentDialog;
    /**
     * User name of the most recent reply dialog. It decides whether the saved draft "commentMsg"
     * may be restored.
     */
    private String lastReplyUserName;
    private DisplayImageOptions displayOptions;
    /**
     * Comment that the open reply dialog targets. It is set in showReplyDialog and read when
     * send_comment is clicked.
     */
    private Comment selectedComment;
    private Drawable topIcon;
    private Drawable laudIcon;
    private SharedPreferences prefs;
    private String laudUrl;
    private Handler handler;
    String laudTable;

    public CommentAdapter(List<Comment> list, Context context, Handler handler) {
        super(list, context);

        imageLoader = ImageLoader.getInstance();
        displayOptions = ImageOptions.getListOptionsComment();
        lastReplyUserName = "";
        topIcon = AppApplication.getApp().getResources()
                .getDrawable(R.drawable.ic_laud_active);
        // Bounds must be set because setCompoundDrawables draws nothing for a drawable without
        // bounds.
        topIcon.setBounds(0, 0, topIcon.getMinimumWidth(),
                topIcon.getMinimumHeight());
        laudIcon = AppApplication.getApp().getResources()
                .getDrawable(R.drawable.ic_laud);
        laudIcon.setBounds(0, 0, laudIcon.getMinimumWidth(),
                laudIcon.getMinimumHeight());
        // This preferences file holds the reply draft under "commentMsg", which showReplyDialog
        // reads.
        prefs = context.getSharedPreferences("useInfo",
                Context.MODE_PRIVATE);

        // Has two %d slots, which laudComment fills with the comment's newsId and then its
        // commentId.
        laudUrl = "http://bbs.forum.example/api/2.0.3/reply_laud.php?tid=%d&fid=%d&plat=android&proct=tiantiantansuo_app&apiCode=1";
        this.handler = handler;
        // laudTable holds the laud table name, used both for the lookup in creatView and for the
        // insert in CommentLaudCallback.
        laudTable = DatabaseConfig.commentLaudTable;
    }

    /**
     * Listeners, background and view injection happen only when a row is inflated. Recycled rows
     * just get new data and tags.
     */
    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (convertView == null) {
            holder = new CommentViewHolder(this);
            convertView = inflater.inflate(
                    R.layout.list_item_comment, null);
            ViewUtils.inject(holder, convertView);
            holder.laudButton.setOnClickListener(this);
            holder.replyButton.setOnClickListener(this);
            if (!allowReply) {
                holder.actionLayout.setOnClickListener(this);
            }
            holder.contentView
                    .setBackgroundResource(R.color.comment_mist_bg);
            holder.contentView.setOnLongClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // Example with highlightPosition 3: row 0 gets the hot title and a top divider. Row 2
        // hides its bottom divider because 2+1 == 3. Row 3 gets the new title. With
        // highlightPosition 1, row 0 is both the hot header and the last row before the new
        // section.
        if (position == 0 && highlightPosition > 0) {
            holder.titleView.setText(context.getResources().getString(
                    R.string.title_hot_comment));
            holder.topDivider.setVisibility(View.VISIBLE);
            isLastBeforeHighlight = highlightPosition == 1;
        } else if (position == highlightPosition) {
            holder.titleView.setText(context.getResources().getString(
                    R.string.title_new_comment));
            holder.topDivider.setVisibility(View.VISIBLE);
            isLastBeforeHighlight = false;
        } else {
            holder.topDivider.setVisibility(View.GONE);
            if (position + 1 == highlightPosition) {
                isLastBeforeHighlight = true;
            } else {
                isLastBeforeHighlight = false;
            }
        }
        if (isLastBeforeHighlight) {
            holder.bottomDivider.setVisibility(View.GONE);
        } else {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }
        Comment comment = dataList.get(position);
        imageLoader.displayImage(comment.getUserImg(), holder.avatar,
                displayOptions);

        // A non-numeric or out-of-range level is logged and leaves the icon unchanged.
        try {
            // Level "1" maps to levelIconIds[0]. A non-numeric or out-of-range level is logged
            // and leaves the icon unchanged.
            holder.levelIcon
                    .setImageResource(AppConfig.levelIconIds[Integer
                            .valueOf(comment.getLevel()) - 1]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        holder.replyButton.setTag(comment);
        holder.actionLayout.setTag(comment);
        holder.contentView.setTag(comment);
        holder.userName.setText(comment.getUserName());
        holder.militaryRank.setText(comment.getMilitaryRank());

        // Example with highlightPosition 2: rows 0 and 1 show no floor, and row 2 shows its loushu
        // value followed by "楼".
        if (position < highlightPosition || highlightPosition < 0) {
            holder.floorView.setText("");
            holder.floorView.setVisibility(View.GONE);
        } else {
            holder.floorView.setText(comment.getLoushu() + "楼");
            holder.floorView.setVisibility(View.VISIBLE);
        }

        // The content is HTML and is rendered into styled text.
        holder.contentView.setText(Html.fromHtml(comment.getContent()));
        holder.publishTime.setText(comment.getPublishTime());
        holder.laudButton.setText(comment.getLaud());

        // The laud state comes from the local table. The Boolean tag is what laudComment checks.
        // The comment goes under tag_item only when not yet lauded, because laudComment returns
        // before reading it when the tag is true.
        if (DbManager.getInstance().hasCommentLaud(context,
                comment.getCommentId(), laudTable)) {
            holder.laudButton.setCompoundDrawables(topIcon, null, null, null);
            holder.laudButton.setTag(true);
        } else {
            holder.laudButton
                    .setCompoundDrawables(laudIcon, null, null, null);
            holder.laudButton.setTag(false);
            holder.laudButton.setTag(R.id.tag_item, comment);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_report:
                // The report button carries the Comment that onLongClick copied from the content
                // view's tag.
                String fcommnetId = ((Comment) v.getTag()).getCommentId() + "";
                reportComment(fcommnetId);
                break;
            case R.id.btn_report_cancel:
                DialogUtils2.dismissDialog();
                break;
            case R.id.rl_comment_action:
            case R.id.btn_reply:
                showReplyDialog(v);
                break;
            case R.id.btn_laud:
                laudComment(v);
                break;
            case R.id.send_comment:
                // Needs the "news" extra to be a ForumEntity. "channel" falls back to 0 and
                // becomes the entity's fid. selectedComment must already be set by
                // showReplyDialog.
                Intent intent = ((Activity) context).getIntent();
                ForumEntity fe = (ForumEntity) intent
                        .getSerializableExtra("news");
                fe.setFid(intent.getIntExtra("channel", 0) + "");
                String commentId = selectedComment.getCommentId() + "";
                commentDialog.sendForumComment(fe, commentId,
                        (Activity) context, commentDialog, handler);
                break;
        }
    }

    /** 长按跟帖内容：举报对话框，举报按钮带着这条跟帖 */
    @Override
    public boolean onLongClick(View v) {
        View view = inflater.inflate(R.layout.dialog_report_comment, null);
        View report = view.findViewById(R.id.btn_report);
        report.setTag(v.getTag());
        report.setOnClickListener(this);
        view.findViewById(R.id.btn_report_cancel).setOnClickListener(this);
        DialogUtils2.creatDiaglog(context, view);
        // Returning true consumes the long press, so no click fires after it.
        return true;
    }

    /**
     * Example prefix "回复 5# u1\n" with a saved draft "回复 5# u1\nhi" restores "hi". The startsWith
     * check ignores the trailing newline. A draft equal to the prefix without its newline makes
     * substring throw, which is swallowed and leaves nothing restored.
     */
    private void showReplyDialog(View view) {
        // Created once on first use and reused for every later reply.
        if (commentDialog == null) {
            commentDialog = new CommentDialogHelper((Activity) context, this);
        }
        selectedComment = ((Comment) view.getTag());
        String defaultReplyMsg;

        defaultReplyMsg = "回复 ";
        defaultReplyMsg += selectedComment.getLoushu() + "# "
                + selectedComment.getUserName() + "\n";
        String lastReplyMsg = "";
        if (selectedComment.getUserName().equals(lastReplyUserName)) {
            String restoreCommentMsg = prefs.getString("commentMsg", "");
            if (restoreCommentMsg
                    .startsWith(defaultReplyMsg.substring(0,
                            defaultReplyMsg.length() - 1))) {
                try {
                    lastReplyMsg = restoreCommentMsg.substring(
                            defaultReplyMsg.length(),
                            restoreCommentMsg.length());
                } catch (Exception e) {
                }
            }
        }
        lastReplyMsg = defaultReplyMsg + lastReplyMsg;

        // Updated after the comparison, so a draft is restored only when the same user is replied
        // to twice in a row.
        lastReplyUserName = selectedComment.getUserName();
        commentDialog.showDialog(lastReplyMsg, defaultReplyMsg,
                selectedComment);
    }

    public void addComment(Comment comment) {
        // Inserted at index 0 so the new comment shows first.
        dataList.add(0, comment);
        notifyDataSetChanged();
    }

    /**
     * Updates the row at once: icon, count plus one, and tag true. A second tap therefore gets the
     * toast even before the server answers. The database record and the Comment's laud value
     * change only in CommentLaudCallback on success.
     */
    private void laudComment(View view) {

        if (Boolean.valueOf(view.getTag().toString())) {
            ToastUtils.makeText("您已经顶过");
            return;
        }

        Comment comment = (Comment) view.getTag(R.id.tag_item);

        TextView textView = (TextView) view;
        textView.setCompoundDrawables(topIcon, null, null, null);
        // The label must be a plain integer, as set from getLaud in creatView.
        int laudCount = Integer.valueOf(textView.getText().toString()) + 1;
        textView.setText(laudCount + "");

        view.setTag(true);

        // newsId and commentId are strings and are parsed to ints for the %d slots.
        String url = String.format(laudUrl, Integer.valueOf(comment.getNewsId()),
                Integer.valueOf(comment.getCommentId()));

        HttpHelper.getHttputils().send(HttpMethod.GET, url,
                new CommentLaudCallback(this, comment));
    }

    public void closeCommentDialog() {
        // Does nothing if no reply dialog has been opened yet.
        if (commentDialog != null) {
            commentDialog.dismissDialog();
        }
    }

    private void reportComment(String commentId) {
        // Reported ids live in the tip-off table, which TipOffCallback fills. A database error
        // leaves list null and counts as not yet reported.
        String selSql = "select * from " + DatabaseConfig.tipOffTable;
        List<String> list = null;
        try {
            list = DbManager.getInstance()
                    .getSeeNews(selSql, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The report dialog closes before either branch runs.
        DialogUtils2.dismissDialog();
        if (list != null && list.contains(commentId)) {
            ToastUtils.makeText("您已经举报过该评论了");
            return;
        } else {
            HttpHelper
                    .getHttpUtilsNoCache()
                    .send(HttpMethod.GET,
                            "http://api.news.example/api/app/tip_off.php"
                                    + "?plat=android&proct=tiantiantansuo_app&apiCode=1&fid="
                                    + commentId + "&web=2",
                            new TipOffCallback(this, commentId));
        }
    }
}
