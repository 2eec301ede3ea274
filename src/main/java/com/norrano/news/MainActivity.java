/*
 * Hosts the news, forum, mall and mine fragments under one title bar. onCheckedChanged creates
 * each fragment on first use, and showFragment hides the current one and shows or adds the new one
 * in main_content; currentFragment records which one is on screen. Clicks on the title, avatar,
 * refresh button, circle button or a tab all go through onClick, which dispatches to the fragment
 * in currentFragment. onCreate also fetches the channel list, sends the first-open request while
 * its flag is set, checks the rating prompt and refreshes a logged-in user's info; the rating
 * dialog's button returns through the DialogInterface onClick.
 */
package com.norrano.news;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.config.AppConfig;
import com.norrano.news.config.ImageOptions;
import com.norrano.news.forum.ForumChannelFragment;
import com.norrano.news.forum.ForumListFragment;
import com.norrano.news.forum.MallFragment;
import com.norrano.news.forum.MineFragment;
import com.norrano.news.forum.NewsChannelFragment;
import com.norrano.news.forum.TitleHost;
import com.norrano.news.utils.DialogUtils;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.LoginHelper;

/**
 * 主界面：标题栏（用户头像、刷新按钮和加载进度）、内容区和底部的新闻、论坛、商城、我的四个标签
 */
