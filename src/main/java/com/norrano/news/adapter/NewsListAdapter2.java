/*
 * Binds saved SaveBean items to one of eight row layouts, each with an optional delete button.
 * getItemViewType picks a layout from allType, type, picList size and isLarge. creatView inflates
 * that layout once, keeps its holder in the view's tag, and on reuse takes the holder back before
 * filling it. Text and mark icons go through bindNewsText and getAltMarkResID. Delete buttons
 * share one DeleteClickListener, which calls deleteFromDb and drops the item from list.
 */
package com.norrano.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseListAdapter;
import com.norrano.news.bean.SaveBean;
import com.norrano.news.config.AppConfig;
import com.norrano.news.config.ImageOptions;
import com.norrano.news.config.TimeUtils;
import com.norrano.news.db.DbManager;
import com.norrano.news.utils.NetworkUtils;
import com.norrano.news.utils.ScreenUtils;
import com.norrano.news.utils.StringUtils;
import com.norrano.news.view.ListClickButton;

import java.util.List;

/**
 * 收藏夹使用的新闻列表适配器，带删除按钮
 */
public class NewsListAdapter2 extends BaseListAdapter<SaveBean> {

    /**
     * One listener serves every row; the row to delete comes from the button's tag, not from the
     * listener.
     */
    private View.OnClickListener deleteClickListener = new DeleteClickListener(this);

    public NewsListAdapter2(List<SaveBean> list, Context context) {
        super(list, context);
    }

    /**
     * Fetched once when the adapter is created. bindPicOne asks AppApplication.getBitmapUtils()
     * again instead of using this field.
     */
    private BitmapUtils bitmapUtils = AppApplication.getBitmapUtils();

    /**
     * Of the eight holder variables, only the one for this row's view type is set. The three
     * switches below all use the same itemType, so the holder read in the binding switch is the
     * one set here.
     */
    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        BigImageHolder bigImageHolder = null;
        TripleImageHolder tripleImageHolder = null;
        TripleImageSideHolder tripleImageSideHolder = null;
        SingleImageHolder2 pureImageHolder = null;
        GridImageHolder gridImageHolder = null;
        LargeImageHolder largeImageHolder = null;
        TextOnlyHolder textOnlyHolder = null;
        ForumHolder2 forumHolder = null;

        // Computed once so that inflation, holder lookup and binding all agree on the same type.
        int itemType = getItemViewType(position);

