/*
 * Paged list of one user's own comments on their profile page. The first page is handed in through
 * setData. The view can reload it through refresh or a pull-down, or fetch page + 1 on a pull-up,
 * each with an uncached GET and its own callback object. Every row shows the same avatar and
 * nickname, held on the view. Setting either one redraws the whole list. parseData turns the
 * server's JSON array into CommentItem rows stamped with the owner's id and type.
 */
package com.norrano.news.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.news.R;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.config.ImageOptions;
import com.norrano.news.config.TimeUtils;
import com.norrano.news.utils.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页的评论页：一个用户发表的评论，下拉刷新、上拉加载下一页
 */
public class CommentsView extends UserListView {

	/** 新闻评论 */
	public static final int TYPE_NEWS = 1;

	/**
	 * Package-visible so the callback classes can reach the list.
	 */
	final CommentListAdapter adapter = new CommentListAdapter();
	/** 评论者的用户 id */
	final String sourceId;
	/**
	 * Copied into every parsed CommentItem as its type.
	 */
	final int sourceType;
	private String nickName;
	private String headIconUrl;

	public CommentsView(Context context, String sourceId, int sourceType) {
		super(context);
		this.sourceId = sourceId;
		this.sourceType = sourceType;
		refreshListView.setAdapter(adapter);
	}

	/**
	 * Every row shows the nickname, so a change redraws all rows at once.
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
		adapter.notifyDataSetChanged();
	}

	public void setHeadIconUrl(String headIconUrl) {
		this.headIconUrl = headIconUrl;
		adapter.notifyDataSetChanged();
	}

	/** 第一页的数据（随个人主页一起取回） */
	public void setData(List<CommentItem> list) {
		// The adapter keeps this very list object, so later changes the caller makes to it show up
		// on the next redraw.
		adapter.setData(list);
		adapter.notifyDataSetChanged();
		page = 1;
		showErrorPage(false);
	}

	/** 重新加载第一页 */
	public void refresh() {
		// Same first-page request as a pull-down, but handled by CommentsRefreshCallback; the
		// error page's retry button comes here.
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, ApiUrls.getUserComments(sourceId, 1),
				new CommentsRefreshCallback(this));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, ApiUrls.getUserComments(sourceId, 1),
				new CommentsLoadMoreCallback(this, true));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: after page 2 has been loaded, a pull-up requests page 3; page itself is changed
		// only in setData here.
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, ApiUrls.getUserComments(sourceId, page + 1),
				new CommentsLoadMoreCallback(this, false));
	}

	@Override
	public void onClick(View v) {
		refresh();
	}

	/** 解析评论列表；格式不对时返回 null */
	public static List<CommentItem> parseData(JSONArray array, String sourceId, int sourceType) {
		List<CommentItem> list = new ArrayList<CommentItem>();
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				CommentItem item = new CommentItem();
				item.commentId = json.optString("commentId");
				item.articleId = json.optString("articleId");
				item.title = json.optString("title");
				item.content = json.optString("content");
				item.time = json.optString("time");
				// The server reply carries no author per comment, so every item is stamped with
				// the page owner's id and type.
				item.userId = sourceId;
				item.type = sourceType;
				list.add(item);
			}
		} catch (Exception e) {
			return null;
		}
		return list;
	}

	/** 评论列表；头像和昵称是评论者的 */
	class CommentListAdapter extends BaseAdapter {

		private List<CommentItem> items = new ArrayList<CommentItem>();

		public List<CommentItem> getData() {
			return items;
		}

		public void setData(List<CommentItem> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			// The list set through setData must not be null, or counting the rows fails.
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are, and every field is rebound below, so no stale
			// text survives.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_user_comment, parent, false);
			}
			CommentItem item = items.get(position);
			// All rows show the page owner's avatar, because every comment here is by that user.
			ImageLoader.getInstance().displayImage(headIconUrl,
					(ImageView) convertView.findViewById(R.id.user_comment_avatar), ImageOptions.getCirCleOptions());
			((TextView) convertView.findViewById(R.id.user_comment_nick)).setText(nickName);
			((TextView) convertView.findViewById(R.id.user_comment_time)).setText(TimeUtils.getStrTime_mdhm(item.time));
			((TextView) convertView.findViewById(R.id.user_comment_content)).setText(item.content);
			((TextView) convertView.findViewById(R.id.user_comment_title)).setText(item.title);
			return convertView;
		}
	}
}
