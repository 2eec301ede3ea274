/*
 * Renders the news feed, mixing five kinds of story rows with native ad rows in one list.
 * getItemViewType sorts each NewsEntity by its ad flag, its large and topic flags, and its picture
 * count. creatView then either builds a layout with a matching holder (bind methods find the
 * views, fill methods write the data) or refills the holder found in a recycled view's tag. Images
 * go through loadImage, which uses tags written by NewsImageLoadListener to skip a URI already
 * shown and shows a placeholder while fastScroll is set. The static insertAd splices ad entities
 * into a list at fixed slots, and createAdView fills those rows from the app's ad managers,
 * caching one ad per position.
 */
package com.norrano.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.gdtnativead.GDTNativeAdDataRef;
import com.norrano.news.R;
import com.norrano.news.ad.AdManager;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.base.BaseListAdapter;
import com.norrano.news.config.AppConfig;
import com.norrano.news.config.ImageOptions;
import com.norrano.news.utils.LogUtils;
import com.norrano.news.utils.NetworkUtils;
import com.norrano.news.utils.ScreenUtils;
import com.norrano.news.view.GDTNativeView1;
import com.norrano.news.view.GDTNativeView2;

import java.util.HashMap;
import java.util.List;

public class NewsListAdapter extends BaseListAdapter<NewsEntity> {

	/**
	 * 1-based feed slots for the first ads, counting any offset passed to insertAd. The last entry
	 * is where interval spacing starts.
	 */
	public static int[] adPositions = new int[] { 6, 15, 30, 45, 53, 65, 80};
	/**
	 * After the last slot, an ad goes every adInterval items: 95, 110, 125 and so on with the
	 * defaults. insertAd divides by it, so it must not be zero once items pass slot 80.
	 */
	public static int adInterval = 15;// normal interval
    private DisplayImageOptions imageOptions;
    /**
     * While true, loadImage starts no downloads and only shows the placeholder.
     */
    private boolean fastScroll;
    /**
     * Keyed by list position, so a row rebound after scrolling shows the same ad instead of taking
     * a new one from the manager.
     */
    private HashMap<Integer, GDTNativeAdDataRef> adCache = new HashMap<Integer, GDTNativeAdDataRef>();

	public NewsListAdapter(List<NewsEntity> list, Context context) {
		super(list, context);
	}

    public boolean isFastScroll() {
        return fastScroll;
    }

    public void setFastScroll(boolean fastScroll) {
        this.fastScroll = fastScroll;
    }

	@Override
	public View creatView(int position, View convertView, ViewGroup group) {
		NewsEntity entity = list.get(position);
        //process ad
        if(entity.isAdGdt()){
            // Ad rows skip the holder path entirely. Their ad kind decides which ad view class is
            // used.
            convertView = createAdView(entity.getGdtAdViewType(), position, convertView, entity.getTimeAgo(), entity.getCommentNum());
        }else{
            // The type chosen here matches the pool ListView recycles convertView from, so the tag
            // cast below fits the holder class built for that type.
            int itemType = getItemViewType(position);
            //create view
            if(convertView == null) {
                switch (itemType) {
                    case 0://twoPicNewsHolder
                        convertView = inflater.inflate(R.layout.item_news_two, null);
                        TwoPicNewsHolder twoPicNewsHolder = new TwoPicNewsHolder(this);
                        bindTwoPicHolder(convertView, twoPicNewsHolder);
                        fillTwoPicHolder(twoPicNewsHolder, position);
                        break;
                    case 1://threePicNewsHolder
                        convertView = inflater.inflate(R.layout.item_news_three, null);
                        ThreePicNewsHolder threePicNewsHolder = new ThreePicNewsHolder(this);
                        bindThreePicHolder(convertView, threePicNewsHolder);
                        fillThreePicHolder(threePicNewsHolder, position);
                        break;
                    case 2://textOnlyNewsHolder
                        convertView = inflater.inflate(R.layout.item_news_text, null);
                        TextOnlyNewsHolder textOnlyNewsHolder = new TextOnlyNewsHolder(this);
                        bindTextOnlyHolder(convertView, textOnlyNewsHolder);
                        fillTextOnlyHolder(textOnlyNewsHolder, position);
                        break;
                    case 5://largeNewsHolder
                        convertView = inflater.inflate(R.layout.item_news_large, null);
                        LargeNewsHolder largeNewsHolder = new LargeNewsHolder(this);
                        bindLargeHolder(convertView, largeNewsHolder);
                        fillLargeHolder(largeNewsHolder, position);
                        break;
                    case 6://largeNewsHolder(topic)
                        convertView = inflater.inflate(R.layout.item_news_topic, null);
                        TopicNewsHolder topicNewsHolder = new TopicNewsHolder(this);
                        bindTopicHolder(convertView, topicNewsHolder);
                        fillTopicHolder(topicNewsHolder, position);
                        break;
                }
            }else {
                //non-ad, so real items
                switch (itemType) {
                    case 0:
                        fillTwoPicHolder((TwoPicNewsHolder) convertView.getTag(), position);
                        break;
                    case 1:
                        fillThreePicHolder((ThreePicNewsHolder) convertView.getTag(), position);
                        break;
                    case 2:
                        fillTextOnlyHolder((TextOnlyNewsHolder) convertView.getTag(), position);
                        break;
                    case 5:
                        fillLargeHolder((LargeNewsHolder) convertView.getTag(), position);
                        break;
                    case 6:
                        fillTopicHolder((TopicNewsHolder) convertView.getTag(), position);
                        break;
                }
            }
        }
		return convertView;
	}