public class MainActivity extends BaseActivity implements TitleHost, OnCheckedChangeListener,
		OnClickListener, DialogInterface.OnClickListener {

	/** 首次打开三天后请用户评分 */
	static final long RATE_DELAY = 3 * 24 * 60 * 60 * 1000L;

	SharedPreferences configPreferences;
	/** 标题栏的刷新按钮和加载进度，列表加载时二者交替显示 */
	public View refreshButton;
	public View loadingIndicator;
	private RelativeLayout titleLayout;
	private TextView titleText;
	private ImageView userImage;
	private TextView circleButton;

	private NewsChannelFragment newsFragment;
	private ForumChannelFragment forumFragment;
	/** 论坛页的圈子列表 */
	private ForumListFragment circleFragment;
	private MallFragment mallFragment;
	private MineFragment mineFragment;
	private Fragment currentFragment;
	/** 上次点击的底部标签，再次点击时列表在顶部和原位置之间跳转 */
	private int tappedTab = R.id.main_tab_news;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(false);
		setContentView(R.layout.activity_main);
		configPreferences = AppApplication.getApp().getAppConfigFile();
		titleLayout = (RelativeLayout) findViewById(R.id.main_title_layout);
		titleText = (TextView) findViewById(R.id.main_title_text);
		userImage = (ImageView) findViewById(R.id.main_user_image);
		refreshButton = findViewById(R.id.main_refresh);
		loadingIndicator = findViewById(R.id.main_loading);
		refreshButton.setOnClickListener(this);
		titleText.setOnClickListener(this);
		userImage.setOnClickListener(this);
		circleButton = (TextView) findViewById(R.id.main_circle);
		circleButton.setOnClickListener(this);
		RadioGroup tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		tabGroup.setOnCheckedChangeListener(this);
		// Checking news before any fragment exists fires onCheckedChanged, which shows the news
		// page. tappedTab already starts at news, so the first tap on the news tab counts as a
		// repeat.
		tabGroup.check(R.id.main_tab_news);
		// Each tab also gets the click listener because tapping the tab that is already checked
		// does not fire onCheckedChanged; onClick uses these clicks to spot a repeat tap.
		for (int i = 0; i < tabGroup.getChildCount(); i++) {
			tabGroup.getChildAt(i).setOnClickListener(this);
		}

		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, ApiUrls.getChannelList(),
				new ChannelListCallback(this));
		// The flag defaults to true when unset, so the request is sent on every launch until the
		// flag is stored as false.
		if (configPreferences.getBoolean(AppConfig.firstOpenKey, true)) {
			HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, ApiUrls.getFirstOpen(),
					new ClearFlagCallback(this));
		}
		checkRateApp();
		if (AppApplication.getApp().isLogin()) {
			LoginHelper.flushUserInfo(this, false, new ShowLayoutListener(this));
		}
	}

	/** 第一次打开时记下时间；到期且还没去过应用市场时请用户评分 */
	private void checkRateApp() {
		// Zero means no launch time has been stored yet. Example: the first launch stores the
		// current time. A launch 3 days plus 1 ms later, with toMarketKey false, exceeds
		// RATE_DELAY (259,200,000 ms) and shows the dialog, and the dialog shows again on each
		// later onCreate until toMarketKey is true.
		long firstAppTime = configPreferences.getLong(AppConfig.firstAppTimeKey, 0);
		if (firstAppTime == 0) {
			configPreferences.edit().putLong(AppConfig.firstAppTimeKey, System.currentTimeMillis()).commit();
		} else if (!configPreferences.getBoolean(AppConfig.toMarketKey, false)
				&& System.currentTimeMillis() - firstAppTime > RATE_DELAY) {
			DialogUtils.getDialog(this, getString(R.string.rate_app_title), getString(R.string.rate_app_message), 0)
					.setPositiveButton(R.string.rate_app_ok, this).show();
		}
	}

	/** 评分对话框的确定：找到已安装的应用市场并打开 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The button index is not checked because the dialog has only a positive button;
		// MarketCheckThread gets this activity and a MarketJumpHandler built on it.
		new MarketCheckThread(this, new MarketJumpHandler(this)).start();
	}

	/** 每次回到前台时按登录状态显示或隐藏头像 */
	@Override
	protected void onResume() {
		super.onResume();
		showOrHintUseLayout();
	}

	/** 登录后在标题栏显示用户头像，未登录时隐藏 */
	public void showOrHintUseLayout() {
		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		if (userInfo != null && AppApplication.getApp().isLogin()) {
			userImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(userInfo.getUserImg(), userImage,
					ImageOptions.getHeadOptions(), new ImageLoadListener(this));
		} else {
			userImage.setVisibility(View.GONE);
		}
	}

	/** 阅读模式改变后，列表按新的模式重新加载图片 */
	public void changeThemeMode() {
		// Only the news fragment is redrawn, and only once its view exists; the other tabs are not
		// told about the change here.
		AppApplication.getApp().resetConfig();
		if (newsFragment != null && newsFragment.isCreatedView()) {
			newsFragment.updateView();
		}
	}

	@Override
	public RelativeLayout handTite() {
		return titleLayout;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than forum, mall or mine falls back to news; each fragment is created once
		// and then reused.
		Fragment fragment;
		if (checkedId == R.id.main_tab_forum) {
			if (forumFragment == null) {
				forumFragment = new ForumChannelFragment();
			}
			fragment = forumFragment;
		} else if (checkedId == R.id.main_tab_mall) {
			if (mallFragment == null) {
				mallFragment = new MallFragment();
			}
			fragment = mallFragment;
		} else if (checkedId == R.id.main_tab_mine) {
			if (mineFragment == null) {
				mineFragment = new MineFragment();
			}
			fragment = mineFragment;
		} else {
			if (newsFragment == null) {
				newsFragment = new NewsChannelFragment();
			}
			fragment = newsFragment;
		}
		// RadioGroup.check reports the same tab twice.
		if (fragment == currentFragment) {
			return;
		}
		titleText.setText(((TextView) findViewById(checkedId)).getText());
		titleLayout.setVisibility(View.VISIBLE);
		// Resetting the label means entering the forum tab always shows posts, even if the circle
		// list was showing when the user left. The button is visible only on the forum tab.
		circleButton.setText(R.string.main_circle);
		circleButton.setVisibility(fragment == forumFragment ? View.VISIBLE : View.GONE);
		showFragment(fragment);
	}

	/** 论坛页在帖子和圈子列表之间切换 */
	private void toggleCircles() {
		// Reached only from the circle button, which is visible on the forum posts or the circle
		// list; from any page but the posts it goes back to forumFragment.
		if (currentFragment == forumFragment) {
			if (circleFragment == null) {
				circleFragment = new ForumListFragment();
			}
			circleButton.setText(R.string.main_posts);
			showFragment(circleFragment);
		} else {
			circleButton.setText(R.string.main_circle);
			showFragment(forumFragment);
		}
	}

	private void showFragment(Fragment fragment) {
		// Every switch starts with the refresh button shown and the loading indicator hidden, so
		// the new page does not inherit the old page's loading state.
		refreshButton.setVisibility(View.VISIBLE);
		loadingIndicator.setVisibility(View.INVISIBLE);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentFragment != null) {
			// Hiding rather than removing keeps each fragment and its state alive; a fragment is
			// added once and only shown afterwards.
			transaction.hide(currentFragment);
		}
		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else {
			transaction.add(R.id.main_content, fragment);
		}
		// commitAllowingStateLoss lets the switch go through even after the activity's state has
		// been saved, at the cost of the switch not being restored.
		transaction.commitAllowingStateLoss();
		currentFragment = fragment;
	}

	/**
	 * The refresh button reloads the page shown; tapping the title or the shown tab again jumps its
	 * list between the top and where it was; the circle button switches the forum page between
	 * posts and circles; the user's avatar opens the user's info.
	 */
	@Override
	public void onClick(View v) {
		if (v == userImage) {
			startActivity(new Intent(this, UserInfoActivity.class));
			return;
		}
		if (v == circleButton) {
			toggleCircles();
			return;
		}
		// A tab click only records tappedTab unless it repeats the last tapped tab; then it falls
		// through like a title tap. Example: tapping news, then forum records forum and returns;
		// tapping forum again reaches exchangeData on forumFragment.
		if (v instanceof RadioButton) {
			boolean again = v.getId() == tappedTab;
			tappedTab = v.getId();
			if (!again) {
				return;
			}
		}
		// The title and repeated tabs arrive here with refresh false. The circle list has only a
		// refresh action, and the mall and mine pages have none here.
		boolean refresh = v == refreshButton;
		if (currentFragment == circleFragment) {
			if (refresh) {
				circleFragment.onPullDownToRefresh(null);
			}
		} else if (currentFragment == newsFragment) {
			if (refresh) {
				newsFragment.flushCurrentPage();
			} else {
				newsFragment.exchangeData();
			}
		} else if (currentFragment == forumFragment) {
			if (refresh) {
				forumFragment.flushCurrentPage();
			} else {
				forumFragment.exchangeData();
			}
		}
	}

	/** 新浪微博授权的结果交给“我的”页的 SsoHandler */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not filtered, so every result reaches the SsoHandler once the mine
		// fragment has created one.
		if (mineFragment != null && mineFragment.getSsoHandler() != null) {
			mineFragment.getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
