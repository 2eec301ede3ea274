/*
 * Requests AppConfig.pageCount list pages for every user channel except the picture channel. Each
 * list page that arrives is saved, and the detail of each plain article in it is queued for
 * download. currentCount counts requests still open: download raises it and onDownloaded lowers
 * it, so it reaches 0 only after the lists and the articles they queued have ended. Image URLs
 * from the lists load through ImageLoader, at most three at a time, list pictures before focus
 * images. After onDestroy, the stopped flag makes late callbacks and queued images do nothing.
 */
package com.norrano.news.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.ChannelItem;
import com.norrano.news.bean.ChannelManage;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.bean.NewsList;
import com.norrano.news.bean.NewsPic;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.config.AppConfig;
import com.norrano.news.config.ImageOptions;
import com.norrano.news.utils.FileUtils;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线下载：用户频道前 AppConfig.pageCount 页的新闻列表和其中的文章存成离线文件
 * （FileUtils.getOffFileByUrl，没网时 NewsListFragment、NewsDetailFragment 读它们），
 * 列表图片（newsPicUrls）和焦点图（imageUrls）载入图片缓存，同时最多三张。
 */
public class DownloadNewsService extends Service {

	/** 图片频道用的不是新闻列表 */
	private static final int PICTURE_CHANNEL_ID = 7;
	private static final int MAX_IMAGE_LOADS = 3;

	/**
	 * Pending list pictures. Focus images in imageUrls wait until this list is empty.
	 */
	List<String> newsPicUrls = new ArrayList<String>();
	List<String> imageUrls = new ArrayList<String>();
	/**
	 * Raised by loadNewsPic and loadFocusImage, and capped at MAX_IMAGE_LOADS by their checks.
	 */
	int activeImageLoads;

	/** 还没下完的列表页和文章数，进度线程在别的线程上读 */
	private volatile int currentCount;
	private boolean stopped;
	private ImageLoadingListener queueListener;
	private ImageLoadingListener retryListener;

	@Override
	public void onCreate() {
		super.onCreate();
		queueListener = new DownloadQueueListener(this);
		retryListener = new RetryListListener(this);
		List<ChannelItem> channels = ChannelManage.getManage(
				AppApplication.getApp().getSQLHelper()).getUserChannel();
		for (ChannelItem channel : channels) {
			if (channel.getId() == PICTURE_CHANNEL_ID) {
				continue;
			}
			for (int page = 0; page < AppConfig.pageCount; page++) {
				// Example: two eligible channels with pageCount 3 start six list requests and set
				// currentCount to 6 before any response.
				download(ApiUrls.getNewsList(channel.getId(), page), true);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new DownloadBinder(this);
	}

	@Override
	public void onDestroy() {
		stopped = true;
		super.onDestroy();
	}

	public int getCurrentCount() {
		return currentCount;
	}

	private void download(String url, boolean isList) {
		// Counted before the request is sent, so a pending request is always included in the
		// count.
		currentCount++;
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, url,
				new OfflineDownloadCallback(this, url, isList));
	}

	/** 一个列表页或一篇文章下载结束；失败时 result 为 null */
	void onDownloaded(String url, boolean isList, String result) {
		if (stopped) {
			return;
		}
		if (result != null) {
			FileUtils.string2File(result, FileUtils.getOffFileByUrl(url));
			if (isList) {
				queueArticles(result);
			}
		}
		// Lowered only after queueArticles has added this page's articles, so the count cannot
		// pass through zero between a list ending and its articles starting. A failure (null
		// result) still lowers it.
		currentCount--;
	}

	private void queueArticles(String result) {
		NewsList newsList = null;
		try {
			newsList = JSONObject.parseObject(result, NewsList.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Bad JSON, a nonzero error or a missing list stops here. onDownloaded has already written
		// the page file.
		if (newsList == null || newsList.getError() != 0 || newsList.getNewsList() == null) {
			return;
		}
		// Read once per page. When images are off, no URLs are queued, but articles still
		// download.
		boolean loadImages = NetworkUtils.isLoadImage();
		for (NewsEntity entity : newsList.getNewsList()) {
			// Entities flagged by isTopic or isAdGdt get no detail download and no queued
			// pictures.
			if (entity.isTopic() || entity.isAdGdt()) {
				continue;
			}
			download(ApiUrls.getNewsDetail(entity.getId()), false);
			if (loadImages && entity.getPicList() != null) {
				newsPicUrls.addAll(entity.getPicList());
			}
		}
		if (loadImages && newsList.getPicsList() != null) {
			for (NewsPic pic : newsList.getPicsList()) {
				imageUrls.add(pic.getImg());
			}
		}
		// loadNewsPic removes the URL before any other check, so this loop always shrinks the list
		// and ends even after the service has stopped.
		while (activeImageLoads < MAX_IMAGE_LOADS && newsPicUrls.size() > 0) {
			loadNewsPic(newsPicUrls.get(0));
		}
		// Focus images start only once no list picture is waiting. A false return (three loads
		// busy, or stopped) ends the loop and leaves the rest queued.
		while (newsPicUrls.isEmpty() && imageUrls.size() > 0 && loadFocusImage(imageUrls.get(0))) {
		}
	}

	/** 载入一张列表图片 */
	void loadNewsPic(String url) {
		// remove drops only the first equal entry, so a URL listed twice is loaded twice.
		newsPicUrls.remove(url);
		if (stopped) {
			return;
		}
		activeImageLoads++;
		ImageLoader.getInstance().loadImage(url, ImageOptions.getNewsListOptions(), queueListener);
	}

	/** 载入一张焦点图；已有三张在载入时返回 false */
	boolean loadFocusImage(String url) {
		if (stopped || activeImageLoads >= MAX_IMAGE_LOADS) {
			return false;
		}
		imageUrls.remove(url);
		activeImageLoads++;
		ImageLoader.getInstance().loadImage(url, ImageOptions.getBigImageOptions(), retryListener);
		return true;
	}
}