	/**
	 * The three thumbnails are resized through ScreenUtils.changeWH to a 160 by 111 base size.
	 */
	private void bindThreePicHolder(View convertView, ThreePicNewsHolder holder){
		bindBaseHolder(convertView, holder);
		holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
		holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
		holder.image3 = (ImageView) convertView.findViewById(R.id.image3);
		ScreenUtils.changeWH(holder.image1, 160, 111);
		ScreenUtils.changeWH(holder.image2, 160, 111);
		ScreenUtils.changeWH(holder.image3, 160, 111);
		convertView.setTag(holder);
	}

	private void bindTextOnlyHolder(View convertView, TextOnlyNewsHolder holder){
		bindBaseHolder(convertView, holder);
		convertView.setTag(holder);
	}

	private void bindTopicHolder(View convertView, TopicNewsHolder holder){
		bindBaseHolder(convertView, holder);
		holder.imageView = (ImageView) convertView.findViewById(R.id.topicImage);
		// Only the height is set, to 240, leaving the width to the layout.
		ScreenUtils.changeH(holder.imageView, 240);
		convertView.setTag(holder);
	}

	private void bindLargeHolder(View convertView, LargeNewsHolder holder) {
		bindBaseHolder(convertView, holder);
		holder.imageView = (ImageView) convertView.findViewById(R.id.image0);
		ScreenUtils.changeH(holder.imageView, 240);
		convertView.setTag(holder);
	}

	private void bindTwoPicHolder(View convertView, TwoPicNewsHolder holder) {
		bindBaseHolder(convertView, holder);
		holder.firstImage = (ImageView) convertView.findViewById(R.id.twoPicImage1);
		holder.secondImage = (ImageView) convertView.findViewById(R.id.twoPicImage2);
		int wdth = 144;
		int height = 100;
		ScreenUtils.changeWH(holder.firstImage, wdth, height);
		ScreenUtils.changeWH(holder.secondImage, wdth, height);
		convertView.setTag(holder);
	}

	/**
	 * Shared by every story holder. The reading count goes into the view with id repliesView.
	 */
	private void bindBaseHolder(View convertView, NewsViewHolder holder){
		holder.titleView = (TextView) convertView.findViewById(R.id.titleView);
		holder.clickView = (TextView) convertView.findViewById(R.id.repliesView);
		holder.timeView = (TextView) convertView.findViewById(R.id.timeView);
		holder.summaryView = (TextView) convertView.findViewById(R.id.summaryView);
		holder.markView = (ImageView) convertView.findViewById(R.id.markView);
	}
	
	@Override
	public int getItemViewType(int position) {
		NewsEntity entity = list.get(position);
        if(entity.isAdGdt()){
            if(entity.getGdtAdViewType() == 0){
                return 3;
            }else if(entity.getGdtAdViewType() == 1){
                return 4;
            }
        }else {
            if(entity.getIsLarge() == true){
                return 5;
            }else if(entity.isTopic()){
                return 6;
            }else {
                //图片数量
                if (entity.getPicList() != null) {
                    if (entity.getPicList().size() == 0) {
                        return 2;
                    } else if (entity.getPicList().size() == 1) {
                        return 0;
                    } else if (entity.getPicList().size() == 2) {
                        return 0;
                    } else if (entity.getPicList().size() == 3) {
                        return 1;
                    }
                }
            }
        }
		return 2;
	}
	
	@Override
	public int getViewTypeCount() {
        // Must exceed the highest type, 6, so ListView keeps a separate recycle pool for each
        // type.
        return 7;
	}
	
