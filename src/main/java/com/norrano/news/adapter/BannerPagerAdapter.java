/*
 * Drives a banner that appears to loop: one object supplies fixed ImageViews to the ViewPager,
 * reacts to its page changes once registered as its listener, and handles taps on each image. The
 * index arithmetic treats the first and last views as padding copies, so with N views there are
 * N-2 real pictures, and the indicator dots and picList are indexed 0 to N-3. onPageSelected
 * records the position and updates the dots and title. When scrolling settles,
 * onPageScrollStateChanged moves from a padding copy to its real twin. A tap turns the NewsPic in
 * the view's tag into a NewsEntity and opens the detail screen.
 */
package com.norrano.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrano.news.DetailsActivity;
import com.norrano.news.R;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.bean.NewsPic;
import com.norrano.news.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter implements OnPageChangeListener,View.OnClickListener{
	
	private ArrayList<ImageView> imageViews;
	private MyViewPager viewPager; 
	/**
	 * Last position reported by onPageSelected. It is read when scrolling goes idle to decide
	 * whether to jump.
	 */
	private int currentPosition;
	private Context context;
	private ViewGroup indicatorGroup;
	private TextView titleView;
	private List<NewsPic> picList;
	
	public BannerPagerAdapter(ArrayList<ImageView> imageViews,ViewGroup indicatorGroup,List<NewsPic> picList, TextView titleView, Context context,MyViewPager viewPager){
		this.imageViews = imageViews;
		this.viewPager = viewPager;
		this.context = context;
		this.indicatorGroup = indicatorGroup;
		this.titleView = titleView;
		this.picList = picList;
	}

	@Override
	public int getCount() {
		return imageViews != null && !imageViews.isEmpty() ? imageViews.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Each position owns one fixed ImageView, so views are added and removed rather than
		// recreated. The view itself is the page key that isViewFromObject compares.
		container.addView(imageViews.get(position));
		imageViews.get(position).setOnClickListener(this);
		return imageViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(imageViews.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE)
        {
            // Example with 5 views (3 real): settling on position 0 jumps to 3, the last real
            // picture, and settling on 4 jumps to 1. The jump is not animated, and it fires
            // onPageSelected again with the real position.
            if (currentPosition < 1)
            {
                viewPager.setCurrentItem(imageViews.size() - 2, false);
            } else if (currentPosition > imageViews.size() - 2)
            {
                viewPager.setCurrentItem(1, false);
            }
        }
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
        this.currentPosition = position;
        int index = 0;
        // Maps the pager position to a real index. With 5 views, position 0 gives 2, position 4
        // gives 0, and position 2 gives 1.
        if (position < 1)
        {
            index = imageViews.size() - 3;
        } else if (position > imageViews.size() - 2)
        {
            index = 0;
        } else
        {
            index = position - 1;
        }
        
        for (int i = 0; i < indicatorGroup.getChildCount(); i++)
        {
            
            if (i == index) { 
                ((ImageView) indicatorGroup.getChildAt(i)).setImageResource(R.drawable.banner_indicator_cur);  
            } else
            {
                ((ImageView) indicatorGroup.getChildAt(i)).setImageResource(R.drawable.banner_indicator_other);
            }
            // picList must hold at least N-2 entries, or get throws for the last real index.
            titleView.setText(picList.get(index).getTitle());
        }
	}

	@Override
	public void onClick(View v) {
		// The tag must hold a NewsPic. The id string is trimmed and parsed, so a non-numeric id
		// throws NumberFormatException.
		NewsPic news = (NewsPic)v.getTag();
		NewsEntity entity = new NewsEntity();
		entity.setId(Integer.valueOf(news.getId().trim()));
		entity.setTitle(news.getTitle());
		entity.setPicOne(news.getImg());
		entity.setTimeAgo(news.getTimeAgo()); 
		entity.setIsLarge(true);
		// context must be an Activity, because the transition call below casts it.
		Intent intent = new Intent(context,DetailsActivity.class);
		intent.putExtra("news", entity);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.sidebar_enter_from_right,
				R.anim.sidebar_exit_to_left);// 设置activity切换动画
	}
	
}
