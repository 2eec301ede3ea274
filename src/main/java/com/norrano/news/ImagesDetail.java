/*
 * Shows a gallery of images in a swipeable pager, with a per-image description, a page indicator
 * and a popup menu for sharing, saving to favorites and downloading the current image. The gallery
 * arrives as an ImgList in the launching intent; its id drives the detail request, the offline
 * cache lookup, the favorites query and the comment screens. The parsed detail (image URLs,
 * descriptions, share URL) fills the pager and text views, and later menu actions and page changes
 * read the current pager position against it. Page changes also set the static back-gesture flag
 * in AppConfig, which is restored on destroy.
 */
package com.norrano.news;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.adapter.ImagePagerAdapter;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.ImageDetailBean;
import com.norrano.news.bean.ImgList;
import com.norrano.news.bean.NewsContent;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.config.AppConfig;
import com.norrano.news.db.DatabaseConfig;
import com.norrano.news.db.DbManager;
import com.norrano.news.utils.AnimUtils;
import com.norrano.news.utils.CommentDialogHelper;
import com.norrano.news.utils.FileUtils;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ShareUtils;
import com.norrano.news.utils.ScreenUtils;
import com.norrano.news.utils.ToastUtils;
import com.norrano.news.view.ImageScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.HackyViewPager;
import uk.co.senab.photoview.PhotoView;