	/**
	 * fill views of the baseHolder
	 */
	private void fillBaseViews(NewsViewHolder holder, int position){

		// Every field is written on each call, because the holder may still show another item's
		// data.
		NewsEntity entity = list.get(position);
		holder.titleView.setText(entity.getTitle());
		holder.clickView.setText(entity.getClick() + "阅");
		holder.timeView.setText(entity.getTimeAgo());
		holder.clickView.setVisibility(View.VISIBLE);

		// -1 from getAltMarkResID means no badge. The view is hidden so that a badge left from a
		// recycled row is cleared.
		int resId = getAltMarkResID(entity.getMark(), entity.getCollectStatus());
		if (resId != -1) {
			holder.markView.setVisibility(View.VISIBLE);
			holder.markView.setImageResource(resId);
		}else{
			holder.markView.setVisibility(View.GONE);
		}

		//set summary
		if (!TextUtils.isEmpty(entity.getSummary()) && AppConfig.isFirstLaunch && entity.getNewsCategoryId() == 0) {
			// The summary shows only when it is non-empty, AppConfig.isFirstLaunch is set, and the
			// item is in category 0. Otherwise it is hidden.
			holder.summaryView.setVisibility(View.VISIBLE);
			holder.summaryView.setText(entity.getSummary());
		}else{
			holder.summaryView.setVisibility(View.GONE);
		}


		// text color if read
		if (!entity.isReadStatus()) {
			holder.titleView.setEnabled(true);
			holder.summaryView.setEnabled(true);
		} else {
			holder.titleView.setEnabled(false);
			holder.summaryView.setEnabled(false);
		}
	};

	private void fillTwoPicHolder(TwoPicNewsHolder holder, int position){

		// Type 0 covers items with one or two pictures, so get(0) always exists. Only the first
		// picture is loaded; the second view is just shown or hidden by category.
		NewsEntity entity = list.get(position);
		List<String> picList = entity.getPicList();
		if(entity.getNewsCategoryId() != 0){
			holder.secondImage.setVisibility(View.VISIBLE);
		}else{
			holder.secondImage.setVisibility(View.GONE);
		}
		loadImage(holder.firstImage, picList.get(0));
		fillBaseViews(holder, position);
	};

	private void fillTextOnlyHolder(TextOnlyNewsHolder holder, int position){
		fillBaseViews(holder, position);
	}

	private void fillThreePicHolder(ThreePicNewsHolder holder, int position){
		// Type 1 is chosen only for exactly three pictures, so indexes 0 to 2 exist.
		List<String> picList = list.get(position).getPicList();
		loadImage(holder.image1, picList.get(0));
		loadImage(holder.image2, picList.get(1));
		loadImage(holder.image3, picList.get(2));
		fillBaseViews(holder, position);
	}

	private void fillLargeHolder(LargeNewsHolder holder, int position){
		// Large and topic rows load the single picOne URI rather than an entry of picList.
		loadImage(holder.imageView, list.get(position).getPicOne());
		holder.imageView.setTag(list.get(position).getPicOne());
		fillBaseViews(holder, position);
	}

	private void fillTopicHolder(TopicNewsHolder holder, int position){
		// Only the image, title and summary are written. The read state, mark and time handled by
		// fillBaseViews are not applied to topic rows.
		loadImage(holder.imageView, list.get(position).getPicOne());
		holder.titleView.setText(list.get(position).getTitle());
		holder.summaryView.setText(list.get(position).getSummary());
	}

	public void loadImage(ImageView imageView, String imageUri){
		// The options are built on first use and then shared by every row.
		if(imageOptions == null) {
			imageOptions = ImageOptions.getNewsListOptions();
		}
		LogUtils.log("newsimg", "--" + fastScroll+"--"+imageUri);
		if(!fastScroll) {
			// tagFirst holds the URI of the last finished load, written by NewsImageLoadListener.
			String tagFirst = (String) imageView.getTag(R.id.tagFirst);
			boolean notLoaded = true;
			try{
				// An unset tag is null, and unboxing it throws, so notLoaded stays true and the
				// image is loaded.
				notLoaded = (Boolean) imageView.getTag(R.id.notLoaded);
			} catch(Exception e){
			}
			// Example: the first bind of URI A finds no tagFirst and loads it. The listener then
			// sets notLoaded to false and tagFirst to A, so a later bind with A does nothing. A
			// failed, cancelled or fast-scroll pass sets notLoaded to true, and the next bind
			// reloads A.
			if (tagFirst == null || !tagFirst.equals(imageUri) || (tagFirst.equals(imageUri) && notLoaded)) {
				LogUtils.log("newsimg", "tagFirst"+tagFirst+"==url===" + imageUri);
				// When NetworkUtils.isLoadImage is false, the placeholder is shown instead of
				// starting a download.
				if (NetworkUtils.isLoadImage()) {
					ImageLoader.getInstance().displayImage(imageUri, imageView, imageOptions, new NewsImageLoadListener(this));
				} else {
					imageView.setImageResource(R.drawable.widget_dface_loading_empty);
				}
			}
		}else{
			// Flagged so that the next bind outside fast scrolling loads the real image.
			imageView.setTag(R.id.notLoaded, true);
			imageView.setImageResource(R.drawable.widget_dface_loading_empty);
		}
		// The default tag ends as the requested URI in every branch.
		imageView.setTag(imageUri);
	}
	
