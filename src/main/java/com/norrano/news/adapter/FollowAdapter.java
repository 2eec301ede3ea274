/*
 * Shows a list of users, each row with a follow button, and lets the current user follow or
 * unfollow them. getView inflates a row once and keeps a FollowViewHolder as the row's plain tag.
 * bindItem fills the row from a FollowItem and stores that item under the R.id.item_data tag key
 * on both the row and the button. onClick reads the item back and opens the login screen, starts
 * followUser, or opens the user's profile. FollowRequestCallback then flips followState and
 * repaints the button through applyStateBackground.
 */
package com.norrano.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.news.LoginActivity;
import com.norrano.news.OtherHomePageActivity;
import com.norrano.news.R;
import com.norrano.news.config.AppConfig;
import com.norrano.news.config.FormatUtils;
import com.norrano.news.config.ImageOptions;
import com.norrano.news.utils.HttpClientHelper;
import com.norrano.news.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter extends BaseAdapter implements OnClickListener {

	private List<FollowItem> items;
	private LayoutInflater inflater;
	Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * Id of the signed-in user. While it is empty or null, a follow tap opens LoginActivity
	 * instead of sending a request.
	 */
	private String myUserId;

	/**
	 * Created on the first show and reused for every later request.
	 */
	private LoadingDialog loadingDialog;

	public FollowAdapter(Context context) {
		super();
		this.context = context;
		items = new ArrayList<>();
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();

		displayOptions = ImageOptions.getListOptionsComment();
	}

	/**
	 * Replaces the list reference without calling notifyDataSetChanged, so the caller has to
	 * refresh the list view itself.
	 */
	public void setData(List<FollowItem> items) {
		this.items = items;
	}

	public List<FollowItem> getData() {
		return items;
	}

	public void setMyUserId(String myId) {
		this.myUserId = myId;
	}

	@Override
	public int getCount() {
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
		// Only a freshly inflated row gets a holder; a recycled row still carries the one made
		// when it was first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.follow_separate_item, null);
			initHolder(convertView);
		}
		bindItem(convertView, items.get(position));
		return convertView;
	}

	private void initHolder(View convertView) {
		FollowViewHolder holder = new FollowViewHolder();
		holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
		holder.nameText = (TextView) convertView.findViewById(R.id.nickName);
		holder.countText = (TextView) convertView
				.findViewById(R.id.text_follow_count);
		holder.followButton = convertView.findViewById(R.id.text_follow);
		convertView.setTag(holder);
	}

	private void bindItem(View convertView, FollowItem item) {
		FollowViewHolder holder = (FollowViewHolder) convertView.getTag();
		holder.nameText.setText(item.nickName);

		// followState 4 is the mutual-follow case: it shows a fixed label instead of the count,
		// and the button loses its click listener further down.
		if (item.followState != 4) {
			if (TextUtils.isEmpty(item.followCount)) {
				holder.countText.setText("");
			} else {
				try {
					// The count is capped through getMaxFormatStr with 999. A non-numeric count
					// throws, and the error is swallowed here after the text is cleared.
					holder.countText
							.setText(context.getString(R.string.followed_count)
									+ FormatUtils.getMaxFormatStr(
											Integer.valueOf(item.followCount),
											999));
				} catch (Exception e) {
					holder.countText.setText("");
				}
			}
		} else {

			holder.countText.setText(R.string.mutual_followed);
		}

		applyStateBackground(holder.followButton, item.followState);

		imageLoader.displayImage(item.avatarUrl, holder.avatar,
				displayOptions);

		// 状态4时关注按钮不可点击
		if (item.followState != 4) {
			holder.followButton.setOnClickListener(this);
		} else {
			holder.followButton.setOnClickListener(null);
		}

		convertView.setOnClickListener(this);
		// Stored under a keyed tag so the FollowViewHolder in the row's plain tag is not
		// overwritten; onClick reads the item from this key.
		holder.followButton.setTag(R.id.item_data, item);
		convertView.setTag(R.id.item_data, item);

	}

	/**
	 * Paints the follow button for a state by toggling its three child indicators and setting its
	 * background. States 0 and 2 show the add indicator, and 1 and 3 show the followed indicator,
	 * with the night drawable when AppConfig.isLocked is set. State 4 hides all three, and any
	 * other state leaves the button unchanged.
	 */
	void applyStateBackground(View view, int state) {
		View addtion = view.findViewById(R.id.addtion);
		View followed = view.findViewById(R.id.followed);
		View eachFollow = view.findViewById(R.id.eachfollow);
		switch (state) {
		case 0:
		case 2:
			addtion.setVisibility(View.VISIBLE);
			followed.setVisibility(View.GONE);
			eachFollow.setVisibility(View.GONE);
			view.setBackgroundResource(R.color.bg_follow_addition_normal);
			break;
		case 1:
		case 3:
			addtion.setVisibility(View.GONE);
			followed.setVisibility(View.VISIBLE);
			eachFollow.setVisibility(View.GONE);
			view.setBackgroundResource(AppConfig.isLocked ? R.drawable.bg_follow_followed_conner_night
					: R.drawable.bg_follow_followed_conner);
			break;
		case 4:
			addtion.setVisibility(View.GONE);
			followed.setVisibility(View.GONE);
			eachFollow.setVisibility(View.GONE);
			view.setBackgroundResource(R.color.bg_button_round_corner);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// A view that was never bound has no item, so the tap is dropped.
		FollowItem item = (FollowItem) v.getTag(R.id.item_data);
		if (item == null) {
			return;
		}
		Intent intent;
		switch (v.getId()) {
		case R.id.text_follow:{
			// An empty id sends the user to log in and leaves the item untouched.
			if (!TextUtils.isEmpty(myUserId)) {
				followUser(v, item);
			}else {
				v.getContext().startActivity(new Intent(v.getContext(),LoginActivity.class));
			}
			
			break;
		}

		// Reached only when the tapped view has this id; the profile screen gets both the target
		// user id and myUserId.
		case R.id.follow_item_entry: {
			intent = new Intent(v.getContext(), OtherHomePageActivity.class);
			intent.putExtra("intent_key_str_user_id",
					item.userId);
			intent.putExtra("intent_key_str_my_user_id",
					myUserId);
			v.getContext().startActivity(intent);

			break;
		}

		}
	}

	void showLoading(boolean show) {
		// Hiding returns early unless a dialog exists and is showing, so no dialog is created just
		// to be dismissed.
		if (!show) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
			} else {
				return;
			}
		}
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.createDialog(context);
		}
		if (show) {
			loadingDialog.show();
		} else {
			loadingDialog.dismiss();
		}
	}

	/**
	 * States 1 and 3 send act=cancel, and 0 and 2 send act=follow. Any other state returns before
	 * the loading dialog appears, so it cannot be left open. FollowRequestCallback hides the
	 * dialog again on success or failure.
	 */
	void followUser(View view, FollowItem item) {
		RequestParams rparams = new RequestParams();
		if ((item.followState == 1) || (item.followState == 3)) {
			rparams.addBodyParameter("act", "cancel");
		} else if ((item.followState == 0) || (item.followState == 2)) {
			rparams.addBodyParameter("act", "follow");
		} else {
			return;
		}
		showLoading(true);
		rparams.addBodyParameter("user_id", myUserId);
		rparams.addBodyParameter("follow_id", item.userId);

		String url = "http://api.example/api/app/user_follow.php?plat=android&proct=tiantiantansuo_app&apiCode=1";
		HttpClientHelper.getInstance().postAsync(url, rparams,
				new FollowRequestCallback(this, item, view));
	}
}