        // Inflated with the parent but attachToRoot false, so the parent's layout parameters apply
        // without adding the view to it.
        if (convertView == null) {
            switch (itemType) {
                // 图片热点
                case 1:
                    convertView = inflater.inflate(
                            R.layout.item_news_bigpic_hot, parent, false);
                    bigImageHolder = new BigImageHolder(this);
                    ViewUtils.inject(bigImageHolder, convertView);
                    // Resizing happens only here, on inflation. A reused view keeps the sizes it
                    // was given when created.
                    ScreenUtils.changeH(bigImageHolder.thumbImage, 350);
                    convertView.setTag(bigImageHolder);
                    break;
                // 三图
                case 2:
                    convertView = inflater.inflate(R.layout.item_news_trio,
                            parent, false);
                    tripleImageHolder = new TripleImageHolder(this);
                    ViewUtils.inject(tripleImageHolder, convertView);
                    ScreenUtils.changeH(tripleImageHolder.imageRow, 320);
                    ScreenUtils.changeH(tripleImageHolder.imageThree, 160);
                    ScreenUtils.changeH(tripleImageHolder.imageTwo, 160);
                    convertView.setTag(tripleImageHolder);
                    break;
                // 侧边三图
                case 3:
                    convertView = inflater.inflate(R.layout.item_news_trio_side,
                            parent, false);
                    tripleImageSideHolder = new TripleImageSideHolder(this);
                    ViewUtils.inject(tripleImageSideHolder, convertView);
                    ScreenUtils.changeH(tripleImageSideHolder.imageRow, 320);
                    ScreenUtils.changeH(tripleImageSideHolder.imageThree, 160);
                    ScreenUtils.changeH(tripleImageSideHolder.imageTwo, 160);
                    convertView.setTag(tripleImageSideHolder);
                    break;
                // 单图
                case 4:
                    convertView = inflater.inflate(R.layout.item_news_single,
                            parent, false);
                    pureImageHolder = new SingleImageHolder2(this);
                    ViewUtils.inject(pureImageHolder, convertView);
                    // The thumbnail and the category tag both get the same 144 by 100 size.
                    ScreenUtils.changeWH(pureImageHolder.thumbImage, 144, 100);
                    ScreenUtils.changeWH(pureImageHolder.categoryTag, 144, 100);
                    convertView.setTag(pureImageHolder);
                    break;
                case 5:
                    convertView = inflater.inflate(R.layout.item_news_trio_grid,
                            parent, false);
                    gridImageHolder = new GridImageHolder(this);
                    ViewUtils.inject(gridImageHolder, convertView);
                    ScreenUtils.changeWH(gridImageHolder.imageOne, 160, 111);
                    ScreenUtils.changeWH(gridImageHolder.imageTwo, 160, 111);
                    ScreenUtils.changeWH(gridImageHolder.imageThree, 160, 111);
                    convertView.setTag(gridImageHolder);
                    break;
                case 6:
                    convertView = inflater.inflate(R.layout.item_news_big, parent, false);
                    largeImageHolder = new LargeImageHolder(this);
                    // Must run before setTag, so that a reused type-6 view already has every field
                    // filled.
                    initLargeImageHolder(convertView, largeImageHolder);
                    convertView.setTag(largeImageHolder);
                    break;
                // 纯文字
                case 7:
                    convertView = inflater.inflate(R.layout.item_news_text,
                            parent, false);
                    textOnlyHolder = new TextOnlyHolder(this);
                    ViewUtils.inject(textOnlyHolder, convertView);
                    convertView.setTag(textOnlyHolder);
                    break;
                // 论坛贴
                case 8:
                    convertView = inflater.inflate(
                            R.layout.item_forum_thread, parent, false);
                    forumHolder = new ForumHolder2(this);
                    ViewUtils.inject(forumHolder, convertView);
                    convertView.setTag(forumHolder);
                    break;

            }
        } else {
            // ListView only passes back a convertView made for the same view type, so the cast
            // matches the holder stored for that type.
            switch (itemType) {
                case 1:
                    bigImageHolder = (BigImageHolder) convertView.getTag();
                    break;
                case 2:
                    tripleImageHolder = (TripleImageHolder) convertView.getTag();
                    break;
                case 3:
                    tripleImageSideHolder = (TripleImageSideHolder) convertView.getTag();
                    break;
                case 4:
                    pureImageHolder = (SingleImageHolder2) convertView.getTag();
                    break;
                case 5:
                    gridImageHolder = (GridImageHolder) convertView.getTag();
                    break;
                case 6:
                    largeImageHolder = (LargeImageHolder) convertView.getTag();
                    break;
                case 7:
                    textOnlyHolder = (TextOnlyHolder) convertView.getTag();
                    break;
                case 8:
                    forumHolder = (ForumHolder2) convertView.getTag();
                    break;

            }
        }

