/*
 * Exercises the news tab's picture channel under Robolectric against a local API server. setUp
 * makes one picture channel the only channel, both in the server's "channels" object and in the
 * local channel store, so MainActivity opens on ImageListFragment; it also empties the server's
 * "images" list and deletes the saved offline copy of the first page. Tests seed picture sets with
 * addSets, get a fresh activity and fragment from openChannel, and drive paging by calling the
 * fragment's scroll and refresh callbacks directly. The list helpers skip the pull-to-refresh
 * header and footer. Pages hold four sets; the tests cover caching, error retries, EXIF rotation
 * and a ten-page cap.
 */
package com.norrano.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.ChannelItem;
import com.norrano.news.bean.ChannelManage;
import com.norrano.news.bean.ImgList;
import com.norrano.news.forum.ImageListFragment;
import com.norrano.news.forum.NewsChannelFragment;
import com.norrano.news.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import apiserver.ApiServer;

/** The news tab's picture channel (ImageListFragment) against the stand-in's pic_list.php. */
@RunWith(RobolectricTestRunner.class)
public class PictureChannelTest {

	/**
	 * FileUtils.getOffFileByUrl maps this first-page request to its saved offline file; deleting
	 * it means a cached copy exists only if the current test's own load wrote it.
	 */
	private static final String FIRST_PAGE =
			"http://api.newsapp.example/api/app/pic_list.php?plat=android&proct=tiantiantansuo_app&apiCode=1&page=1";

	private ApiServer server;
	/**
	 * Reassigned by every openChannel call, so strings, intents and loadingIndicator come from the
	 * latest activity.
	 */
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		// The picture channel alone, so the news tab opens on it.
		ChannelItem channel = new ChannelItem();
		channel.setId(7);
		channel.setName("图片");
		channel.setOrderId(1);
		JSONArray channels = server.store.object("channels").getJSONArray("channelList");
		// Clearing before adding leaves the picture channel as the only one, so it is the tab's
		// first page.
		channels.clear();
		channels.add(JSONObject.toJSON(channel));
		ChannelManage.getManage(AppApplication.getApp().getSQLHelper())
				.saveChannel(Arrays.asList(channel), new ArrayList<ChannelItem>());
		server.store.list("images").clear();
		FileUtils.getOffFileByUrl(FIRST_PAGE).delete();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Picture sets 1..count in the stand-in; set 2 is of image type "1" (the H5 gallery). */
	static void addSets(ApiServer server, int count) {
		// Every set gets three pictures, and set 2 alone is of type "1".
		for (int i = 1; i <= count; i++) {
			server.store.list("images").add(GalleryTest.pictureSet(i, i == 2 ? "1" : "0", "pic_1.png", "pic_2.png", "pic_3.png"));
		}
	}

