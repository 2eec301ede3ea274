/*
 * Daily sign-in screen. It returns early when requireLogin() is false. Otherwise it shows points,
 * gold and rank from the cached UserInfo and decides whether today is already signed from the
 * yyyy-MM-dd strings in signDate. It then sends two uncached GETs, one for adjutant texts and one
 * for task data, and the sign-in button sends a third, handled by SignInInfoCallback. keepDays
 * holds the streak before today and counts only if yesterday is in signDate; refreshSignState
 * chooses between it and the server's keepDays. Each tap on the adjutant moves to the next of four
 * prompts.
 */
package com.norrano.news;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.SignInfo;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.config.AppConfig;
import com.norrano.news.utils.BitmapUtils;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.view.LoadingDialog;
import com.norrano.news.view.gif.GifView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 签到页：每日签到，副官的提示语，当前的积分、金币和军衔
 */
public class SignInActivity extends BaseActivity implements OnClickListener {

	/**
	 * Created by showSignDialog, which makes a new dialog on every call.
	 */
	Dialog signDialog;
	SignInfo signInfo;
	boolean debug;
	/** 服务器返回的签到日期 */
	String nowTime;
	/** 显示的连续签到天数 */
	String signedDays;
	/** 签到前的连续签到天数（昨天没签到为 0） */
	int keepDays;

	View loadingView;
	TextView adjutantText;
	TextView signInText;
	TextView signInRewardText;
	TextView tipText;
	TextView scoreText;
	TextView goldText;
	ImageView levelIcon;

	String adjutantPrompt;
	/** 副官依次说的话：副官、任务、抽奖、商城 */
	String[] prompts = new String[4];
	/**
	 * Editor opened on the app config preferences in onCreate.
	 */
	SharedPreferences.Editor editor;

	private View signInButton;
	private TextView signedText;
	/**
	 * Index into prompts of the text on screen; showPrompts resets it to 0.
	 */
	private int promptIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		// Returns before setContentView when not logged in, so no view fields are set in that
		// case.
		if (!requireLogin()) {
			return;
		}
		setContentView(R.layout.activity_sign_in);
		findViewById(R.id.tasks_back).setOnClickListener(this);
		loadingView = findViewById(R.id.sign_loading);
		adjutantText = (TextView) findViewById(R.id.sign_adjutant_text);
		signInButton = findViewById(R.id.sign_in_button);
		signInText = (TextView) findViewById(R.id.sign_in_text);
		signInRewardText = (TextView) findViewById(R.id.sign_in_reward_text);
		signedText = (TextView) findViewById(R.id.sign_signed_text);
		tipText = (TextView) findViewById(R.id.sign_tip_text);
		scoreText = (TextView) findViewById(R.id.sign_score_text);
		goldText = (TextView) findViewById(R.id.sign_gold_text);
		levelIcon = (ImageView) findViewById(R.id.sign_level_icon);
		GifView adjutantImage = (GifView) findViewById(R.id.sign_adjutant_image);
		signInButton.setOnClickListener(this);
		adjutantImage.setOnClickListener(this);

		SharedPreferences preferences = AppApplication.getApp().getAppConfigFile();
		editor = preferences.edit();
		BitmapUtils.setServiceGifImg(preferences, AppConfig.signHeadImageKey,
				R.drawable.sign_head_default, (GifView) findViewById(R.id.sign_head_image));
		BitmapUtils.setServiceGifImg(preferences, AppConfig.signAdjutantImageKey,
				R.drawable.sign_adjutant_default, adjutantImage);

		// Ensures a list exists so that the contains calls below and in isSignedToday have a list
		// to check.
		if (userInfo.getSignDate() == null) {
			userInfo.setSignDate(new ArrayList<String>());
		}
		// The streak counts only if yesterday is signed. For example, yesterday present with
		// keepDays "5" gives 5; yesterday absent gives 0, and non-numeric text also gives 0
		// through toInt.
		keepDays = userInfo.getSignDate().contains(day(-1)) ? toInt(userInfo.getKeepDays()) : 0;
		scoreText.setText(userInfo.getIntegral());
		goldText.setText(userInfo.getGold());
		// Level is 1-based: level "1" maps to levelIconIds[0].
		levelIcon.setImageResource(AppConfig.levelIconIds[Integer.parseInt(userInfo.getLevel()) - 1]);
		tipText.setText(getString(R.string.task_list_signin_tip2) + userInfo.getGold()
				+ getString(R.string.task_list_signin_tip3));
		refreshSignState();

		showPrompts(getString(R.string.default_je_message), getString(R.string.renwuPrompt),
				getString(R.string.choujiangPrompt), getString(R.string.shangchenPrompt));
		// The stored text count goes into the adjutant request and is also passed to its callback.
		int textCount = preferences.getInt("sign_adjutant_textCount", 0);
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, ApiUrls.getSignAdjutant(textCount),
				new SignInAdjutantCallback(this, textCount));
		// Asks for fresh points, gold and level every time the screen opens.
		onSignedIn();
	}

	void showSignDialog() {
		signDialog = LoadingDialog.createDialog(this).setMessage(getString(R.string.sign_in_loading));
		signDialog.show();
	}

	/** 今天已签到时换下签到按钮，显示连续签到的天数 */
	void refreshSignState() {
		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		boolean signed = isSignedToday(userInfo);
		// If signed today, shows the server's streak; otherwise the streak before today. Null or
		// empty falls back to "0".
		signedDays = signed ? userInfo.getKeepDays() : String.valueOf(keepDays);
		if (TextUtils.isEmpty(signedDays)) {
			signedDays = "0";
		}
		signInButton.setVisibility(signed ? View.GONE : View.VISIBLE);
		signedText.setVisibility(signed ? View.VISIBLE : View.GONE);
		signedText.setText(getString(R.string.sign_in_keep_days, signedDays));
	}

	/** 向服务器取最新的积分、金币和等级 */
	void onSignedIn() {
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET,
				ApiUrls.getMyTask(AppApplication.getApp().getUserInfo().getId()),
				new SignInTaskCallback(this));
	}

	/** 副官先说 adjutant，点副官依次换下一句 */
	void showPrompts(String adjutant, String renwu, String choujiang, String shangchen) {
		prompts[0] = adjutant;
		prompts[1] = renwu;
		prompts[2] = choujiang;
		prompts[3] = shangchen;
		promptIndex = 0;
		adjutantText.setText(Html.fromHtml(adjutant));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tasks_back:
			finish();
			break;
		case R.id.sign_in_button:
			HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET,
					ApiUrls.getSignIn(AppApplication.getApp().getUserInfo().getId()),
					new SignInInfoCallback(this));
			break;
		case R.id.sign_adjutant_image:
			// Wraps after the fourth prompt: 0, 1, 2, 3, 0.
			promptIndex = (promptIndex + 1) % prompts.length;
			adjutantText.setText(Html.fromHtml(prompts[promptIndex]));
			break;
		default:
			break;
		}
	}

	/** 签到日期里有今天（yyyy-MM-dd） */
	static boolean isSignedToday(UserInfo userInfo) {
		// A null user or a null list counts as not signed.
		return userInfo != null && userInfo.getSignDate() != null
				&& userInfo.getSignDate().contains(day(0));
	}

	/** 距今 offset 天的日期，yyyy-MM-dd */
	private static String day(int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		// Locale.US gives ASCII digits, so the output matches yyyy-MM-dd strings whatever the
		// device locale.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
	}

	/**
	 * Returns 0 for any unparsable text, including null, since parseInt throws
	 * NumberFormatException for null.
	 */
	private static int toInt(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
