/*
 * Holds the views of one list_item_comment row. ViewUtils.inject fills the fields by their
 * @ViewInject ids in CommentAdapter.creatView. The holder is then kept as the row's tag, so
 * recycled rows skip findViewById.
 */
package com.norrano.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.R;
import com.norrano.news.view.CircleImageView;

class CommentViewHolder {

    @ViewInject(R.id.iv_avatar)
    CircleImageView avatar;

    @ViewInject(R.id.user_name)
    TextView userName;

    @ViewInject(R.id.military_rank)
    TextView militaryRank;

    @ViewInject(R.id.level)
    ImageView levelIcon;

    @ViewInject(R.id.loushu)
    TextView floorView;

    @ViewInject(R.id.comment_content)
    TextView contentView;

    @ViewInject(R.id.publish_time)
    TextView publishTime;

    @ViewInject(R.id.btn_laud)
    TextView laudButton;

    @ViewInject(R.id.btn_reply)
    TextView replyButton;

    @ViewInject(R.id.rl_comment_action)
    RelativeLayout actionLayout;

    @ViewInject(R.id.tv_title)
    TextView titleView;

    @ViewInject(R.id.rl_first_divider_layout)
    View topDivider;

    @ViewInject(R.id.divider_layout)
    View bottomDivider;

    final CommentAdapter adapter;

    CommentViewHolder(CommentAdapter adapter) {
        this.adapter = adapter;
    }
}