	/**
	 * Collected status wins over the mark. When AppConfig.isLocked is set the first drawable set
	 * is used, otherwise the night set. Marks outside 1 to 7 (or 1 to 6 in the night set) give -1,
	 * and the caller then hides the badge.
	 */
	public int getAltMarkResID(int mark, boolean isCollect) {
		int resId = -1;

		if (AppConfig.isLocked) {
			if(isCollect){
				resId = R.drawable.alt_is_collect;
			}else{
				switch (mark) {
					case 1:
						resId = R.drawable.alt_is_comment;
						break;
					case 2:
						resId = R.drawable.alt_is_hot;
						break;
					case 3:
						resId = R.drawable.alt_is_recommend;
						break;
					case 4:
						resId = R.drawable.alt_is_jingliang;
						break;
					case 5:
						resId = R.drawable.alt_is_collect;
						break;
					case 6:
						resId = R.drawable.alt_is_joke;
						break;
					case 7:
						resId = R.drawable.alt_is_slide;
						break;
				}
			}
		} else {
			if(isCollect){
				resId = R.drawable.alt_is_collect_night;
			}else{
				switch (mark) {
					case 1:
						resId = R.drawable.alt_is_comment_night;
						break;
					case 2:
						resId = R.drawable.alt_is_hot_night;
						break;
					case 3:
						resId = R.drawable.alt_is_recommend_night;
						break;
					case 4:
						resId = R.drawable.alt_is_jingliang_night;
						break;
					case 5:
						resId = R.drawable.alt_is_collect_night;
						break;
					case 6:
						resId = R.drawable.alt_is_joke_night;
						break;
				}
			}
		}
		return resId;
	}

	/**
	 * clean ad cache.
	 */
	public void cleanAdCache(){
		// Drops every cached ad, so the next bind of each ad position takes a new one from its
		// manager.
		adCache.clear();
	}


	/**
	 * @param list the news entity list
	 * @param position position offset
	 */
	public static void insertAd(List<NewsEntity> list, int position) {
		// Nothing is inserted unless AdManager reports this ad switch as open.
		boolean adOpen = AdManager.getInstance().getAdOpen("1001");

		if(adOpen) {
			// Restores the default slot table if it was set to null.
			if (adPositions == null) {
				adPositions = new int[] { 6, 15, 30, 45, 53, 65, 80};
			}
			int length = list.size();
			// length grows with each insert, so the loop also reaches items pushed right by an
			// insertion.
			for (int i = 0; i < length; i++) {
				NewsEntity entity = list.get(i);
				// Ad entries already in the list are passed over, but their index still counts
				// toward current.
				if (entity != null && entity.isAdGdt()) {
					continue;
				}
				// current is the 1-based slot of index i in the whole feed. position is the number
				// of items before this list; for example, a second page after a first page of 20
				// passes 20.
				int current = i + position + 1;
				boolean isAdPosition = false;
				// Example with the defaults: current 30 is in the table. Current 95 is past 80 and
				// (95-80)%15 is 0, so it is a slot too; 96 is not.
				if (current <= adPositions[adPositions.length - 1]) {
					for (int j = 0; j < adPositions.length; j++) {
						if (current == adPositions[j]) {
							isAdPosition = true;
							break;
						}
					}
				}
				if (!isAdPosition && current > adPositions[adPositions.length - 1]) {
					if ((current - adPositions[adPositions.length - 1]) % adInterval == 0) {
						isAdPosition = true;
					}
				}
				if (isAdPosition) {
					// An ad copies from the item before it, so a match at index 0 is inserted at
					// index 1 instead.
					if (i == 0) {
						i = 1;
					}
					// 设置广告的类型和时间
					NewsEntity previous = list.get(i - 1);
					NewsEntity adEntity = new NewsEntity();
					adEntity.setIsGdtAd(true);
					adEntity.setTimeAgo(previous.getTimeAgo());
					adEntity.setCommentNum(previous.getCommentNum());
					// View type 1 selects the big GDTNativeView2 row in createAdView.
					adEntity.setGdtAdViewType(1);
					// Inserting at i puts the ad in slot current and shifts the matched item to
					// i+1. The loop reaches that item next and counts it as slot current+1.
					list.add(i, adEntity);
					length++;
				}
			}
		}//end  adopen
	}