        // news and list.get(position) are the same item; the cases below use both forms.
        SaveBean news = list.get(position);
        switch (itemType) {
            case 1:
                // Unlike types 4 to 6, the picture rows of types 1 to 3 load images without
                // checking NetworkUtils.isLoadImage().
                bitmapUtils.display(bigImageHolder.thumbImage, list.get(position).getImgurl1());
                bigImageHolder.titleView.setText(list.get(position).getTitle());
                bigImageHolder.commentCountView.setText(list.get(position)
                        .getCommentNum() + "阅");
                // An image type of "0" makes the video icon INVISIBLE, which keeps its space; any
                // other value shows it. getImageType must not be null here.
                if (list.get(position).getImageType().equals("0")) {
                    bigImageHolder.videoIcon.setVisibility(View.INVISIBLE);
                } else {
                    bigImageHolder.videoIcon.setVisibility(View.VISIBLE);
                }
                bindDeleteButton(position, bigImageHolder.listButton);
                break;
            case 2:
                bitmapUtils.display(tripleImageHolder.imageOne, list.get(position).getImgurl1());
                bitmapUtils.display(tripleImageHolder.imageTwo, list.get(position).getImgurl2());
                bitmapUtils.display(tripleImageHolder.imageThree, list.get(position).getImgurl3());
                tripleImageHolder.titleView.setText(list.get(position).getTitle());
                tripleImageHolder.commentCountView.setText(list.get(position)
                        .getCommentNum() + "阅");
                // The play_video_img view held as markIcon is hidden for every three-picture row.
                tripleImageHolder.markIcon.setVisibility(View.INVISIBLE);
                bindDeleteButton(position, tripleImageHolder.listButton);
                break;
            case 3:
                bitmapUtils.display(tripleImageSideHolder.imageOne, list.get(position).getImgurl1());
                bitmapUtils.display(tripleImageSideHolder.imageTwo, list.get(position).getImgurl2());
                bitmapUtils.display(tripleImageSideHolder.imageThree, list.get(position).getImgurl3());
                tripleImageSideHolder.titleView.setText(list.get(position).getTitle());
                tripleImageSideHolder.commentCountView.setText(list.get(position)
                        .getCommentNum() + "阅");
                tripleImageSideHolder.markIcon.setVisibility(View.INVISIBLE);
                bindDeleteButton(position, tripleImageSideHolder.listButton);
                break;
            case 4:
                // When NetworkUtils.isLoadImage() is false, image loading is skipped, but text and
                // the delete button are still bound.
                // For allType 1, type 4 is chosen only when picList holds exactly one URL; other
                // allTypes fall back to type 4 with any picList, which may be null or empty.
                if (NetworkUtils.isLoadImage() && news.getPicList() != null && news.getPicList().size() > 0) {
                    bitmapUtils.display(pureImageHolder.thumbImage, news.getPicList().get(0));
                }
                // A category id other than "0" shows the tag. GONE removes the tag's space when
                // the id is "0".
                if (!list.get(position).getNewsCategoryId().equals("0")) {
                    pureImageHolder.categoryTag.setVisibility(View.VISIBLE);
                } else {
                    pureImageHolder.categoryTag.setVisibility(View.GONE);
                }

                bindNewsText(
                        pureImageHolder.titleView,
                        pureImageHolder.sourceView,
                        pureImageHolder.commentCountView,
                        pureImageHolder.timeView,
                        pureImageHolder.markIcon,
                        news);
                bindDeleteButton(position, pureImageHolder.listButton);
                break;
            case 5:
                if (NetworkUtils.isLoadImage()) {
                    // Type 5 comes from a picList with more than one entry. The first three URLs
                    // fill the grid; with two, the third image stays empty.
                    bitmapUtils.display(gridImageHolder.imageOne, news.getPicList().get(0));
                    bitmapUtils.display(gridImageHolder.imageTwo, news.getPicList().get(1));
                    if (news.getPicList().size() > 2) {
                        bitmapUtils.display(gridImageHolder.imageThree, news.getPicList().get(2));
                    } else {
                        gridImageHolder.imageThree.setImageDrawable(null);
                    }
                }

                bindNewsText(
                        gridImageHolder.titleView,
                        gridImageHolder.sourceView,
                        gridImageHolder.commentCountView,
                        gridImageHolder.timeView,
                        gridImageHolder.markIcon,
                        news);
                bindDeleteButton(position, gridImageHolder.listButton);
                break;
            case 6:
                bindPicOne(largeImageHolder, position);
                // This adapter never shows the hidden label.
                largeImageHolder.hiddenLabel.setVisibility(View.GONE);
                bindNewsText(
                        largeImageHolder.titleView,
                        largeImageHolder.sourceView,
                        largeImageHolder.commentCountView,
                        largeImageHolder.timeView,
                        largeImageHolder.markIcon,
                        news);
                bindDeleteButton(position, largeImageHolder.listButton);
                break;
            case 7:
                bindNewsText(
                        textOnlyHolder.titleView,
                        textOnlyHolder.sourceView,
                        textOnlyHolder.commentCountView,
                        textOnlyHolder.timeView,
                        textOnlyHolder.markIcon,
                        news);
                bindDeleteButton(position, textOnlyHolder.listButton);
                break;
            case 8:
                // StringUtils.isEmpty on the title makes the row fall back to the abstract.
                String title = news.getTitle();
                if (StringUtils.isEmpty(title)) {
                    title = news.getNewsAbstract();
                }
                forumHolder.titleView.setText(title);
                forumHolder.authorView.setText(news.getAuthor());
                long collectTime = 0;
                int authorRank = 0;
                // Both values are parsed in one try. If timeAgo fails, author_rank is never
                // parsed, so the rank icon is hidden. If only author_rank fails, the catch writes
                // the raw timeAgo, but the check below then replaces it with the formatted time.
                try {
                    collectTime = Long.parseLong(news.getTimeAgo());
                    authorRank = Integer.parseInt(news.getAuthor_rank());
                } catch (Exception e) {
                    forumHolder.timeView.setText(news.getTimeAgo());
                }
                // A zero here means timeAgo held 0 or could not be parsed. In that case the row
                // keeps whatever the catch wrote or what the view already showed.
                if (collectTime != 0) {
                    forumHolder.timeView.setText("收藏于" + TimeUtils.getStrTime_ymdhm(collectTime + ""));
                }
                if (authorRank != 0) {
                    // Rank is 1-based: rank 1 maps to levelIconIds[0]. A rank must not exceed
                    // the array length.
                    forumHolder.authorRankIcon.setImageResource(AppConfig.levelIconIds[authorRank - 1]);
                    forumHolder.authorRankIcon.setVisibility(View.VISIBLE);
                } else {
                    forumHolder.authorRankIcon.setVisibility(View.GONE);
                }
                // A null or empty forum class clears the text, so a reused row shows no earlier
                // value.
                if (news.getForum_class() != null && !news.getForum_class().equals("")) {
                    forumHolder.forumClassView.setText("发表于" + news.getForum_class());
                } else {
                    forumHolder.forumClassView.setText("");
                }
                // The author icon loads through ImageLoader whatever NetworkUtils.isLoadImage()
                // returns.
                ImageLoader.getInstance().displayImage(news.getAuthor_icon(), forumHolder.authorIcon, ImageOptions.getCirCleOptions());
                bindDeleteButton(position, forumHolder.listButton);
                break;

        }

