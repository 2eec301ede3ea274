/*
 * Settings and account screen for the main activity. It inflates its layout once, injects views
 * with xUtils and sends nearly every row, switch and login button to the one onClick switch.
 * Switch, text size and theme settings are read from the preferences file named by
 * AppConfig.configFileName. Switch states are written back on each click and again in onStop, and
 * mirrored into static AppConfig flags. Third-party logins are started through LoginUtils with
 * listeners. handleLoginResult posts the account to the server, and onLoginSuccess stores the user
 * and redraws through refreshLoginState. Offline download progress arrives in handleMessage on the
 * fragment's Handler, and cancelDownload unbinds the download connection.
 */
package com.norrano.news.forum;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.norrano.news.AboutProtocolActivity;
import com.norrano.news.AppHuTuiActivity;
import com.norrano.news.FeedbackActivity;
import com.norrano.news.LoginActivity;
import com.norrano.news.MainActivity;
import com.norrano.news.MyArcriesActivity;
import com.norrano.news.MyFollowActivity;
import com.norrano.news.MyTaskActivity;
import com.norrano.news.OtherHomePageActivity;
import com.norrano.news.R;
import com.norrano.news.RankActivity;
import com.norrano.news.SaveActivity;
import com.norrano.news.SearchActivity;
import com.norrano.news.activity.wallet.WalletActivity;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.config.AppConfig;
import com.norrano.news.config.AppUtils;
import com.norrano.news.config.FormatUtils;
import com.norrano.news.config.ImageOptions;
import com.norrano.news.utils.FileUtils;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.LoginUtils;
import com.norrano.news.utils.ScreenUtils;
import com.norrano.news.utils.PrefUtils;
import com.norrano.news.utils.ToastUtils;
import com.norrano.news.utils.DialogUtils2;
import com.norrano.news.utils.UpdateUtils;
import com.norrano.news.view.CircleImageView;
import com.norrano.news.view.PullToZoomScrollViewEx;
import com.norrano.news.view.SetRelativeLayout;
import com.norrano.news.view.SwitchButton;

import java.io.File;

/**
 * ClassName @MineFragment
 * Description
 * 设置页
 */

public class MineFragment extends Fragment implements Handler.Callback, View.OnClickListener {

    @ViewInject(R.id.mine_save_layout)
    private SetRelativeLayout saveLayout;

    /**
     * Inflated once and kept, so later onCreateView calls hand back the same view with its
     * injected fields and listeners already in place.
     */
    private View rootView;
    @ViewInject(R.id.setting_text_size_layout)
    private SetRelativeLayout textSizeLayout;
    @ViewInject(R.id.mine_military_layout)
    private SetRelativeLayout arcriesLayout;
    @ViewInject(R.id.setting_update_ui_layout)
    private SetRelativeLayout clearCacheLayout;
    @ViewInject(R.id.setting_day_nigth_theme_layout)
    private SetRelativeLayout themeLayout;
    @ViewInject(R.id.setting_update_version_layout)
    private SetRelativeLayout versionLayout;
    @ViewInject(R.id.iv_avatar)
    private CircleImageView avatarImage;
    @ViewInject(R.id.push_switch)
    private SwitchButton pushSwitch;
    @ViewInject(R.id.home_no_image_layout)
    private SwitchButton noImageSwitch;
    @ViewInject(R.id.setting_not_wifi_play_layout)
    private SwitchButton autoPlaySwitch;
    @ViewInject(R.id.notify_switch)
    private SwitchButton notifySwitch;

    @ViewInject(R.id.text_size_value)
    TextView textSizeValue;
    @ViewInject(R.id.cache_size_text)
    TextView cacheSizeText;
    @ViewInject(R.id.theme_text)
    private TextView themeText;
    @ViewInject(R.id.version_text)
    private TextView versionText;
    @ViewInject(R.id.user_gold_txt)
    private TextView goldText;
    @ViewInject(R.id.user_integral_txt)
    private TextView integralText;
    /**
     * Not injected: looked up by id in onCreateView.
     */
    private TextView fansText;
    @ViewInject(R.id.user_info_layout)
    private LinearLayout userInfoLayout;
    @ViewInject(R.id.login_prompt_layout)
    private LinearLayout loginPromptLayout;
    /**
     * The level read from preferences or from AppConfig.textSizeLevel indexes this five-entry
     * array directly, so it must be 0 to 4. The preference default 1 selects the second label.
     */
    String[] textSizeLabels = { AppApplication.getApp().getString(R.string.text_size_min),
            AppApplication.getApp().getString(R.string.text_size_norm),
            AppApplication.getApp().getString(R.string.text_size_large),
            AppApplication.getApp().getString(R.string.text_size_larger),
            AppApplication.getApp().getString(R.string.text_size_largest) };

