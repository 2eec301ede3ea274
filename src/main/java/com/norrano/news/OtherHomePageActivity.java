/*
 * Builds a user's profile screen. onCreate reads the profile owner's id and the viewer's id from
 * the intent and puts three pages (comments, replies, fans) in a ViewPager with matching tab
 * labels. It then fires one GET for the home data, whose reply goes to OtherHomeLoadCallback.
 * parseServerResponse fills the shared fields (name, avatar, follow mode, fan count and the three
 * page lists) and draws the header. showLoading, showError and hideLoading are package-visible for
 * such callers. The follow button posts follow or cancel depending on followMode, guarded by
 * followLoading, and OtherHomeFollowCallback receives the reply. Tab taps move the pager through
 * setCurrentItem, and onPageSelected recolours the tabs for a position.
 */
package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.news.adapter.FollowItem;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.PushMsg;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.config.FormatUtils;
import com.norrano.news.config.ImageOptions;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.view.CommentItem;
import com.norrano.news.view.CommentMeView;
import com.norrano.news.view.CommentsView;
import com.norrano.news.view.FollowersView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户的个人主页：头像、昵称、粉丝数和关注按钮，下面三页：他的评论、回复他的评论、他的粉丝
 */
public class OtherHomePageActivity extends BaseActivity implements OnClickListener {

	ViewPager viewPager;
	CommentsView commentsPage;
	CommentMeView repliesPage;
	FollowersView fansPage;

	String nickName;
	String headIconUrl;
	/**
	 * Page data parsed from the home response. Each list stays null when its array is missing from
	 * the JSON.
	 */
	List<CommentItem> pageOneData;
	List<PushMsg> pageTwoData;
	List<FollowItem> pageThreeData;
	/** 0 未关注，1 已关注，2 他关注了我、我未关注，3 相互关注 */
	int followMode;
	/** 粉丝数 */
	int followCount;
	/** 当前用户（关注后出现在粉丝页） */
	String targetUserId;
	String targetNickName;
	String targetAvatarUrl;

	private String userId;
	private String myUserId;
	/**
	 * True while a follow or cancel request is out. follow() ignores taps while it is set.
	 */
	private boolean followLoading;
	private View contentView;
	private View loadingView;
	private View errorView;
	private TextView titleText;
	private TextView nickText;
	private TextView fansText;
	private TextView followButton;
	private ImageView avatarImage;
	/**
	 * Tab labels in page order, so index i matches page i in the pager.
	 */
	private TextView[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_other_home);
		Intent intent = getIntent();
		userId = intent.getStringExtra("intent_key_str_user_id");
		myUserId = intent.getStringExtra("intent_key_str_my_user_id");
		// An absent viewer id becomes empty. follow() treats empty as logged out, and ApiUrls and
		// FollowersView get empty instead of null.
		if (myUserId == null) {
			myUserId = "";
		}
		contentView = findViewById(R.id.other_home_content);
		loadingView = findViewById(R.id.other_home_loading);
		errorView = findViewById(R.id.other_home_error);
		titleText = (TextView) findViewById(R.id.user_title_text);
		nickText = (TextView) findViewById(R.id.other_home_nick);
		fansText = (TextView) findViewById(R.id.other_home_fans);
		followButton = (TextView) findViewById(R.id.other_home_follow);
		avatarImage = (ImageView) findViewById(R.id.other_home_avatar);
		titleText.setText(intent.getStringExtra("intent_key_str_nick_name"));
		findViewById(R.id.user_back).setOnClickListener(this);
		errorView.setOnClickListener(this);
		followButton.setOnClickListener(this);
		// Hides the follow button on one's own page. A null userId keeps it visible.
		followButton.setVisibility(userId != null && userId.equals(myUserId) ? View.GONE : View.VISIBLE);

		tabs = new TextView[] { (TextView) findViewById(R.id.other_home_tab_comments),
				(TextView) findViewById(R.id.other_home_tab_replies), (TextView) findViewById(R.id.other_home_tab_fans) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		commentsPage = new CommentsView(this, userId, CommentsView.TYPE_NEWS);
		repliesPage = new CommentMeView(this, userId);
		fansPage = new FollowersView(this, FollowersView.TYPE_FANS, userId, myUserId);
		List<View> pages = new ArrayList<View>();
		pages.add(commentsPage);
		pages.add(repliesPage);
		pages.add(fansPage);
		viewPager = (ViewPager) findViewById(R.id.other_home_pager);
		// With three pages a limit of 2 keeps every page alive from any position, so swiping never
		// rebuilds a list.
		viewPager.setOffscreenPageLimit(pages.size() - 1);
		viewPager.setAdapter(new OtherHomePagerAdapter(this, pages));
		viewPager.setOnPageChangeListener(new OtherHomePageChangeListener(this));
		load();
	}