	/**
	 * Builds or refills an ad row: kinds 0 and 2 use GDTNativeView1, and any other kind uses
	 * GDTNativeView2. If a recycled view is of the other class, no branch matches and the view is
	 * returned unchanged.
	 */
	private View createAdView(int viewType, int position, View convertView, String timeAgo, int commentNum){
		if(convertView == null){
			if(viewType == 0 || viewType == 2) {
				convertView = new GDTNativeView1(context);
			}else{
				convertView = new GDTNativeView2(context);
			}
		}
		if(convertView instanceof GDTNativeView1 && viewType == 0){//list sample view
			boolean adAvailable = false;
			if(AppApplication.getApp().getGdtNativeAdManagerListSmall() != null && AppApplication.getApp().getGdtNativeAdManagerListSmall().getNativeAdSize() > 0) {
				// An ad already cached for this position is reused. Otherwise one is taken from
				// the manager and cached, so each position keeps its ad across rebinds.
				GDTNativeAdDataRef cacheAd = adCache.get(position);
				if(cacheAd == null){
					cacheAd = AppApplication.getApp().getGdtNativeAdManagerListSmall().getNativeAd();
					if(cacheAd != null ) {
						adCache.put(position, cacheAd);
					}
				}
				if(cacheAd != null ) {
					((GDTNativeView1) convertView).setNativeAd(cacheAd);
					adAvailable = true;
				}
			}
			// With no ready ad, the view is asked to load one itself.
			if(!adAvailable) {
                ((GDTNativeView1) convertView).loadOneAd("YOUR_GDT_SMALL_AD_POS_ID");
            }
			((GDTNativeView1) convertView).updateUI(timeAgo, commentNum);
		}else if(convertView instanceof GDTNativeView1 && viewType == 2){//list sample detail view
			// Same flow as kind 0, but the ad is drawn from the detail-small manager.
			boolean adAvailable = false;
			if(AppApplication.getApp().getGdtNativeAdManagerDetailSmall() != null && AppApplication.getApp().getGdtNativeAdManagerDetailSmall().getNativeAdSize() > 0) {
				GDTNativeAdDataRef cacheAd = adCache.get(position);
				if(cacheAd == null){
					cacheAd = AppApplication.getApp().getGdtNativeAdManagerDetailSmall().getNativeAd();
					if(cacheAd != null ) {
						adCache.put(position, cacheAd);
					}
				}
				if(cacheAd != null ) {
					((GDTNativeView1) convertView).setNativeAd(cacheAd);
					adAvailable = true;
				}
			}
			if(!adAvailable) {
				((GDTNativeView1) convertView).loadOneAd("YOUR_GDT_SMALL_AD_POS_ID");
			}
			((GDTNativeView1) convertView).updateUI(timeAgo, commentNum);
		}else if(convertView instanceof GDTNativeView2 && viewType == 1){//list big
			// Big ads come from the list-big manager and are given the app's bitmap helper.
			// updateUI is not called for this kind.
			boolean adAvailable = false;
			if(AppApplication.getApp().getGdtNativeAdManagerListBig() != null && AppApplication.getApp().getGdtNativeAdManagerListBig().getNativeAdSize() > 0) {//means there has a added ad
				GDTNativeAdDataRef cacheAd = adCache.get(position);
				if(cacheAd == null){
					cacheAd = AppApplication.getApp().getGdtNativeAdManagerListBig().getNativeAd();
					if(cacheAd != null ) {
						adCache.put(position, cacheAd);
					}
				}
				if(cacheAd != null ) {
					((GDTNativeView2) convertView).setNativeAd(cacheAd, AppApplication.getBitmapUtils());
					adAvailable = true;
				}
			}
			if(!adAvailable) {
				((GDTNativeView2) convertView).loadOneAd("YOUR_GDT_BIG_AD_POS_ID", AppApplication.getBitmapUtils());
			}
		}
		return convertView;
	}

}