    /**
     * Set in loadSettings on the first view creation. saveSwitchState and showTextSizeDialog use
     * it, so it must be set before either runs.
     */
    private SharedPreferences preferences;
    private DisplayImageOptions avatarOptions;
    /**
     * While false, taps on the offline row are ignored and a recreated view shows the progress
     * widgets again. The cancel button sets it back to true.
     */
    boolean canDownload = true;
    // 页面下载的最大数
    private int maxProgress;

    @ViewInject(R.id.mine_scroll_view)
    private PullToZoomScrollViewEx zoomScrollView;

    /**
     * Stays null unless the attached activity implements TitleHost, and hideHeader checks for
     * that.
     */
    private TitleHost headerHost;
    /**
     * Created on the first showLoadingDialog call and reused after that. hintProgressDialog
     * dismisses it.
     */
    private ProgressDialog progressDialog;
    @ViewInject(R.id.about_layout)
    private SetRelativeLayout aboutLayout;
    @ViewInject(R.id.task_layout)
    private SetRelativeLayout taskLayout;
    @ViewInject(R.id.rate_layout)
    private SetRelativeLayout rateLayout;

    @ViewInject(R.id.feedback_layout)
    private SetRelativeLayout feedbackLayout;
    @ViewInject(R.id.app_recommend_layout)
    private SetRelativeLayout appRecommendLayout;

    // sina
    private SsoHandler ssoHandler;

    /**
     * Created once and kept across view recreation. cancelDownload unbinds it from the application
     * context.
     */
    DownloadServiceConnection cacheConnection;
    // 下载Handler
    Handler handler;

    // 状态栏的下载进度显示
    @ViewInject(R.id.progress_download_text)
    TextView downloadProgressText;
    @ViewInject(R.id.mine_offline_download_layout)
    private RelativeLayout offlineDownloadLayout;
    @ViewInject(R.id.mine_offline_progress_bar)
    private ProgressBar downloadProgressBar;
    @ViewInject(R.id.mine_offline_cancel_layout)
    private RelativeLayout cancelDownloadLayout;
    @ViewInject(R.id.mine_offline_iv)
    private ImageView downloadIcon;
    @ViewInject(R.id.search_layout)
    private SetRelativeLayout searchLayout;

    @ViewInject(R.id.mine_user_name)
    private TextView nicknameLayout;

    @ViewInject(R.id.military_time)
    private TextView militaryTimeTextView;

    @ViewInject(R.id.user_level_txt)
    private TextView levelTextView;