public class ImagesDetail extends BaseActivity implements OnPageChangeListener,OnClickListener {
	@ViewInject(R.id.img_detail_vp) HackyViewPager viewPager;
	@ViewInject(R.id.main_loading_progress) ProgressBar progressBar;
	@ViewInject(R.id.scrollview) ImageScrollView scrollView;
	@ViewInject(R.id.img_description) TextView descriptionView;
	@ViewInject(R.id.img_count_comment) TextView commentCountView;
	TextView pageIndicator;
	@ViewInject(R.id.comment_bar_entry) View commentEntryView;
	@ViewInject(R.id.comment_bar_btn) TextView commentButton;
	private Dialog shareDialog;
	private PopupWindow popupWindow;
	/**
	 * Last selected page index; onPageSelected compares against it to tell forward moves from
	 * backward ones.
	 */
	private  int currentPage;
	List<PhotoView> photoViews;
	ImagePagerAdapter pagerAdapter;
	private ImgList imgList;
	private CommentDialogHelper commentHelper;
	/**
	 * True while the description panel is slid off screen; showOrHintView flips it on each call.
	 */
	private boolean viewHidden;
	/**
	 * Receives the outcome of a comment sent from onActivityResult.
	 */
	private Handler handler = new ImagesDetailCountHandler(this);
	private TranslateAnimation inAnimation,outAnimation;
	/**
	 * Parsed detail response; null until loaded, and only usable when its error code is "0".
	 */
	ImageDetailBean detail;
	/**
	 * Whether this gallery is in favorites; picks the favorite icon in the popup and flips on each
	 * save attempt.
	 */
	boolean collected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.main_imgdetail);
		// imgList must be set before loadDataState and requestDetail, since both read its id.
		initImgList();
		loadDataState();
		// Views and the pager's photo list are created before requestDetail, so they exist by the
		// time a response is handled.
		initViews();
		requestDetail();
	}

	private void initImgList() {
		final Intent intent = getIntent();
		if (null != intent) {
			// The gallery comes from the "imgList" extra; a fresh empty ImgList is used only when
			// there is no intent at all.
			imgList= (ImgList) intent.getSerializableExtra("imgList");
		}else{
			imgList=new ImgList();
		}
		// The id and type 1 are published through static AppConfig fields for the share flow to
		// pick up.
		AppConfig.shareArticleId=imgList.getId()+"";
		AppConfig.shareArticleType=1+ "";
	}

	private void initViews() {
		ViewUtils.inject(this);
		viewPager.setOnPageChangeListener(this);
		photoViews = new ArrayList<PhotoView>();
		pagerAdapter=new ImagePagerAdapter(photoViews, viewPager, this);
		viewPager.setAdapter(pagerAdapter);
		((ImageView) findViewById(R.id.img_detail_back)).setOnClickListener(this);
		pageIndicator=(TextView) findViewById(R.id.comment_count);
		outAnimation=AnimUtils.getOutScreenBottom();
		inAnimation=AnimUtils.getInScreenBottom();
	}

	private void requestDetail() {
		// The cache lookup in loadCachedDetail rebuilds this exact URL as its key, so the two
		// strings must stay identical.
		final String url="http://api.news.example/api/app/pic_arc.php" + "?plat=android&proct=tiantiantansuo_app"+ "&apiCode=1&id=" + imgList.getId();
		HttpHelper.getHttputils().send(HttpMethod.GET, url, new ImagesDetailLoadCallback(this));
	}

	/** Fills the pager from the offline copy of the detail response. */
	final void loadCachedDetail() {
		final String url="http://api.news.example/api/app/pic_arc.php" + "?plat=android&proct=tiantiantansuo_app"+ "&apiCode=1&id=" + imgList.getId();
		// The offline file is found by the request URL; with no file, a toast says the feature is
		// limited.
		final File cacheFile = FileUtils.getOffFileByUrl(url);
		if (cacheFile == null) {
			ToastUtils.showText(getResources().getString(R.string.can_not_fully_func));
		} else {
			final String content = FileUtils.file2String(cacheFile, null);
			if (content != null && !"".equals(content)) {
				// A parse failure is only logged, so detail keeps whatever value it had before.
				try {
					detail = JSONObject.parseObject(
							content, ImageDetailBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (detail != null && detail.getError().equals("0")) {
					// One PhotoView per image URL, each loaded by the shared big-bitmap loader;
					// the adapter is notified once after all are added.
					for (int i = 0; i < detail.getImgurls().size(); i++) {
						final PhotoView view = new PhotoView(this);
						AppApplication.getBitmapBig().display(view,detail.getImgurls().get(i),new ImagesDetailPhotoClickLoadCallback(this));
						photoViews.add(view);
					}
					pagerAdapter.notifyDataSetChanged();
					fillDetailViews();
				}
			} else {
				ToastUtils.makeText(getResources().getString(R.string.can_not_fully_func));
			}
		}

	}

	/**
	 * Needs detail loaded with at least one description, because the first description is shown
	 * directly.
	 */
	final void fillDetailViews() {
		final ImageView sharedButton = (ImageView) findViewById(R.id.img_shared_btn);
		sharedButton.setOnClickListener(this);
		final TextView textTitle = (TextView) findViewById(R.id.title_text);
		textTitle.setText(imgList.getTitle());
		commentCountView.setText(imgList.getCommentNum());
		// The indicator starts at page one, e.g. "1/6" for six images; onPageSelected updates it
		// afterwards.
		pageIndicator.setText(1 + "/" + detail.getImgurls().size() + "");
		descriptionView.setText(detail.getDesc().get(0));
		// The scroll view is handed the description view it wraps.
		scrollView.setView(descriptionView);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			// One listener serves the activity's buttons, the popup menu items and the share
			// dialog items, told apart by view id.
			case R.id.img_detail_back:
				onBackPressed();
				break;
			case R.id.img_shared_btn:
				showPopupMenu((ImageView) v);
				break;
			case R.id.comment_bar_btn:
				openCommentActivity();
				break;
			case R.id.comment_bar_entry:
				final Intent intent = new Intent(this, ImagesCommentActivity.class);
				intent.putExtra("id", imgList.getId());
				// The current page picks the matching image and description; past the last
				// description the last one is reused, as onPageSelected shows it.
				int page=viewPager.getCurrentItem();
				intent.putExtra("share_desc", detail.getDesc().get(Math.min(page, detail.getDesc().size()-1)));
				intent.putExtra("share_imgurls", detail.getImgurls().get(page));
				intent.putExtra("share_url", detail.getShareUrl());
				intent.putExtra("share_title", imgList.getTitle());
				startActivity(intent);
				break;
			case R.id.pop_menu_comment:
				openCommentActivity();
				// Each popup item dismisses and drops the popup, so showPopupMenu builds a new one
				// with the current favorite icon next time.
				popupWindow.dismiss();
				popupWindow = null;
				break;
			case R.id.pop_menu_share:
				showShareDialog();
				popupWindow.dismiss();
				popupWindow = null;
				break;
			case R.id.pop_menu_favorite:
				if (imgList!= null) {
					saveToFavorites();
				}else{
					ToastUtils.makeText(R.drawable.toast_face,
							getResources().getString(R.string.no_sd_cannot_collect));
				}
				popupWindow.dismiss();
				popupWindow = null;
				break;
			case R.id.pop_menu_save:
				// Saving needs a successfully loaded detail, since the download reads its image
				// URL list.
				if (detail == null|| !detail.getError().equals("0")) {
					ToastUtils.showText(getResources().getString(R.string.no_data_to_download));
				}else{
					downloadCurrentImage();
				}
				popupWindow.dismiss();
				popupWindow = null;
				break;
			case R.id.tv_share_weixin:
				// Each share target closes the dialog first, then shares the content built for the
				// current page.
				shareDialog.dismiss();
				ShareUtils.shareByWeChat(this,buildShareContent(),AppConfig.weChatTimeline);
				break;
			case R.id.tv_share_weixin_sns:
				shareDialog.dismiss();
				ShareUtils.shareByWeChat(this,buildShareContent(),AppConfig.weChatSession);
				break;
			case R.id.tv_share_qq:
				shareDialog.dismiss();
				ShareUtils.shareByQQ(buildShareContent(),this);
				break;
			case R.id.tv_share_qzone:
				shareDialog.dismiss();
				ShareUtils.shareByQZ(buildShareContent(),this);
				break;
			case R.id.tv_share_sina:
				shareDialog.dismiss();
				ShareUtils.shareSinaWeiBo(this,buildShareContent(),true);
				break;
			case R.id.btn_cancle:
				shareDialog.cancel();
				break;
			default:
				break;
		}

	}

	/**
	 * Returns null when no detail is loaded; otherwise builds share data for the current page. For
	 * example, on page 3 of a gallery with only two descriptions, the abstract uses description
	 * index 1 and the image uses URL index 3.
	 */
	private NewsContent buildShareContent() {
		NewsContent content=null;
		if(null!=detail){
			content=new NewsContent();
			int page=viewPager.getCurrentItem();
			content.setShareAbstract(detail.getDesc().get(Math.min(page, detail.getDesc().size()-1)));
			content.setShareImg(detail.getImgurls().get(page));
			content.setShareUrl(detail.getShareUrl());
			content.setShareUrl_share(detail.getShareUrl());
			content.setShareUrl_wx(detail.getShareUrl());
			content.setTitle(imgList.getTitle());
			// The gallery id must be numeric here, or parseInt throws.
			content.setId(Integer.parseInt(imgList.getId()));
		}
		return content;
	}

	private void showPopupMenu(final ImageView button) {
		final View popView = getLayoutInflater().inflate(R.layout.pop_menu, null);
		final TextView btnComment = (TextView) popView.findViewById(R.id.pop_menu_comment);
		// The comment entry is hidden in this popup, but its listener is still set.
		btnComment.setVisibility(View.GONE);
		btnComment.setOnClickListener(this);
		final TextView btnShare = (TextView) popView.findViewById(R.id.pop_menu_share);
		btnShare.setOnClickListener(this);
		final TextView btnFavorite = (TextView) popView.findViewById(R.id.pop_menu_favorite);
		btnFavorite.setOnClickListener(this);
		Drawable drawable;
		// The favorite item's icon reflects the collected flag as it is when the popup opens.
		if(collected) {
			drawable = getResources().getDrawable(R.drawable.collect_small);
		} else {
			drawable = getResources().getDrawable(R.drawable.uncollect_small);
		}
		// Bounds must be set before setCompoundDrawables, which draws at the drawable's bounds as
		// given.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
		btnFavorite.setCompoundDrawables(drawable, null, null, null);
		final TextView btnSave = (TextView) popView.findViewById(R.id.pop_menu_save);
		btnSave.setOnClickListener(this);
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// A background drawable is set along with outside-touchable so touches outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000fff));
		popupWindow.showAsDropDown(button,0,0);
	}

	private void showShareDialog() {
		// The dialog is built once and reused on later calls; if the share view can't be made,
		// nothing is shown.
		if (shareDialog == null) {
			View contentView = ShareUtils.getShareDialogView(this,false,this);
			if(null==contentView){
				return;
			}
			shareDialog = new AlertDialog.Builder(this).create();
			shareDialog.setCanceledOnTouchOutside(true);
			// Showing is skipped while the activity is finishing, as a window can't be attached
			// then.
			if(!this.isFinishing()) {
				shareDialog.show();
				Window window = shareDialog.getWindow();
				window.setWindowAnimations(R.style.bottom_dialog_anim);
				window.setLayout(ScreenUtils.getWidthPixels(), ViewGroup.LayoutParams.WRAP_CONTENT);
				window.setGravity(Gravity.BOTTOM);
				// Layout, gravity and content are applied to the window after show(), once the
				// dialog has set up its window, so it sits full width at the bottom.
				window.setContentView(contentView);
			}
		} else {
			if(!this.isFinishing()) {
				shareDialog.show();
			}
		}
	}

	private void downloadCurrentImage() {
		final int position=viewPager.getCurrentItem();
		final String url = detail.getImgurls().get(position);
		// The file name is the last path segment of the URL; for ".../pics/a1.jpg" the target is
		// the image directory plus "a1.jpg".
		final String storePath = AppConfig.imageDir + AppConfig.pathSeparator+ url.substring(url.lastIndexOf("/")+1);
		HttpHelper.getHttputils().download(url, storePath, true,true, new ImagesDetailDownloadCallback(this));
	}

	/** Inserts the gallery into the favorites table; if that fails, removes it instead. */
	private void saveToFavorites() {
		// Values are positional, so their order and count must match the favorites table's columns
		// exactly.
		final StringBuilder sql = new StringBuilder();
		sql.append("insert into ").append(DatabaseConfig.TABLE_FAVORITE);
		sql.append(" values('");
		sql.append(imgList.getId()).append("','");
		sql.append("").append("','0','");
		sql.append(imgList.getCommentNum()).append("','");
		sql.append("0','").append(escapeSql(imgList.getTitle())).append("','");
		sql.append("").append("','");
		sql.append("").append("','");
		sql.append("").append("','");
		sql.append("").append("','");
		sql.append("").append("','");
		sql.append("").append("','");
		sql.append("").append("','");
		sql.append("").append("','");
		sql.append("").append("','");
		sql.append("").append("','");
		sql.append("").append("','false").append("','");
		sql.append("false").append("','");
		sql.append("false").append("','");
		sql.append("false").append("','");
		// Up to three preview URLs from the list entry; missing ones become empty strings.
		sql.append(escapeSql(getImageUrl(0))).append("','");
		sql.append(escapeSql(getImageUrl(1))).append("','");
		sql.append(escapeSql(getImageUrl(2))).append("','");
		// The image count and type come from the list entry, not from the loaded detail.
		sql.append(imgList.getImgSum()).append("','");
		sql.append(imgList.getType()).append("','");
		sql.append("").append("','");
		sql.append("").append("','");
		sql.append("").append("','");
		sql.append("2").append("','");
		sql.append("0").append("','");
		sql.append("").append("','");
		sql.append("").append("','");
		sql.append("");
		sql.append("');");
		final DbManager manager= DbManager.getInstance();
		// A failed insert is taken to mean the gallery is already stored, so the row with this id
		// is deleted and the save acts as a toggle.
		if (manager.changeData(this, sql.toString())) {
			ToastUtils.makeText(R.drawable.toast_collect,getResources().getString(R.string.collect_success));
			collected=true;
		}else{
			final StringBuilder sql1 = new StringBuilder();
			sql1.append("delete from ").append(DatabaseConfig.TABLE_FAVORITE);
			sql1.append(" where _id=").append(imgList.getId());
			if(manager.changeData(this, sql1.toString())) {
				ToastUtils.makeText(R.drawable.toast_cancel_collect, getString(R.string.collect_cancel));
			}
			// collected becomes false even if the delete also fails.
			collected=false;
		}

	}

	/** Doubles single quotes so the value can sit inside a quoted SQL literal. */
	private static String escapeSql(final String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Returns "" when the list is missing or shorter than index + 1, so galleries with fewer than
	 * three images can still be saved.
	 */
	private String getImageUrl(final int index) {
		String url="";
		try {
			url = imgList.getImgurls().get(index);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Swiping disables the back gesture unless the pager is on the first page and the adapter
		// allows going back from there.
		AppConfig.isGestureBackEnabled=false;
		if(viewPager.getCurrentItem()==0) {
			if(pagerAdapter.isGoBack()) {
				AppConfig.isGestureBackEnabled = true;
			}
		}
	}

	@Override
	public void onPageSelected(int pageIndex) {
		if (detail != null && detail.getError().equals("0")) {
			// With more images than descriptions, the last description is reused. For example,
			// with 5 images and 3 descriptions, page index 4 shows description 2 and the indicator
			// reads "5/5".
			descriptionView.setText(detail.getDesc().get(Math.min(pageIndex, detail.getDesc().size()-1)));
			pageIndicator.setText((pageIndex+1) + "/"+ detail.getImgurls().size());
		}
		// The statistics event fires only when moving forward.
		if(currentPage<pageIndex){
			StatService.onEvent(ImagesDetail.this, "1014", this.getResources().getString(R.string.collect_news_page), 1);
		}
		// Updated after the comparison above, so the next selection is compared with this one.
		currentPage=pageIndex ;
		// The first page allows the back gesture only when the adapter says so; every other page
		// disables it.
		if(pageIndex==0) {
			if(pagerAdapter.isGoBack()){
				AppConfig.isGestureBackEnabled=true;
			}else{
				AppConfig.isGestureBackEnabled=false;
			}
		}else{
			AppConfig.isGestureBackEnabled=false;
		}
	}

	private void openCommentActivity(){
		final Intent intent=new Intent(this,SendCommentActivity.class);
		// Request code 1 ties the result back to case 1 in onActivityResult; the save key is per
		// gallery.
		intent.putExtra("comtType", "1");
		intent.putExtra("saveKey", "news_"+  imgList.getId());
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.anim_in_bottom, 0);
	}

	@Override
	protected void onDestroy() {
		if(shareDialog!=null){
			shareDialog.dismiss();
			shareDialog.cancel();
		}
		if(commentHelper!=null){
			commentHelper.dismissDialog();
		}
		// The gesture flag is static and may have been turned off while paging, so it is
		// re-enabled for other screens.
		AppConfig.isGestureBackEnabled=true;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,final Intent data) {
		switch (requestCode) {
			case 1:
				// Result code 1 means the comment screen returned text in "commentMsg"; the helper
				// is created lazily and reused.
				if(resultCode==1){
					if(commentHelper==null){
						commentHelper=new CommentDialogHelper();
					}
					final String commentMsg= data.getStringExtra("commentMsg");
					int id=0;
					if(null==imgList){
						ToastUtils.makeText("评论失败,请稍后重试");
						return;
					}
					try{
						// A non-numeric id is logged and the comment is sent with id 0.
						id=Integer.valueOf(imgList.getId());
					}catch(final NumberFormatException e){
						e.printStackTrace();
					}
					final NewsEntity entity=new NewsEntity();
					entity.setId(id);
					commentHelper.sendNewsComment(context,entity,null, commentMsg,handler);
				}break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks the database whether this gallery id is stored, reporting to
	 * ImagesDetailFavoriteCallback; skipped when no gallery was passed.
	 */
	private void loadDataState() {
		if(null==imgList){
			return;
		}
		final DbManager dbManager = DbManager.getInstance();
		final String sql="select * from "+ DatabaseConfig.TABLE_FAVORITE;
		dbManager.getDataState(this, sql, imgList.getId(),new ImagesDetailFavoriteCallback(this));
	}

	/** Slides the description panel out of or back into the screen. */
	public void showOrHintView(){
		// The first call hides the panel, the next shows it again.
		if(!viewHidden ){
			viewHidden=true;
			scrollView.startAnimation(outAnimation);
		}else{
			viewHidden=false;
			scrollView.startAnimation(inAnimation);
		}
	}
}
