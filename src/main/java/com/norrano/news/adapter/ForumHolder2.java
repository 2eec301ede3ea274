/*
 * Holds the views of a forum-post row, view type 8 of NewsListAdapter2, chosen for allType 4.
 * ViewUtils.inject fills the fields by id from the item_forum_thread layout.
 */
package com.norrano.news.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.R;
import com.norrano.news.view.CircleImageView;
import com.norrano.news.view.ListClickButton;

class ForumHolder2 {

    final NewsListAdapter2 owner;
    @ViewInject(R.id.forum_title_view)
    TextView titleView;
    @ViewInject(R.id.author_view)
    TextView authorView;
    @ViewInject(R.id.time_view)
    TextView timeView;
    @ViewInject(R.id.forum_class)
    TextView forumClassView;
    /**
     * Loaded through ImageLoader with the circle image options, not through bitmapUtils.
     */
    @ViewInject(R.id.author_icon)
    CircleImageView authorIcon;
    /**
     * Shows AppConfig.levelIconIds[rank - 1] for a nonzero author rank and is hidden when the rank
     * is 0 or cannot be parsed.
     */
    @ViewInject(R.id.author_rank_icon)
    ImageView authorRankIcon;
    @ViewInject(R.id.list_item_delete_button)
    ListClickButton listButton;

    ForumHolder2(NewsListAdapter2 adapter) {
        owner = adapter;
    }
}