        return convertView;
    }

    /**
     * The row's isDelete flag decides the button's visibility. For a visible button, the tag and
     * listener are set again on every bind, so the tag holds the current position even after reuse
     * or a removal above it.
     */
    private void bindDeleteButton(int position, ListClickButton button) {
        if (!(list.get(position).isDelete())) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setTag(Integer.valueOf(position));
            button.setOnClickListener(deleteClickListener);

        }

    }

    /**
     * ListView requires view types from 0 to the count minus 1. Types 1 to 8 therefore need a
     * count of 9; type 0 is never returned.
     */
    @Override
    public int getViewTypeCount() {
        return 9;
    }

    /**
     * Maps each item to a row layout. For allType 1: no pictures gives 7, one picture gives 6 if
     * isLarge and 4 otherwise, and more gives 5. For allType 2: type 1, 2 or 3 maps to itself and
     * any other type to 1. allType 4 gives 8, and anything else gives 4. For example, allType "1"
     * with three URLs gives 5, and allType "3" gives 4.
     */
    @Override
    public int getItemViewType(int position) {
        // A null or non-numeric allType throws NumberFormatException, as does a non-numeric type
        // for allType 2.
        int allType = Integer.parseInt(list.get(position).getAllType());
        int viewType = 4;

        // A null picList is treated like an empty one and gives the text-only row.
        if (allType == 1) {
            List<String> picList = list.get(position).getPicList();
            if (picList == null || picList.size() == 0) {
                viewType = 7;
            } else if (picList.size() == 1) {
                viewType = list.get(position).getIsLarge() ? 6 : 4;
            } else {
                viewType = 5;
            }
        } else if (allType == 2) {
            int type = Integer.parseInt(list.get(position).getType());
            if (type == 1) {
                viewType = 1;
            } else if (type == 2) {
                viewType = 2;
            } else if (type == 3) {
                viewType = 3;
            } else {
                // Unknown picture types fall back to the hot-picture layout.
                viewType = 1;
            }
        } else if (allType == 4) {
            // Forum posts always use the forum layout.
            viewType = 8;
        }
        return viewType;
    }

    /**
     * Returns a drawable id for a mark type, or -1 to hide the icon. When AppConfig.isLocked is
     * set, the lock variants are used and an alt-marked item keeps list_icon_alt_collect_locks.
     * Otherwise an alt-marked item gets list_icon_alt_collect. For an item that is not alt-marked,
     * types 1 to 6 pick an icon and any other type gives -1. For example, unlocked, not
     * alt-marked, type 3 gives list_icon_top, and type 9 gives -1.
     */
    public int getAltMarkResID(int markType, boolean isAltMarked) {
        int markIconResID = R.drawable.list_icon_alt_collect_locks;
        // The lock state is read from AppConfig on every call, so rows bound after it changes pick
        // the other icon set.
        if (AppConfig.isLocked) {
            if (!isAltMarked) {
                switch (markType) {
                    case 1:
                        markIconResID = R.drawable.list_icon_photo_locks;
                        break;
                    case 2:
                        markIconResID = R.drawable.list_icon_hot_locks;
                        break;
                    case 3:
                        markIconResID = R.drawable.list_icon_top_locks;
                        break;
                    case 4:
                        markIconResID = R.drawable.list_icon_new_locks;
                        break;
                    case 5:
                        // In the locked set, type 5 keeps the initial list_icon_alt_collect_locks.
                        break;
                    case 6:
                        markIconResID = R.drawable.list_icon_video_locks;
                        break;
                    default:
                        markIconResID = -1;
                }
            }

        } else {
            if (!isAltMarked) {
                switch (markType) {
                    case 1:
                        markIconResID = R.drawable.list_icon_photo;
                        break;
                    case 2:
                        markIconResID = R.drawable.list_icon_hot;
                        break;
                    case 3:
                        markIconResID = R.drawable.list_icon_top;
                        break;
                    case 4:
                        markIconResID = R.drawable.list_icon_new;
                        break;
                    case 5:
                        markIconResID = R.drawable.list_icon_alt_collect;
                        break;
                    case 6:
                        markIconResID = R.drawable.list_icon_video;
                        break;
                    default:
                        markIconResID = -1;
                }
            } else {
                // An alt-marked item shows the collect icon whatever its mark type is.
                markIconResID = R.drawable.list_icon_alt_collect;
            }
        }

        return markIconResID;
    }

    /**
     * Fills the holder by id from item_news_big, then resizes the picture to height 240. It runs
     * only when the row is inflated.
     */
    private void initLargeImageHolder(View view, LargeImageHolder largeImageHolder) {
        largeImageHolder.titleView =
                (TextView) view.findViewById(R.id.list_item_big_title);
        largeImageHolder.sourceView =
                (TextView) view.findViewById(R.id.list_item_big_source);
        largeImageHolder.commentCountView =
                (TextView) view.findViewById(R.id.list_item_big_comment_count);
        largeImageHolder.timeView =
                (TextView) view.findViewById(R.id.list_item_big_time);
        largeImageHolder.hiddenLabel =
                (TextView) view.findViewById(R.id.list_item_hidelabel);

        largeImageHolder.markIcon =
                (ImageView) view.findViewById(R.id.list_item_news_mark);
        largeImageHolder.picView =
                (ImageView) view.findViewById(R.id.list_item_big_pic);

        largeImageHolder.listButton =
                (ListClickButton) view.findViewById(R.id.list_item_delete_button);
        // Resized once here; binding does not change the size again.
        ScreenUtils.changeH(largeImageHolder.picView, 240);
    }

    /**
     * Uses getPicOne rather than picList. When image loading is off, the default drawable replaces
     * any picture left from a reused row.
     */
    private void bindPicOne(LargeImageHolder largeImageHolder, int position) {
        if (NetworkUtils.isLoadImage()) {
            AppApplication.getBitmapUtils()
                    .display(largeImageHolder.picView, list.get(position).getPicOne());
        } else {
            largeImageHolder.picView.setImageResource(R.drawable.imageview_default_img);
        }
    }

    /**
     * Shared text binding for types 4 to 7. It sets the title and source, sets and then hides the
     * count, and writes the saved time with the prefix "收藏于". It also sets the mark icon from
     * getMark and getCollectStatus through getAltMarkResID.
     */
    private void bindNewsText(TextView titleView,
                              TextView sourceView,
                              TextView commentCountView,
                              TextView timeView,
                              ImageView markIcon,
                              SaveBean news) {

        titleView.setText(news.getTitle());
        String source = news.getSource();
        // A null sourceView is skipped. A null source, or the literal text "null", shows as empty.
        if (sourceView != null) {
            if (source == null || "null".equals(source)) {
                sourceView.setText("");
            } else {
                sourceView.setText(news.getSource());
            }
        }
        commentCountView.setText(news.getCommentNum() + "阅");
        // The read count is written but then hidden, so these row types never show it.
        commentCountView.setVisibility(View.GONE);

        // A numeric timeAgo is formatted with TimeUtils.getStrTime_mdhm. Non-numeric text appears
        // as it is after the prefix. A value of 0 leaves the time view unchanged.
        long collectTime = 0;
        try {
            collectTime = Long.parseLong(news.getTimeAgo());
        } catch (Exception e) {
            timeView.setText("收藏于" + news.getTimeAgo());
        }

        if (collectTime != 0) {
            timeView.setText("收藏于" + TimeUtils.getStrTime_mdhm(collectTime + ""));
        }

        // A null mark leaves the icon as it was. A non-numeric mark throws NumberFormatException.
        if (news.getMark() != null) {
            int resID = getAltMarkResID(Integer.parseInt(news.getMark()),
                    news.getCollectStatus());
            if (resID != -1) {
                markIcon.setVisibility(View.VISIBLE);
                markIcon.setImageResource(resID);
            } else {
                markIcon.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Starts a new DeleteNewsThread for each call and returns at once, so the database row may
     * still exist while the listener updates the list.
     */
    final void deleteFromDb(String newsId) {

        DbManager dbManager = DbManager.getInstance();
        (new DeleteNewsThread(this, newsId, dbManager)).start();
    }

}
