/*
 * Tests the two gallery screens, the comment list and the full-screen viewer against an ApiServer
 * whose images list is emptied before each test; the tests pair imageType 0 with ImagesDetail and
 * imageType 1 with ImagesDetail_h5. pictureSet builds the server record and gallery both stores it
 * and turns it into the ImgList extra a list item would pass, so screen and server agree on ids
 * and URLs. Comments go through SendCommentActivity, whose result is handed back by hand; saves
 * are checked as files in AppConfig.imageDir and favourites as ids read back from DbManager's
 * save_news table.
 */
package com.norrano.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.ImgList;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.config.AppConfig;
import com.norrano.news.db.DbManager;
import com.norrano.news.utils.PrefUtils;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import apiserver.ApiServer;

import uk.co.senab.photoview.PhotoView;

/** The galleries (ImagesDetail, ImagesDetail_h5), their comments and the image viewer, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/**
	 * The server answers URLs under this prefix through its /img/ routes, which
	 * failedPictureIsRetried relies on when it adds one.
	 */
	private static final String IMG = "http://img.newsapp.example/img/";

	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		server.store.list("images").clear();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A picture set as the stand-in keeps it: pictures (files it serves) with captions 说明1, 说明2, ... */
	static JSONObject pictureSet(int id, String imageType, String... pictures) {
		// The true argument keeps insertion order in fastjson. Captions are numbered from
		// desc.size() + 1, so they start at 1 and match picture order; three pictures give
		// captions 1, 2 and 3.
		JSONObject set = new JSONObject(true);
		set.put("id", String.valueOf(id));
		set.put("title", "图集" + id);
		set.put("imageType", imageType);
		set.put("shareUrl", "http://m.example/pic/" + id + ".html");
		JSONArray urls = new JSONArray();
		JSONArray desc = new JSONArray();
		for (String picture : pictures) {
			urls.add(IMG + picture);
			desc.add("说明" + (desc.size() + 1));
		}
		set.put("imgurls", urls);
		set.put("desc", desc);
		return set;
	}

	/** Adds the set to the stand-in and gives the intent its list item opens (imgList, as ImageListFragment). */
	private Intent gallery(Class<? extends Activity> screen, JSONObject set) {
		server.store.list("images").add(set);
		// Round-tripping through JSON gives the intent the same fields the server record has;
		// imgSum is the URL count, for example 3 for three pictures, and commentNum starts at 0.
		ImgList item = JSON.parseObject(set.toJSONString(), ImgList.class);
		item.setCommentNum("0");
		item.setImgSum(String.valueOf(item.getImgurls().size()));
		return new Intent(AppApplication.getApp(), screen).putExtra("imgList", item);
	}

	private static void login() {
		UserInfo user = new UserInfo();
		user.setId("1");
		user.setNickname("看图人");
		// Stores user id 1 through PrefUtils so comment sending sees a logged-in user.
		PrefUtils.saveUserInfo(PrefUtils.getSharePf(), user, null, true);
	}

	/** Taps the button, writes text in the SendCommentActivity it opens and sends it back. */
	private static void comment(Activity screen, View button, String text) {
		button.performClick();
		// The writer is built from the captured request, and its result goes back under that same
		// request so the screen can match it.
		Intent send = shadowOf(screen).getNextStartedActivityForResult().intent;
		SendCommentActivity writer = Robolectric.buildActivity(SendCommentActivity.class, send).setup().get();
		((EditText) writer.findViewById(R.id.send_comment_edit)).setText(text);
		writer.findViewById(R.id.send_comment_send).performClick();
		ShadowActivity shadow = shadowOf(writer);
		shadowOf(screen).receiveResult(send, shadow.getResultCode(), shadow.getResultIntent());
	}

	private static File saved(String picture) {
		File file = new File(AppConfig.imageDir, picture);
		// Deleting any earlier copy first means the following wait for isFile passes only on a
		// fresh save.
		file.delete();
		return file;
	}

	private static boolean favourite(String id) {
		return DbManager.getInstance().getSeeNews("select * from save_news", null).contains(id);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void touch(Activity screen, int action, float x) {
		// Touches land at a fixed y of 200 and vary only in x; the down time of 0 and meta state
		// of 0 are unused by the checks.
		screen.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 200, 0));
	}

	/** Where the view's running slide animation leaves it, down from its place. */
	private static float slidDown(View view) {
		// The view must have an animation running, set by the last tap; the view's size is given
		// to initialize so relative slides resolve to pixels.
		Animation animation = view.getAnimation();
		animation.initialize(view.getWidth(), view.getHeight(), 0, 0);
		Transformation end = new Transformation();
		animation.setStartTime(0);
		// Starting at time 0 and sampling at 1000 ms gives the end state of any animation up to
		// one second long; the y translation of its matrix is how far the view has slid down.
		animation.getTransformation(1000, end);
		float[] values = new float[9];
		end.getMatrix().getValues(values);
		return values[Matrix.MTRANS_Y];
	}

	@Test
	public void nativeGalleryPagesTapsSavesStoresAndComments() throws Exception {
		ImagesDetail screen = Robolectric.buildActivity(ImagesDetail.class,
				gallery(ImagesDetail.class, pictureSet(1, "0", "pic_1.png", "pic_2.png", "pic_3.png"))).setup().get();
		// Waiting for a tag on the third page's view ensures all three pictures have been handled
		// before counters and captions are read.
		TestServer.waitFor(() -> screen.photoViews.size() == 3 && screen.photoViews.get(2).getTag() != null);
		assertEquals("1/3", text(screen, R.id.comment_count));
		assertEquals("说明1", text(screen, R.id.img_description));
		screen.viewPager.setCurrentItem(1);
		// Idling a second lets the page-change work update the counter and caption.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("2/3", text(screen, R.id.comment_count));
		assertEquals("说明2", text(screen, R.id.img_description));

		View caption = screen.findViewById(R.id.scrollview);
		// A tap in place slides the caption down; a second tap brings it back to offset 0.
		touch(screen, MotionEvent.ACTION_DOWN, 100);
		touch(screen, MotionEvent.ACTION_UP, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(slidDown(caption) > 0);
		touch(screen, MotionEvent.ACTION_DOWN, 100);
		touch(screen, MotionEvent.ACTION_UP, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, slidDown(caption), 0);

		// Page 2 is current, so saving from the popup menu must write the second picture.
		File file = saved("pic_2.png");
		screen.findViewById(R.id.img_shared_btn).performClick();
		PopupWindow menu = shadowOf(AppApplication.getApp()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.pop_menu_save).performClick();
		TestServer.waitFor(file::isFile);
		screen.findViewById(R.id.img_shared_btn).performClick();
		menu = shadowOf(AppApplication.getApp()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.pop_menu_favorite).performClick();
		assertTrue(favourite("1"));

		// Login precedes commenting; afterwards the screen's counter reads 1 and the store holds
		// the comment under set id 1.
		login();
		comment(screen, screen.findViewById(R.id.comment_bar_btn), "好图");
		TestServer.waitFor(() -> text(screen, R.id.img_count_comment).equals("1"));
		assertEquals("好图", server.store.find("comments", "aid", "1").getString("content"));
		screen.findViewById(R.id.comment_bar_entry).performClick();
		Intent comments = shadowOf(screen).getNextStartedActivity();
		assertEquals(ImagesCommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("1", comments.getStringExtra("id"));
	}

	@Test
	public void pageAfterTheLastCaptionOpensCommentsAndShares() throws Exception {
		JSONObject set = pictureSet(6, "0", "pic_1.png", "pic_2.png");
		// Only the first caption remains, so the second page has none and the comment entry and
		// the share summary fall back to the first caption.
		set.getJSONArray("desc").remove(1);
		ImagesDetail screen = Robolectric.buildActivity(ImagesDetail.class, gallery(ImagesDetail.class, set)).setup().get();
		TestServer.waitFor(() -> screen.photoViews.size() == 2 && screen.photoViews.get(1).getTag() != null);
		screen.viewPager.setCurrentItem(1);
		assertEquals("2/2", text(screen, R.id.comment_count));
		screen.findViewById(R.id.comment_bar_entry).performClick();
		assertEquals("说明1", shadowOf(screen).getNextStartedActivity().getStringExtra("share_desc"));
		// Cleared first so exactly one share is counted from this test.
		Tencent.SENT.clear();
		screen.findViewById(R.id.img_shared_btn).performClick();
		shadowOf(AppApplication.getApp()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pop_menu_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_qq).performClick();
		TestServer.waitFor(() -> Tencent.SENT.size() == 1);
		assertTrue(Tencent.SENT.get(0).getString("summary").startsWith("说明1"));
	}

	@Test
	public void favouriteTogglesAndIsReadBack() throws Exception {
		Intent intent = gallery(ImagesDetail.class, pictureSet(5, "0", "pic_1.png", "pic_2.png", "pic_3.png"));
		ImagesDetail screen = Robolectric.buildActivity(ImagesDetail.class, intent).setup().get();
		TestServer.waitFor(() -> screen.detail != null);
		screen.findViewById(R.id.img_shared_btn).performClick();
		shadowOf(AppApplication.getApp()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pop_menu_favorite).performClick();
		assertTrue(favourite("5"));

		// A second screen built from the same intent must read the favourite back as collected,
		// and a second tap must remove it from both the table and the flag.
		ImagesDetail again = Robolectric.buildActivity(ImagesDetail.class, intent).setup().get();
		TestServer.waitFor(() -> again.detail != null);
		assertTrue(again.collected);
		again.findViewById(R.id.img_shared_btn).performClick();
		shadowOf(AppApplication.getApp()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pop_menu_favorite).performClick();
		assertFalse(favourite("5"));
		assertFalse(again.collected);
	}

	@Test
	public void h5GalleryShowsOneByOneSavesStoresAndCounts() throws Exception {
		ImagesDetail_h5 screen = Robolectric.buildActivity(ImagesDetail_h5.class,
				gallery(ImagesDetail_h5.class, pictureSet(2, "1", "pic_1.png", "pic_2.png", "pic_3.png"))).setup().get();
		TestServer.waitFor(() -> screen.bitmaps != null && !screen.bitmaps.contains(null));
		assertEquals("1/3", screen.indexView.getText().toString());
		assertEquals(View.VISIBLE, screen.bottomView.getVisibility());
		screen.findViewById(R.id.h5_next).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2/3", screen.indexView.getText().toString());
		assertEquals("说明2", screen.descriptionView.getText().toString());
		assertEquals(screen.bitmaps.get(1), ((android.graphics.drawable.BitmapDrawable) screen.imageView.getDrawable()).getBitmap());
		// From page 2, two steps back go to page 1 and then wrap to page 3.
		screen.findViewById(R.id.h5_previous).performClick();
		screen.findViewById(R.id.h5_previous).performClick();
		assertEquals("3/3", screen.indexView.getText().toString());
		// Tapping the image hides the top bar and tapping again shows it.
		screen.imageView.performClick();
		assertEquals(View.GONE, screen.topBar.getVisibility());
		screen.imageView.performClick();
		assertEquals(View.VISIBLE, screen.topBar.getVisibility());

		// Page 3 is current, so the download must save the third picture.
		File file = saved("pic_3.png");
		screen.findViewById(R.id.h5_download).performClick();
		TestServer.waitFor(file::isFile);
		screen.favoriteButton.performClick();
		assertTrue(favourite("2"));
		assertEquals(screen.getString(R.string.images_collected), screen.favoriteButton.getText().toString());

		login();
		comment(screen, screen.commentButton, "好图");
		TestServer.waitFor(() -> screen.counterView.getText().toString().equals("1"));
		assertNotNull(server.store.find("comments", "aid", "2"));
	}

	@Test
	public void failedPictureIsRetried() throws Exception {
		// A unique file name per run keeps this route from clashing with any earlier one.
		String flaky = "flaky_" + System.nanoTime() + ".png";
		int[] asked = {0};
		// The first request gets null and later ones get a real image, so the first load fails and
		// only a retry succeeds; the array lets the lambda count requests.
		server.route("/img/" + flaky, request -> asked[0]++ == 0 ? null : server.store.image("pic_2.png"));
		ImagesDetail_h5 screen = Robolectric.buildActivity(ImagesDetail_h5.class,
				gallery(ImagesDetail_h5.class, pictureSet(3, "1", "pic_1.png", flaky))).setup().get();
		// The key is the second picture's index as a string; it must reach the failed state before
		// the test moves to it.
		TestServer.waitFor(() -> screen.failedState.equals(screen.loadStates.get("1")));
		screen.findViewById(R.id.h5_next).performClick();
		assertEquals(View.VISIBLE, screen.loadingIndicator.getVisibility());

		// Idling three seconds lets the scheduled retry run; exactly two requests prove a single
		// retry.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		TestServer.waitFor(() -> screen.bitmaps.get(1) != null);
		assertEquals(2, asked[0]);
		assertEquals(View.INVISIBLE, screen.loadingIndicator.getVisibility());
		assertNotNull(screen.imageView.getDrawable());
	}

	@Test
	public void galleryCommentsListRefreshPageOnAndAdd() throws Exception {
		// Twenty-one comments for set 4 with times rising with i, so the newest has suffix 21 and
		// ten-digit ids start at 101.
		for (int i = 1; i <= 21; i++) {
			JSONObject comment = new JSONObject();
			comment.put("id", 100 + i);
			comment.put("aid", "4");
			comment.put("author", "路人");
			comment.put("content", "评论" + i);
			comment.put("time", 1700000000 + i);
			server.store.list("comments").add(comment);
		}
		ImagesCommentActivity screen = Robolectric.buildActivity(ImagesCommentActivity.class,
				new Intent().putExtra("id", "4").putExtra("share_title", "图集4")).setup().get();
		// The first page holds 20 comments, newest first, and the counter shows the number loaded.
		TestServer.waitFor(() -> screen.comments.size() == 20);
		assertEquals("评论21", screen.comments.get(0).getContent());
		assertEquals("20", screen.commentCountView.getText().toString());

		ListView list = screen.pullToRefreshView.getRefreshableView();
		// A visible count equal to the total marks the end of the list, so going idle loads the
		// remaining oldest comment.
		screen.pullToRefreshView.onScroll(list, 0, 22, 22);
		screen.pullToRefreshView.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestServer.waitFor(() -> screen.comments.size() == 21);
		assertEquals("评论1", screen.comments.get(20).getContent());

		// After the newest comment is removed, a refresh reloads the first page topped by suffix
		// 20.
		server.store.list("comments").remove(server.store.find("comments", "content", "评论21"));
		screen.onRefresh(screen.pullToRefreshView);
		TestServer.waitFor(() -> screen.comments.size() == 20);
		assertEquals("评论20", screen.comments.get(0).getContent());

		login();
		// A posted comment is put at the top and raises both the list and the counter to 21.
		comment(screen, screen.findViewById(R.id.images_comment_write), "新评论");
		TestServer.waitFor(() -> screen.comments.size() == 21);
		assertEquals("新评论", screen.comments.get(0).getContent());
		assertEquals("21", screen.commentCountView.getText().toString());
		assertNotNull(server.store.find("comments", "content", "新评论"));

		server.store.list("comments").clear();
		// With all comments gone a refresh must empty the list and leave the ListView and its
		// adapter with equal counts.
		screen.onRefresh(screen.pullToRefreshView);
		TestServer.waitFor(() -> screen.comments.isEmpty());
		assertEquals(list.getAdapter().getCount(), list.getCount());
	}

	@Test
	public void imageViewerPagesZoomsSwipesBackAndSaves() throws Exception {
		Intent intent = new Intent(AppApplication.getApp(), ImageShowActivity.class)
				.putStringArrayListExtra("infos", new ArrayList<String>(Arrays.asList(IMG + "pic_1.png", IMG + "pic_4.png")))
				.putExtra("index", 1).putExtra("title", "标题");
		ImageShowActivity screen = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
		// Index 1 opens the second of the two URLs, so the indicator starts at 2 of 2.
		assertEquals("2/2", screen.pageIndicator.getText().toString());
		assertEquals("标题", text(screen, R.id.image_show_title));
		screen.viewPager.setCurrentItem(0);
		assertEquals("1/2", screen.pageIndicator.getText().toString());
		// Child 0 is taken as the page for the first URL once the pager has moved to it.
		PhotoView first = (PhotoView) screen.viewPager.getChildAt(0);
		TestServer.waitFor(() -> first.getDrawable() != null);

		// Page 1 is current, so the download must save the first picture.
		File file = saved("pic_1.png");
		screen.findViewById(R.id.image_show_download).performClick();
		TestServer.waitFor(file::isFile);

		// Zoomed to 2x, a 390-pixel horizontal drag is left to the photo and does not close the
		// viewer; at scale 1 the same drag finishes the activity.
		first.setScale(2f);
		touch(screen, MotionEvent.ACTION_DOWN, 10);
		touch(screen, MotionEvent.ACTION_MOVE, 400);
		assertFalse(screen.isFinishing());
		first.setScale(1f);
		touch(screen, MotionEvent.ACTION_DOWN, 10);
		touch(screen, MotionEvent.ACTION_MOVE, 400);
		assertTrue(screen.isFinishing());
	}
}