	private ImageListFragment openChannel() {
		// Each call builds a new MainActivity and fails with AssertionError if no
		// ImageListFragment sits in the news channel's child fragments.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
			if (tab instanceof NewsChannelFragment) {
				for (Fragment page : tab.getChildFragmentManager().getFragments()) {
					if (page instanceof ImageListFragment) {
						return (ImageListFragment) page;
					}
				}
			}
		}
		throw new AssertionError("no picture channel");
	}

	private static ListView list(ImageListFragment fragment) {
		return ((PullToRefreshListView) fragment.getView().findViewById(R.id.refreshlistview)).getRefreshableView();
	}

	/** The list's picture sets (the pull-to-refresh header and footer aside). */
	private static int rows(ListView list) {
		// The result is 0 once only the header and footer remain.
		return list.getAdapter().getCount() - 2;
	}

	private static String title(ListView list, int row) {
		// row + 1 skips the header at adapter position 0.
		return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(R.id.title)).getText().toString();
	}

	private static String shown(ImageListFragment fragment, int id) {
		View view = fragment.getView().findViewById(id);
		// A hidden view yields null, so waits can poll for a message appearing or going away.
		return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
	}

	@Test
	public void listLoadsRefreshesPagesOnAndOpensGalleries() throws Exception {
		// Five sets with four per page: the first load shows 4 rows and the next page adds set 5.
		addSets(server, 5);
		ImageListFragment fragment = openChannel();
		ListView list = list(fragment);
		TestServer.waitFor(() -> rows(list) == 4);
		assertEquals("图集1", title(list, 0));

		fragment.onLastItemVisible();
		TestServer.waitFor(() -> rows(list) == 5);
		assertEquals("图集5", title(list, 4));

		// Set 9 is inserted at the front; pull-down refresh reloads page 1 and replaces the rows,
		// so there are again 4, starting with set 9.
		server.store.list("images").add(0, GalleryTest.pictureSet(9, "0", "pic_4.png"));
		fragment.onPullDownToRefresh(null);
		TestServer.waitFor(() -> title(list, 0).equals("图集9"));
		assertEquals(4, rows(list));

		// After the refresh the rows are sets 9, 1, 2, 3, so adapter position 2 is set 1 (type
		// "0", opens ImagesDetail) and position 3 is set 2 (type "1", opens ImagesDetail_h5).
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Intent native_ = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImagesDetail.class.getName(), native_.getComponent().getClassName());
		assertEquals("1", ((ImgList) native_.getSerializableExtra("imgList")).getId());
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		Intent h5 = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImagesDetail_h5.class.getName(), h5.getComponent().getClassName());
		assertEquals("2", ((ImgList) h5.getSerializableExtra("imgList")).getId());
	}

	/** The shown picture's width x height, once it is the loaded one and no placeholder. */
	private static String shownSize(View row) {
		Drawable shown = ((ImageView) row.findViewById(R.id.single_image)).getDrawable();
		// Placeholders are created from resources; only a drawable not made from a resource id,
		// which reports -1, counts as the loaded picture.
		if (shown == null || shadowOf(shown).getCreatedFromResId() != -1) {
			return null;
		}
		return ((BitmapDrawable) shown).getBitmap().getWidth() + "x" + ((BitmapDrawable) shown).getBitmap().getHeight();
	}

	@Test
	public void aLocalPictureTurnedAQuarterShowsUpright() throws Exception {
		File file = File.createTempFile("picture", ".jpg");
		// The 40x20 image is tagged as rotated 90 degrees, so showing it upright swaps the sides
		// to 20x40.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", file);
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		JSONObject set = GalleryTest.pictureSet(1, "0");
		// The set starts with no pictures and gets the local file URL as its only image.
		set.getJSONArray("imgurls").add("file://" + file.getPath());
		server.store.list("images").add(set);
		ListView list = list(openChannel());
		TestServer.waitFor(() -> rows(list) == 1);
		View row = list.getAdapter().getView(1, null, list);
		TestServer.waitFor(() -> shownSize(row) != null);
		assertEquals("20x40", shownSize(row));
	}

	@Test
	public void errorViewRetries() throws Exception {
		// With no sets on the server, the first load shows the error view's loading-error text.
		ImageListFragment fragment = openChannel();
		TestServer.waitFor(() -> shown(fragment, R.id.message_text) != null);
		assertEquals(activity.getString(R.string.error_view_loading_error_click_to_refresh),
				shown(fragment, R.id.message_text));

		addSets(server, 2);
		// Retry loads again, now finding two sets, and hides the message.
		fragment.getView().findViewById(R.id.button_message_retry).performClick();
		TestServer.waitFor(() -> rows(list(fragment)) == 2);
		assertEquals(null, shown(fragment, R.id.message_text));
	}

	@Test
	public void offlineShowsTheSavedCopyElseTheNetworkError() throws Exception {
		addSets(server, 3);
		ImageListFragment online = openChannel();
		TestServer.waitFor(() -> rows(list(online)) == 3);
		// The online load saved page 1; with the server stopped, a new activity shows those 3 rows
		// and the loadcachedata notice.
		server.stop();

		ImageListFragment offline = openChannel();
		TestServer.waitFor(() -> rows(list(offline)) == 3);
		assertEquals(activity.getString(R.string.loadcachedata), shown(offline, R.id.toast_text));

		// Without the saved copy there is nothing to fall back on: the network-error text shows
		// and the list is empty.
		FileUtils.getOffFileByUrl(FIRST_PAGE).delete();
		ImageListFragment nothing = openChannel();
		TestServer.waitFor(() -> shown(nothing, R.id.message_text) != null);
		assertEquals(activity.getString(R.string.error_view_network_error_click_to_refresh),
				shown(nothing, R.id.message_text));
		assertEquals(0, rows(list(nothing)));
	}

	@Test
	public void pagingWaitsForItsRequestRetriesAFailedPageAndRestartsFromPageOne() throws Exception {
		addSets(server, 12);
		ImageListFragment fragment = openChannel();
		ListView list = list(fragment);
		TestServer.waitFor(() -> rows(list) == 4);
		// The last row seen again while page 2 loads asks for nothing more.
		fragment.onLastItemVisible();
		fragment.onLastItemVisible();
		TestServer.waitFor(() -> rows(list) >= 8);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(8, rows(list));

		// A page lost to the network is the one asked for next.
		System.setProperty("http.proxyPort", "1");
		fragment.onLastItemVisible();
		TestServer.waitFor(() -> activity.loadingIndicator.getVisibility() != View.VISIBLE);
		server.useAsProxy();
		fragment.onLastItemVisible();
		TestServer.waitFor(() -> rows(list) == 12);
		assertEquals("图集9", title(list, 8));

		// The view made again after paging away shows page 1.
		FragmentManager pages = fragment.getFragmentManager();
		// Detaching and reattaching rebuilds the fragment's view, which loads page 1 again, giving
		// 4 rows starting with set 1.
		pages.beginTransaction().detach(fragment).commit();
		pages.executePendingTransactions();
		pages.beginTransaction().attach(fragment).commit();
		pages.executePendingTransactions();
		TestServer.waitFor(() -> rows(list(fragment)) == 4);
		assertEquals("图集1", title(list(fragment), 0));
	}

	@Test
	public void retryAfterALaterPageFailsShowsPageOne() throws Exception {
		addSets(server, 4);
		ImageListFragment fragment = openChannel();
		ListView list = list(fragment);
		TestServer.waitFor(() -> rows(list) == 4);
		// All four sets fit on page 1, so asking for page 2 finds nothing and shows the error
		// view.
		fragment.onLastItemVisible();
		TestServer.waitFor(() -> shown(fragment, R.id.message_text) != null);

		for (int id = 5; id <= 8; id++) {
			server.store.list("images").add(GalleryTest.pictureSet(id, "0", "pic_1.png"));
		}
		// Sets 5 to 8 now exist, yet retry reloads page 1 rather than page 2: 4 rows, set 1 first.
		fragment.getView().findViewById(R.id.button_message_retry).performClick();
		TestServer.waitFor(() -> shown(fragment, R.id.message_text) == null);
		assertEquals("图集1", title(list, 0));
		assertEquals(4, rows(list));
	}

	@Test
	public void pagingStopsAfterTheTenthPage() throws Exception {
		// 44 sets make eleven pages of 4; the loop loads ten pages, reaching 40 rows, and then
		// asks for more.
		addSets(server, 44);
		ImageListFragment fragment = openChannel();
		ListView list = list(fragment);
		for (int page = 1; page <= 10; page++) {
			final int rows = page * 4;
			TestServer.waitFor(() -> rows(list) == rows);
			fragment.onLastItemVisible();
		}
		// Neither the last request nor a pull-up may load page 11: the rows stay at 40 and the
		// latest toast reads end_of_list.
		fragment.onPullUpToRefresh(null);
		// Advancing the main looper by two seconds runs any delayed work before the row count is
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		TestServer.waitFor(() -> true);
		assertEquals(40, rows(list));
		assertEquals(activity.getString(R.string.end_of_list),
				((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.text1)).getText());
	}
}