	private void load() {
		// A tap on the error view calls load() again, so a retry repeats this same GET.
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, ApiUrls.getUserHome(userId, myUserId),
				new OtherHomeLoadCallback(this, true));
	}

	void showLoading(boolean show) {
		loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	void showError(boolean show) {
		errorView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** 主页已取回：显示内容 */
	void hideLoading() {
		loadingView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
	}

	/** 解析主页的应答并显示用户；格式不对或出错时返回 false */
	boolean parseServerResponse(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// Anything but error "0" counts as failure. This includes a missing field, which
			// optString turns into "".
			if (!"0".equals(json.optString("error"))) {
				return false;
			}
			// getJSONObject throws when user is missing, and the catch turns that into false. The
			// other fields use opt* and fall back to "", 0 or null.
			JSONObject user = json.getJSONObject("user");
			nickName = user.optString("nickname");
			headIconUrl = user.optString("userImg");
			followCount = json.optInt("fans");
			followMode = json.optInt("followMode");
			// The viewer block is optional, and the target fields keep their old values when it is
			// absent.
			JSONObject viewer = json.optJSONObject("viewer");
			if (viewer != null) {
				targetUserId = viewer.optString("userId");
				targetNickName = viewer.optString("nickName");
				targetAvatarUrl = viewer.optString("avatarUrl");
			}
			JSONArray comments = json.optJSONArray("comments");
			pageOneData = comments == null ? null : CommentsView.parseData(comments, userId, CommentsView.TYPE_NEWS);
			JSONArray messages = json.optJSONArray("messages");
			pageTwoData = messages == null ? null : JSON.parseArray(messages.toString(), PushMsg.class);
			JSONArray fans = json.optJSONArray("fansList");
			pageThreeData = fans == null ? null : FollowersView.parseData(fans);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		titleText.setText(nickName);
		nickText.setText(nickName);
		ImageLoader.getInstance().displayImage(headIconUrl, avatarImage, ImageOptions.getCirCleOptions());
		updateFollowButton(followButton, followMode);
		return true;
	}

	void updateFollowCount() {
		fansText.setText(getString(R.string.tab_fans) + FormatUtils.getMaxFormatStr(followCount, 999));
	}

	/**
	 * Modes 1 and 3 mean the viewer already follows, so the button shows a followed label on grey,
	 * with mode 3 getting its own mutual label. Modes 0, 2 and any other value show the add label
	 * on red.
	 */
	void updateFollowButton(View view, int mode) {
		TextView button = (TextView) view;
		if (mode == 1) {
			button.setText(R.string.lay_followed);
		} else if (mode == 3) {
			button.setText(R.string.mutual_followed);
		} else {
			button.setText(R.string.lay_follow_add);
		}
		button.setBackgroundColor(mode == 1 || mode == 3 ? 0xffcccccc : 0xffd9342b);
	}

	void setFollowLoading(boolean loading) {
		followLoading = loading;
		// The flag and the button's disabled state always change together here.
		followButton.setEnabled(!loading);
	}

	/**
	 * Colours tab position blue and the others grey. Position is a page index from 0 to 2.
	 */
	void onPageSelected(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(i == position ? 0xff2a7fd4 : 0xff666666);
		}
	}

	private void follow(View view) {
		// An empty viewer id means nobody is logged in, so the tap opens login rather than
		// posting.
		if (TextUtils.isEmpty(myUserId)) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		if (followLoading) {
			return;
		}
		setFollowLoading(true);
		RequestParams params = new RequestParams();
		// Picks the action from the current mode. Modes 1 and 3 already follow, so the tap
		// cancels, while 0 and 2 send follow. For example, mode 2 (they follow me) posts follow.
		params.addBodyParameter("act", followMode == 1 || followMode == 3 ? "cancel" : "follow");
		params.addBodyParameter("user_id", myUserId);
		params.addBodyParameter("follow_id", userId);
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, ApiUrls.getUserFollow(), params,
				new OtherHomeFollowCallback(this, view));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.user_back) {
			onBackPressed();
		} else if (id == R.id.other_home_error) {
			load();
		} else if (id == R.id.other_home_follow) {
			follow(v);
		} else {
			// Any other registered view is one of the three tabs, and its index picks the page.
			for (int i = 0; i < tabs.length; i++) {
				if (tabs[i] == v) {
					viewPager.setCurrentItem(i);
				}
			}
		}
	}

	/** 回复页的回复框返回后交给它的列表 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// repliesPage.adapter receives every result this activity gets; no requestCode is checked
		// here.
		repliesPage.adapter.onActivityResult(requestCode, resultCode, data);
	}
}