    /**
     * Set in onAttach. Navigation, preferences and the login helpers mostly go through it rather
     * than through getActivity().
     */
    MainActivity mainActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a MainActivity throws ClassCastException here. The TitleHost header
        // below is optional.
        this.mainActivity = (MainActivity) activity;
        if (activity instanceof TitleHost) {
            headerHost = (TitleHost) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection and listener setup run only for the first view. Later calls skip this block
        // and reuse rootView.
        if (rootView == null) {
            // Inflated with a null parent, so the layout root's params are not resolved against
            // the container.
            rootView = inflater.inflate(R.layout.fragement_mine, null);
            // Fills every @ViewInject field from rootView. Each annotated id must exist in this
            // layout, or later calls on that field throw NullPointerException.
            ViewUtils.inject(this, rootView);

            followLayout = (SetRelativeLayout)rootView.findViewById(R.id.follow_layout);
            homePageLayout = (SetRelativeLayout)rootView.findViewById(R.id.home_page_layout);
            walletLayout = (SetRelativeLayout)rootView.findViewById(R.id.wallet_layout);
            fansText = (TextView)rootView.findViewById(R.id.user_fans);

            followLayout.setOnClickListener(this);
            homePageLayout.setOnClickListener(this);
            walletLayout.setOnClickListener(this);

            bindLoginButtons(rootView);// 绑定登录按钮事件

            zoomScrollView.getRootView().findViewById(R.id.mine_save_layout).setOnClickListener(new NoopClickListener(this));
            int screenWidth = ScreenUtils.getWidthPixels();
            // The header is 6.5/16 of the screen width but never under 350 px. A 1080 px screen
            // gives 1080/16 × 6.5 = 438.75, cast to 438. A 720 px screen gives 292.5, so 350 is
            // used.
            LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(screenWidth, Math.max(350,
                    (int) (6.5F * (screenWidth / 16.0F))));
            zoomScrollView.setHeaderLayoutParams(headerParams);

            // Sets preferences and the first switch states. It must run before any click can reach
            // saveSwitchState.
            loadSettings();

            // The recommendation row appears only when pushRecommendKey is true in the app config
            // file. The default false hides it.
            if (AppApplication.getApp().getAppConfigFile().getBoolean(AppConfig.pushRecommendKey, false)) {
                appRecommendLayout.setVisibility(View.VISIBLE);
            } else {
                appRecommendLayout.setVisibility(View.GONE);
            }

            aboutLayout.setOnClickListener(this);
            appRecommendLayout.setOnClickListener(this);

            // Each switch goes to onClick, so a toggle is saved at once; onStop saves it again.
            notifySwitch.setOnClickListener(this);
            saveLayout.setOnClickListener(this);

            textSizeLayout.setOnClickListener(this);
            arcriesLayout.setOnClickListener(this);


            rateLayout.setOnClickListener(this);
            pushSwitch.setOnClickListener(this);
            autoPlaySwitch.setOnClickListener(this);
            noImageSwitch.setOnClickListener(this);
            versionLayout.setOnClickListener(this);

            feedbackLayout.setOnClickListener(this);
            clearCacheLayout.setOnClickListener(this);
            taskLayout.setOnClickListener(this);
            offlineDownloadLayout.setOnClickListener(this);
            downloadIcon.setOnClickListener(this);
            avatarImage.setOnClickListener(this);
            cancelDownloadLayout.setOnClickListener(this);
            themeLayout.setOnClickListener(this);
            searchLayout.setOnClickListener(this);
            levelTextView.setOnClickListener(this);

        }
        // These run on every onCreateView, even when rootView is reused, so each new view gets a
        // fresh Handler. The DownloadServiceConnection is kept while it exists, as a running
        // download is bound through it.
        handler = new Handler(this);
        if (cacheConnection == null) {
            cacheConnection = new DownloadServiceConnection(this);
        }
        // Redraws the login area from the current app state each time a view is handed out,
        // including a reused one.
        refreshLoginState();
        // While canDownload is false, the bar, icon and text are shown on the returned view;
        // otherwise all three are hidden.
        if (!canDownload) {
            showDownloadProgress();
        } else {
            this.downloadProgressBar.setVisibility(View.GONE);
            this.downloadIcon.setVisibility(View.GONE);
            this.downloadProgressText.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onStop() {
        // Saves all four switches again, so the preferences match what is on screen when the
        // fragment stops, even for a switch whose click was missed.
        super.onStop();
        if (noImageSwitch != null) {
            saveSwitchState(noImageSwitch, AppConfig.summaryModeKey);
        }
        if (autoPlaySwitch != null) {
            saveSwitchState(autoPlaySwitch, AppConfig.autoPlayKey);
        }
        if (notifySwitch != null) {
            saveSwitchState(notifySwitch, AppConfig.notifyKey);
        }
        if (pushSwitch != null) {
            saveSwitchState(pushSwitch, AppConfig.pullRefreshKey);
        }

        // Applies the push switch to the push SDK once more, the same way the push_switch click
        // does.
        if (pushSwitch != null) {
            if (pushSwitch.isChecked()) {
                PushManager.getInstance().turnOnPush(getActivity());
            } else {
                PushManager.getInstance().turnOffPush(getActivity());
            }
        }

    }

    private void loadSettings() {
        // The same file that saveSwitchState and toggleThemeMode write. The defaults here apply on
        // first run: push and notify on, no-image and auto-play off.
        preferences = mainActivity.getSharedPreferences(AppConfig.configFileName, Context.MODE_PRIVATE);
        textSizeValue.setText(textSizeLabels[preferences.getInt(AppConfig.textSizeKey, 1)]);// 字体大小
        noImageSwitch.setChecked(preferences.getBoolean(AppConfig.summaryModeKey, false));
        // Integer division truncates at each step and the result is then halved: 7,340,032 bytes
        // is 7 MB, shown as 3MB. onStart later replaces this text with a total that also counts
        // the offline folder.
        long cacheFileSize = FileUtils.getFolderSize(new File(AppConfig.imageCacheDir)) / 1024 / 1024 / 2;
        cacheSizeText.setText(cacheFileSize + "MB");
        // Keyed on the static AppConfig.isLocked, not on the stored readModeKey, with the same
        // label mapping toggleThemeMode uses.
        if (AppConfig.isLocked) {
            themeText.setText(AppApplication.getApp().getString(R.string.readmode_normal));
        } else {
            themeText.setText(AppApplication.getApp().getString(R.string.readmode_locked));
        }
        versionText.setText(AppUtils.getVersionName());
        pushSwitch.setChecked(preferences.getBoolean(AppConfig.pullRefreshKey, true));
        autoPlaySwitch.setChecked(preferences.getBoolean(AppConfig.autoPlayKey, false));
        notifySwitch.setChecked(preferences.getBoolean(AppConfig.notifyKey, true));
    }

    /**
     * 显示状态栏的下载进度
     */
    final void showDownloadProgress() {
        // Only makes the widgets visible. handleMessage fills in the text.
        this.downloadProgressBar.setVisibility(View.VISIBLE);
        this.downloadIcon.setVisibility(View.VISIBLE);
        this.downloadProgressText.setVisibility(View.VISIBLE);
    }

    /**
     * 取消下载
     */
    private void cancelDownload() {
        // Resetting maxProgress makes the next download count from scratch. unbindService throws
        // IllegalArgumentException if cacheConnection is not bound at this point. canDownload is
        // left as it is; the cancel click resets it itself.
        downloadProgressBar.setVisibility(View.GONE);
        downloadIcon.setVisibility(View.GONE);
        downloadProgressText.setVisibility(View.GONE);
        maxProgress = 0;
        AppApplication.getApp().unbindService(cacheConnection);
    }

    /**
     * 下载对话框
     */
    private void showDownloadDialog() {


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Exactly one page uses the singular title, and any other count the plural one. A count of
        // 0 never reaches this dialog, because onClick returns first.
        if (AppConfig.pageCount == 1) {
            builder.setTitle(AppApplication.getApp().getString(R.string.download_confirm_title));

        } else {
            builder.setTitle(AppApplication.getApp().getString(R.string.download_confirm_title_plural));
        }
        builder.setMessage(AppApplication.getApp().getString(R.string.download_confirm_tip));
        builder.setNegativeButton(R.string.search_cancel, new DismissDialogListener(this));
        builder.setPositiveButton(AppApplication.getApp().getString(R.string.search_sure), new StartDownloadListener(this));
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        // Stays null unless logged in, so a logged-out user, or a stored empty id, gets the login
        // screen from the profile and follow rows.
        String userId=null;
        switch (v.getId()) {

            case R.id.home_page_layout:
                if(AppApplication.getApp().isLogin()){
                    userId=AppApplication.getApp().getUserInfo().getId();
                }
                if(!TextUtils.isEmpty(userId)){
                    Intent intent =new Intent();
                    intent.setClass(v.getContext(), OtherHomePageActivity.class);
                    // The same id goes into both extras, so the profile page opens on the viewer's
                    // own account.
                    intent.putExtra("intent_key_str_user_id",userId);
                    intent.putExtra("intent_key_str_my_user_id",userId);
                    v.getContext().startActivity(intent);
                }else{
                    v.getContext().startActivity(new Intent(v.getContext(), LoginActivity.class));
                }
                break;

            case R.id.wallet_layout:

                // The wallet and records rows check only isLogin, not whether the user id is
                // present.
                if(AppApplication.getApp().isLogin()){
                    mainActivity.startActivity(new Intent(mainActivity,WalletActivity.class));
                } else{
                    mainActivity.startActivity(new Intent(mainActivity,LoginActivity.class));
                }
                break;
            case R.id.follow_layout:

                if(AppApplication.getApp().isLogin()){
                    userId=AppApplication.getApp().getUserInfo().getId();
                }
                if(!TextUtils.isEmpty(userId)){
                    Intent intent =new Intent();
                    intent.setClass(v.getContext(), MyFollowActivity.class);
                    intent.putExtra("intent_key_str_my_user_id",userId);
                    v.getContext().startActivity(intent);
                }else{
                    v.getContext().startActivity(new Intent(v.getContext(), LoginActivity.class));
                }
                break;
            case R.id.search_layout:
                this.getActivity().startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.task_layout:
                Intent intent =new Intent(getActivity(), MyTaskActivity.class);
                intent.putExtra("way",1);
                this.getActivity().startActivity(intent);
                break;
            case R.id.mine_save_layout:
                this.getActivity().startActivity(new Intent(getActivity(), SaveActivity.class));
                break;
            case R.id.mine_military_layout:

                if(AppApplication.getApp().isLogin()){
                    mainActivity.startActivity(new Intent(mainActivity,MyArcriesActivity.class));
                } else{
                    mainActivity.startActivity(new Intent(mainActivity,LoginActivity.class));
                }
                break;
            case R.id.about_layout:
                this.getActivity().startActivity(new Intent(getActivity(), AboutProtocolActivity.class));
                break;
            case R.id.app_recommend_layout:
                this.getActivity().startActivity(new Intent(getActivity(), AppHuTuiActivity.class));
                break;
            case R.id.feedback_layout:
                this.getActivity().startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.rate_layout:

                rateApp();
                break;
            case R.id.user_level_txt:
                Intent intent1 =new Intent(getActivity(), RankActivity.class);
                startActivity(intent1);
                break;
            case R.id.setting_text_size_layout:
                showTextSizeDialog();
                break;
            case R.id.setting_day_nigth_theme_layout:
                toggleThemeMode();
                break;
            // Stores the new state and applies it to the push SDK right away; onStop repeats both
            // steps.
            case R.id.push_switch:
                saveSwitchState(pushSwitch, AppConfig.pullRefreshKey);
                if (pushSwitch.isChecked()) {
                    PushManager.getInstance().turnOnPush(getActivity());
                } else {
                    PushManager.getInstance().turnOffPush(getActivity());
                }
                break;
            // This id belongs to noImageSwitch. Saving its key also updates
            // AppConfig.isAutoRefresh and isImageLoadOn in saveSwitchState.
            case R.id.home_no_image_layout:
                saveSwitchState(noImageSwitch, AppConfig.summaryModeKey);
                break;
            case R.id.setting_not_wifi_play_layout:
                // Saving this key also sets AppConfig.isFirstLaunch to the switch state.
                saveSwitchState(autoPlaySwitch, AppConfig.autoPlayKey);
                break;
            case R.id.notify_switch:
                saveSwitchState(notifySwitch, AppConfig.notifyKey);
                break;

            case R.id.setting_update_ui_layout:
                clearCache();
                break;
            case R.id.setting_update_version_layout:
                UpdateUtils.checkVertion(mainActivity, true);
                break;

            case R.id.iv_avatar:// 用户头像
                // A logged-out tap opens the login screen; a logged-in tap asks whether to log
                // out.
                if (!AppApplication.getApp().isLogin()) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    this.getActivity().startActivity(intent);
                } else {
                    showLogoutDialog();
                }
                break;
            case R.id.mine_offline_download_layout:
                // Taps during a download do nothing. A page count of 0 shows a toast and returns
                // before the storage check. Without mounted external storage, a toast is shown
                // instead of the confirm dialog.
                if (canDownload) {
                        if (AppConfig.pageCount == 0) {

                            ToastUtils.showText(AppApplication.getApp().getString(R.string.download_count_tip_update));
                            return;
                        }
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            showDownloadDialog();
                        } else {
                            ToastUtils.showText(AppApplication.getApp().getString(R.string.sdcard_offline_tip));
                        }
                   }

                break;
            case R.id.mine_offline_cancel_layout:
                // Unbinds the download connection, then re-enables the offline row.
                cancelDownload();
                this.canDownload = true;
                ToastUtils.makeText(AppApplication.getApp().getString(R.string.download_cancel_tip));

                break;

            case R.id.cancel_button1:// 普通登录
                intent = new Intent(getActivity(), LoginActivity.class);
                this.getActivity().startActivity(intent);
                break;
            case R.id.cancel_button2:// QQ登录
                // While the stored cancel_login flag is true, each third-party button opens the
                // normal login screen instead. onLoginSuccess clears the flag.
                if (PrefUtils.getSharePf("cancel_login", false)) {
                    this.getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // The loading dialog shown here is dismissed by hintProgressDialog when
                    // the login ends.
                    showLoadingDialog();
                    loginWithQq();
                }

                break;
            case R.id.cancel_button3:// 新浪登录
                if (PrefUtils.getSharePf("cancel_login", false)) {

                    intent1 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent1);
                } else {

                    // loginWithSina shows its own loading dialog before starting the SDK login.
                    loginWithSina();
                }

                break;
            case R.id.cancel_button4:// 微信登录
                if (PrefUtils.getSharePf("cancel_login", false)) {

                    intent1 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent1);
                } else {
                    showLoadingDialog();// 这里加入登录动画
                    // Goes through LoginUtils with the activity. The fragment's public weChatLogin
                    // method is a separate entry point that this branch does not call.
                    LoginUtils.weChatLogin(mainActivity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 验证用户是否注销
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("退出");
        builder.setMessage("你确定要退出当前账号吗?");
        // Declining goes to DismissIfActiveListener and confirming to LogoutListener, both holding
        // this fragment.
        builder.setNegativeButton(R.string.search_cancel, new DismissIfActiveListener(this));
        builder.setPositiveButton(AppApplication.getApp().getString(R.string.search_sure), new LogoutListener(this));
        builder.create().show();

    }

    /**
     * 夜间模式
     */
    private void toggleThemeMode() {
        // Reports the toggle to Baidu Mobile Statistics before any state changes.
        StatService.onEvent(mainActivity, "1001", AppApplication.getApp().getString(R.string.readmode_locked), 1);
        SharedPreferences.Editor editor = mainActivity.getSharedPreferences(AppConfig.configFileName, Context.MODE_PRIVATE).edit();
        // Flips AppConfig.isLocked, stores the new value under readModeKey and swaps the label, so
        // the flag, the preference and the text stay in step.
        if (AppConfig.isLocked) {
            editor.putBoolean(AppConfig.readModeKey, false);
            AppConfig.isLocked = false;
            themeText.setText(AppApplication.getApp().getString(R.string.readmode_locked));
        } else {
            editor.putBoolean(AppConfig.readModeKey, true);
            AppConfig.isLocked = true;
            themeText.setText(AppApplication.getApp().getString(R.string.readmode_normal));
        }
        // commit writes synchronously, so the new mode is stored before MainActivity changes
        // theme.
        editor.commit();
        mainActivity.changeThemeMode();
    }

    /**
     * 为应用评分
     */
    private void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + mainActivity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            mainActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showText(AppApplication.getApp().getString(R.string.app_rate_tip));
        }
    }

    private void showLoadingDialog() {
        // Built once against the activity current at that moment and reused. Title and message are
        // set again on every call.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this.getActivity());
        }
        progressDialog.setTitle(AppApplication.getApp().getString(R.string.login_loading));
        progressDialog.setMessage(AppApplication.getApp().getString(R.string.login_wait_please));
        progressDialog.show();
    }

    /**
     * 设置字体大小对话框
     */
    private void showTextSizeDialog() {
        LabelUpdateHandler handler = new LabelUpdateHandler(this);
        // Passes the preferences loaded in loadSettings, so this must not run before the first
        // view is created.
        DialogUtils2.showSetTextSize(mainActivity, preferences, handler);
    }

    /**
     * 清空缓存
     */
    private void clearCache() {
        // Compares against the text onStart writes. A total under 1,048,576 bytes reads "0MB", and
        // only the no-cache toast appears.
        if ("0MB".equals(cacheSizeText.getText())) {
            ToastUtils.makeText(AppApplication.getApp().getString(R.string.clear_no_cache));
        } else {

            AlertDialog.Builder builder = DialogUtils2.getDialog(mainActivity,
                    AppApplication.getApp().getString(R.string.forum_delete_dialog_cancel),
                    AppApplication.getApp().getString(R.string.clear_cache_message),
                    android.R.drawable.ic_dialog_info);
            // Confirming is handled by ClearCacheListener, which holds this fragment.
            builder.setPositiveButton(AppApplication.getApp().getString(R.string.search_sure), new ClearCacheListener(this));

            // No dialog is shown for a finishing activity, since its window is going away.
            if (!this.getActivity().isFinishing())
                builder.show();
        }
    }

    /**
     * 初始化化用户信息
     */
    private void bindUserInfo() {
        // Its only caller, refreshLoginState, has already checked that this user info is not null.
        UserInfo userInfo = AppApplication.getApp().getUserInfo();
        userInfoLayout.setVisibility(View.VISIBLE);
        // The avatar options are fetched again on every bind.
        initAvatarOptions();
        ImageLoader.getInstance().displayImage(userInfo.getUserImg(), avatarImage, avatarOptions);// 头像
        integralText.setText(FormatUtils.getMaxFormatStr(userInfo.getIntegral(), 999));
        goldText.setText(FormatUtils.getMaxFormatStr(userInfo.getGold(), 999));
        // getLevel() is a 1-based numeric string, so level "1" selects index 0. A non-numeric
        // level throws NumberFormatException. An index outside cityNames or levelIconIds
        // throws ArrayIndexOutOfBoundsException.
        int levelIndex=Integer.parseInt(userInfo.getLevel())-1;
        levelTextView.setText(AppConfig.cityNames[levelIndex]);//等级
        DialogUtils2.setTextLeftImage(getActivity(), levelTextView, AppConfig.levelIconIds[levelIndex]);
        nicknameLayout.setText(userInfo.getNickname());//昵称
        militaryTimeTextView.setText(userInfo.getMilitary_time());//军营时间
        fansText.setText(AppApplication.getApp().getString(R.string.tab_fans)+ FormatUtils.getMaxFormatStr(userInfo.getFans(), 999));
    }

    @Override
    public void onStart() {
        // Runs after onCreateView, so the cache total and text size label set here replace the
        // ones from loadSettings.
        refreshLoginState();
        // 显示更新后的缓存大小
        long cacheFileSize = FileUtils.getFolderSize(new File(AppConfig.imageCacheDir))
                + FileUtils.getFolderSize(FileUtils.getOffLineFile());
        cacheSizeText.setText((cacheFileSize / 1024 / 1024) + "MB");
        // Uses the in-memory level, not the stored preference, and needs it within 0 to 4.
        textSizeValue.setText(textSizeLabels[AppConfig.textSizeLevel]);
        hideHeader();
        super.onStart();
    }


    /**
     * 登录事件绑定
     */
    private void bindLoginButtons(View rootView) {
        ImageView loginButton = (ImageView) rootView.findViewById(R.id.cancel_button1);
        loginButton.setOnClickListener(new LoginStartListener(this));
        // A View holds one click listener, so this replaces the LoginStartListener just set, and
        // the cancel_button1 case in onClick handles the tap.
        loginButton.setOnClickListener(this);
        ((ImageView) rootView.findViewById(R.id.cancel_button2)).setOnClickListener(this);
        ((ImageView) rootView.findViewById(R.id.cancel_button3)).setOnClickListener(this);
        ((ImageView) rootView.findViewById(R.id.cancel_button4)).setOnClickListener(this);
    }

    /**
     * 初始化头像位图
     */
    private void initAvatarOptions() {
        avatarOptions = ImageOptions.getCirCleOptions();
    }

    /**
     * 保存开关的状态
     */
    private void saveSwitchState(SwitchButton button, String key) {
        // Saved synchronously, then mirrored into static AppConfig flags so readers see the change
        // without reading preferences. Only the no-image and auto-play keys touch flags; the push
        // and notify keys are only stored.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, button.isChecked());
        editor.commit();
        // Checked sets isAutoRefresh to true and isImageLoadOn to false, and unchecked does the
        // reverse.
        if (key.equals(AppConfig.summaryModeKey)) {
            AppConfig.isAutoRefresh = button.isChecked();
            AppConfig.isImageLoadOn = !button.isChecked();
        } else if (key.equals(AppConfig.autoPlayKey)) {
            AppConfig.isFirstLaunch = button.isChecked();
        }
    }

    /**
     * 根据登录状态显示用户基本信息
     */
    final void refreshLoginState() {
        // Needs both the login flag and non-null user info. A logged-in state without user info
        // shows the login prompt, which keeps bindUserInfo from reading null.
        if (AppApplication.getApp().isLogin() && AppApplication.getApp().getUserInfo() != null) {

            loginPromptLayout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.VISIBLE);
            fansText.setVisibility(View.VISIBLE);
            bindUserInfo();
        } else {
            loginPromptLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
            fansText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Closes any dialog that DialogUtils2 still holds before the fragment is destroyed.
        DialogUtils2.dismissDialog();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 固定了Header样式
     */
    private void hideHeader() {
        // Hides the host's title view on each start. Does nothing when the activity is not a
        // TitleHost.
        if (headerHost != null) {
            headerHost.handTite().setVisibility(View.GONE);

        }
    }


    /**
     * 处理登录结果的返回
     *
     * @param type     登录类型
     * @param userId   第三方账号的 openid（微博为 uid）
     * @param userImg  用户头像
     * @param nickName 用户昵称
     */
    final void handleLoginResult(String type, String userId, String userImg, String nickName) {
        // An empty or null userId counts as a failed login. Only a toast is shown, and the loading
        // dialog stays as it is. Otherwise the account logs in on the server, whose user info
        // (with the level bindUserInfo reads) comes back to onLoginSuccess.
        if (!TextUtils.isEmpty(userId)) {
            // Sent as form body fields of a POST through the no-cache HTTP client.
            // ThirdLoginCallback gets the server's reply.
            RequestParams params = new RequestParams();
            params.addBodyParameter("type", type);
            params.addBodyParameter("openid", userId);
            params.addBodyParameter("headimgurl", userImg);
            params.addBodyParameter("nickname", nickName);
            HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, ApiUrls.getThirdLogin(), params,
                    new ThirdLoginCallback(this));
        } else {
            ToastUtils.makeText(AppApplication.getApp().getString(R.string.login_fail_prompt));
        }
    }

    final void onLoginSuccess(UserInfo userInfo) {
            // The loading dialog is dismissed first, both on success and on a null result.
            hintProgressDialog();
            if (userInfo != null) { // 登录成功
                // With a non-null user this sets AppConfig.isPushEnabled to false.
                updateLoginFlag(userInfo);
                // Clearing cancel_login lets the third-party buttons start SDK logins again
                // instead of opening LoginActivity.
                PrefUtils.saveSharePf("cancel_login", false);
                userInfo.setFlush(true);
                // setFlush(true) is applied before saving, so the stored copy carries it.
                PrefUtils.saveUserInfo(PrefUtils.getSharePf(), userInfo, null, true);
                AppConfig.isUserImageLoaded = false;
                // MainActivity is updated only while present and not finishing; the fragment's own
                // views are redrawn either way.
                if (mainActivity != null && !mainActivity.isFinishing()) {

                    mainActivity.showOrHintUseLayout();

                }
                refreshLoginState();
            }
    }

    /**
     * The only caller passes a non-null user, so there this always sets isPushEnabled to false.
     */
    private void updateLoginFlag(UserInfo userInfo) {
        if (userInfo != null) {
            AppConfig.isPushEnabled = false;
        } else {
            AppConfig.isPushEnabled = true;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what == 0 is handled. arg1 is the number of pages still left. maxProgress keeps the
        // largest value seen in this download, and the text shows done/total.
        switch (msg.what) {
            case 0:
                // In no-image mode, where isImageLoadOn is false, only a settings hint is shown,
                // but a count of 0 still ends the download below.
                if (!AppConfig.isImageLoadOn) {
                    downloadProgressText.setText(AppApplication.getApp().getString(R.string.download_tip_setting));
                } else {
                    // 设置进度条的最大值
                    int value = msg.arg1;
                    // Example: the first message carries 10, so maxProgress becomes 10 and the
                    // text ends 0/10. A later 4 shows 6/10, and 0 shows 10/10.
                    if (value > maxProgress) {
                        maxProgress = value;
                        downloadProgressText.setText(AppApplication.getApp().getString(R.string.download_tip) + (maxProgress - msg.arg1) + "/" + maxProgress);
                    } else {
                        downloadProgressText.setText(AppApplication.getApp().getString(R.string.download_tip) + (maxProgress - msg.arg1) + "/" + maxProgress);
                    }
                }
                // Zero pages left: the widgets are hidden, maxProgress is reset, the service is
                // unbound and a completion toast appears.
                if (msg.arg1 == 0) {
                    cancelDownload();
                    ToastUtils.makeText(AppApplication.getApp().getString(R.string.download_complete));
                }
                break;

            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run too; for a plain Handler that
        // does nothing.
        return false;
    }

    public void hintProgressDialog() {
        // Does nothing if no loading dialog was ever created.
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Null until loginWithSina runs; after that it returns the handler of the latest Sina login.
     */
    public SsoHandler getSsoHandler() {
        return ssoHandler;
    }

    public void setSsoHandler(SsoHandler ssoHandler) {
        this.ssoHandler = ssoHandler;
    }

    // 新浪登录
    private void loginWithSina() {
        showLoadingDialog();
        AuthInfo weiboAuth = new AuthInfo(mainActivity, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // Kept in the field so getSsoHandler can return it while the login is in progress.
        ssoHandler = new SsoHandler(mainActivity, weiboAuth);
        LoginUtils.sinaLogin(mainActivity, ssoHandler, new WeiboLoginListener(this));

    }

    public void weChatLogin() {
        // Requests the WeChat access token; WechatLoginListener receives the result along with
        // this fragment.
        LoginUtils.getAccessToken(new WechatLoginListener(this));
    }


    // qq登录
    private void loginWithQq() {
        // The caller shows the loading dialog before this runs.
        LoginUtils.loginByQQ(mainActivity, new OpenLoginListener(this));
    }



    /**
     * These three rows are found by id in onCreateView, not injected.
     */
    private SetRelativeLayout walletLayout;
    private SetRelativeLayout homePageLayout;
    private SetRelativeLayout followLayout;
}
