/*
 * Shows the user's news channels as tabs over a ViewPager. Each channel gets a NewsListFragment
 * page, except the channel whose id is 7, which gets an ImageListFragment. Channels come from
 * ChannelManage. buildTabs fills the tab strip, and setupPager or rebuildPages builds the pages
 * with a plain-Fragment copy of the last channel in front and of the first at the end, so a swipe
 * past either end wraps. onPageScrollStateChanged jumps off those copies once scrolling stops, and
 * onPageSelected maps the page back to a tab. A refresh button reloads the current page, and the
 * more-columns button opens ChannelActivity, whose successful result runs updateView.
 */
package com.norrano.news.forum;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrano.news.ChannelActivity;
import com.norrano.news.R;
import com.norrano.news.adapter.FragmentListPagerAdapter;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.ChannelItem;
import com.norrano.news.bean.ChannelManage;
import com.norrano.news.config.AppConfig;
import com.norrano.news.utils.ScreenUtils;
import com.norrano.news.view.ColumnHorizontalScrollView;

import java.util.ArrayList;

/**
 * 新闻列表fragment
 */
public class NewsChannelFragment extends android.support.v4.app.Fragment implements OnPageChangeListener,OnClickListener {

    /**
     * Set on the first onCreateView and never cleared. isCreatedView reports it so callers can
     * tell whether the tabs and pager exist yet.
     */
    private boolean viewCreated  = false; // 是否调用onCreateView
    /**
     * Set in onAttach. buildTabs uses it for the inflater and the scroll-view setup, and onClick
     * uses it for the intent and the transition.
     */
    private Activity hostActivity;
    private ViewGroup rootView;
    private ColumnHorizontalScrollView tabScrollView;
    public ImageView leftArrow;
    public ImageView rightArrow;
    LinearLayout tabLayout;
    LinearLayout scrollHint;
    RelativeLayout headerLayout;
    ViewPager viewPager;
    private Animation selectAnimation;
    private Animation deselectAnimation;


    /**
     * The refresh button; refreshAnimation spins it when it is clicked.
     */
    private View moreButton;
    private Animation refreshAnimation;

    /** 当前选中的查看详情栏目 */
    private ArrayList<ChannelItem> userChannels = new ArrayList<ChannelItem>();

    /** 上次选中index */
    private int selectedIndex = 0;

    /** 屏幕宽度 */
    private int screenWidth = 0;

    /** 每列的宽度 */
    private int tabWidth =0;


    /**
     * Layout [copy of last, one page per channel, copy of first], so the size is channels + 2. The
     * two copies are plain Fragment instances, not list pages.
     */
    private ArrayList<Fragment> pages = new ArrayList<Fragment>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        hostActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The root view is inflated once and reused, so initViews runs only the first time.
        if ( rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.circle_channel, null);

            initViews();
        }
        // Set on every call, including calls that reuse the cached rootView.
        viewCreated = true;
        return  rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the one onClick uses for ChannelActivity. Only RESULT_OK triggers
        // updateView.
        switch (requestCode) {
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    updateView();
                }

                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @return 是否创建了。
     */
    public boolean isCreatedView(){
        return viewCreated;
    }
    /**
     * changeview  后更新
     */
    public void updateView(){
        // Channels are loaded first because buildTabs and rebuildPages read userChannels. Unlike
        // setChangelView, this keeps the pager position.
        loadChannels();
        buildTabs();
        rebuildPages();
    }
    /**
     * 更新viewpager
     */
    private void rebuildPages() {
        if(pages ==null){
            setupPager();
            return;
        }
        // Each old page is removed from the child fragment manager in its own transaction.
        // commitAllowingStateLoss avoids a throw if the host state has already been saved.
        for(Fragment f: pages) {
            FragmentTransaction t = getChildFragmentManager().beginTransaction();
            t.remove(f);
            t.commitAllowingStateLoss();
        }
        pages.clear();
        // One page per channel: id 7 gets ImageListFragment and any other id gets
        // NewsListFragment, each with the channel's name and id as arguments. An empty list makes
        // the get(size - 1) below throw.
        for (int i = 0; i < userChannels.size(); i++) {
            Bundle data = new Bundle();
            data.putString("text", userChannels.get(i).getName());
            data.putInt("id", userChannels.get(i).getId());
            Fragment newfragment;
            if(userChannels.get(i).getId() == 7){//新闻图片
                newfragment = new ImageListFragment();
            } else {
                newfragment = new NewsListFragment();
            }
            newfragment.setArguments(data);
            pages.add(newfragment);
        }
        Bundle data = new Bundle();
        data.putString("text", userChannels.get(userChannels.size() - 1).getName());
        data.putInt("id", userChannels.get(userChannels.size() - 1)
                .getId());
        // The wrap-around copies are plain Fragments carrying only arguments. A plain Fragment has
        // no view of its own, so an edge copy stays blank until onPageScrollStateChanged jumps to
        // the real page.
        Fragment newfragment = new Fragment();
        newfragment.setArguments(data);
        pages.add(0, newfragment);
        Bundle firstData = new Bundle();
        firstData.putString("text", userChannels.get(0).getName());
        firstData.putInt("id", userChannels.get(0).getId());
        Fragment firstCopy = new Fragment();
        firstCopy.setArguments(firstData);
        pages.add(firstCopy);
        FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), pages);

        // Read before setAdapter, because ViewPager resets its current item to 0 when an adapter
        // is replaced.
        int currentItem = viewPager.getCurrentItem();
        viewPager.setAdapter(pagerAdapter);
        // An out-of-range old position is clamped to the last tab's page. For example, item 7 with
        // 4 channels (6 pages) becomes 4.
        if(currentItem > pages.size() -2 || currentItem > (tabLayout.getChildCount() -1)) {
            currentItem = tabLayout.getChildCount();
        }
        viewPager.setCurrentItem(currentItem);
    }


    private void initViews() {
        selectAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.select);
        deselectAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.deselect);

        tabScrollView = (ColumnHorizontalScrollView) rootView.findViewById(R.id.mColumnHorizontalScrollView);
        tabLayout = (LinearLayout) rootView.findViewById(R.id.mRadioGroup_content);
        scrollHint = (LinearLayout) rootView.findViewById(R.id.scrollHint);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.header);
        ImageView button_more_columns = (ImageView) rootView.findViewById(R.id.button_more_columns);
        viewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);
        leftArrow = (ImageView)rootView.findViewById(R.id.left_arrow);
        rightArrow = (ImageView)rootView.findViewById(R.id.right_arrow);
        // The hint starts hidden; buildTabs shows it only when there are six or more channels and
        // the showMore setting is on.
        scrollHint.setVisibility(View.GONE);
        button_more_columns.setOnClickListener(this);

        // The refresh button shares onClick with the more-columns button; the switch there tells
        // them apart by view id.
        moreButton = rootView.findViewById(R.id.updateView);
        moreButton.setOnClickListener(this);
        refreshAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_updateview);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the spin at a constant speed instead of easing in and out.
        refreshAnimation.setInterpolator(lin);

        // Called after every view is bound, because it fills tabLayout and viewPager.
        setChangelView();
    }



    /**
     * 当栏目项发生变化时候调用
     * */
    public void setChangelView() {
        // Unlike updateView, this resets the pager to page 1.
        loadChannels();
        buildTabs();
        setupPager();
    }

    /**
     * Replaces the list instead of updating it. The cast requires getUserChannel to return an
     * ArrayList.
     */
    private void loadChannels() {
        userChannels = (ArrayList<ChannelItem>) ChannelManage.getManage(
                AppApplication.getApp().getSQLHelper()).getUserChannel();
    }

    private void buildTabs() {
        screenWidth = ScreenUtils.getWidthPixels();
        // The number of tabs sharing the screen is the channel count from 1 to 6, capped at 6
        // above that, and 5 when the list is null or empty. On a 1080 px screen, 3 channels give
        // 360 px tabs and 8 channels give 180 px.
        int tabCount =5;
        if(userChannels != null && userChannels.size()>0) {
            if (userChannels.size() < 5)
                tabCount = userChannels.size();
            else {
                if (userChannels.size() > 6)
                    tabCount = 6;
                else
                    tabCount = userChannels.size();
            }
        }
        // Integer division. tabCount is at least 1 on every path, so the divisor is never zero.
        tabWidth = screenWidth / tabCount;
        SharedPreferences sp = AppApplication.getApp().getAppConfigFile();
        // Without a config file, the hint keeps the visibility it already had.
        if(sp != null) {
            boolean showMore = sp.getBoolean(AppConfig.showMoreKey, false);
            // The hint shows with six or more channels and the showMore preference true, and is
            // hidden otherwise.
            if ((userChannels.size() >= 6) && showMore){
                scrollHint.setVisibility(View.VISIBLE);
            } else {
                scrollHint.setVisibility(View.GONE);
            }
        }
        // The tabs are rebuilt from scratch, so child i matches userChannels.get(i).
        tabLayout.removeAllViews();

        int count = userChannels.size();
        tabScrollView.setParam(
                hostActivity,
                screenWidth,
                tabLayout,
                leftArrow,
                rightArrow,
                scrollHint,
                headerLayout);
        LayoutInflater layoutInflater = hostActivity.getLayoutInflater();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            View view = layoutInflater.inflate(R.layout.column_radio_book, null);
            TextView columnTextView = (TextView) view.findViewById(R.id.tab_item_text);
            columnTextView.setTextAppearance(hostActivity, R.style.top_category_scroll_view_item_text);
            columnTextView.setPadding(5, 5, 5, 5);
            columnTextView.setText(userChannels.get(i).getName());
            // Only the tab at selectedIndex starts out selected; an index past the new list marks
            // no tab.
            if (selectedIndex == i) {
                columnTextView.setSelected(true);
            }
            // Each tab gets its own IndicatorClickListener holding this fragment.
            view.setOnClickListener(new IndicatorClickListener(this));
            // Inserted at index i with the fixed tabWidth and wrapped height.
            tabLayout.addView(view, i, params);
        }
    }

    /**
     * 选择的Column里面的Tab
     * */
    private void selectTab(int tab_postion,int position) {
        // Called from onPageSelected with the tab index already mapped from the pager position.
        selectedIndex = tab_postion;
        // The strip scrolls to centre the tab only with five or more channels and the hint
        // showing, which buildTabs allows only from six channels with showMore set. offset = left
        // + width / 2 - screenWidth / 2, so a 180 px tab at left 900 on a 1080 px screen gives 900
        // + 90 - 540 = 450.
        if(userChannels.size() >= 5 && scrollHint.getVisibility()== View.VISIBLE) {
            for (int i = 0; i < tabLayout.getChildCount(); i++) {
                View checkView = tabLayout.getChildAt(tab_postion);
                int width = checkView.getMeasuredWidth();
                int left = checkView.getLeft();
                int offset = left + width / 2 - screenWidth / 2;
                tabScrollView.smoothScrollTo(offset, 0);
            }
        }
        //判断是否选中
        for (int j = 0; j <  tabLayout.getChildCount(); j++) {
            // Only the child at tab_postion ends up selected.
            View checkView = tabLayout.getChildAt(j);
            boolean ischeck=false;
            if (j == tab_postion) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
    }

    private void setupPager() {
        // Unlike rebuildPages, this only clears the list and does not remove earlier fragments
        // from the child fragment manager.
        pages.clear();
        for (int i = 0; i < userChannels.size(); i++) {
            Bundle data = new Bundle();
            data.putString("text", userChannels.get(i).getName());
            data.putInt("id", userChannels.get(i).getId());

            Fragment newfragment;
            // The channel with id 7 is shown as an image list; every other channel is shown as a
            // news list.
            if(userChannels.get(i).getId() == 7){//新闻图片
                newfragment = new ImageListFragment();
            } else {
                newfragment = new NewsListFragment();
            }
            newfragment.setArguments(data);
            pages.add(newfragment);
        }
        Bundle data = new Bundle();
        data.putString("text", userChannels.get(userChannels.size() - 1).getName());
        data.putInt("id", userChannels.get(userChannels.size() - 1).getId());
        Fragment newfragment = new Fragment();
        newfragment.setArguments(data);
        pages.add(0, newfragment);
        Bundle firstData = new Bundle();
        firstData.putString("text", userChannels.get(0).getName());
        firstData.putInt("id", userChannels.get(0).getId());
        Fragment firstCopy = new Fragment();
        firstCopy.setArguments(firstData);
        pages.add(firstCopy);
        FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(pagerAdapter);
        // Registers this fragment so that wrapping and tab sync run on page changes.
        viewPager.setOnPageChangeListener(this);
        // Page 1 is the first channel; page 0 is the copy of the last.
        viewPager.setCurrentItem(1);
    }

    public void flushCurrentPage(){
        if(pages !=null && viewPager !=null){
            // Pages are indexed by pager position. An edge copy is a plain Fragment that matches
            // neither type, so nothing is flushed while the pager rests on one.
            Fragment f = pages.get(viewPager.getCurrentItem());
            if(f instanceof NewsListFragment){
                NewsListFragment newsListFragment =(NewsListFragment) f;
                if(newsListFragment !=null){
                    newsListFragment.flushData();
                }
            }else if(f instanceof ImageListFragment){
                ImageListFragment imageListFragment = (ImageListFragment) f;
                if(imageListFragment !=null){
                    imageListFragment.flushData();
                }
            }

        }
    }
    /**
     * 切换viewpager的数据
     */
    public void exchangeData(){
        if(pages!=null && viewPager!=null){
            // Same lookup as flushCurrentPage; on an edge copy neither branch runs, so the data is
            // not switched.
            Fragment f = pages.get(viewPager.getCurrentItem());
            if(f instanceof NewsListFragment){
                NewsListFragment newsListFragment =(NewsListFragment) f;
                if(newsListFragment !=null){
                    newsListFragment.exchangeData();
                }
            }else if(f instanceof ImageListFragment){
                ImageListFragment imageListFragment = (ImageListFragment) f;
                if(imageListFragment !=null){
                    imageListFragment.exchangeData();
                }
            }

        }

    }
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.button_more_columns://栏目
                intent = new Intent(hostActivity, ChannelActivity.class);
                // isNewsForum is true here and false in ForumChannelFragment. Request code 2
                // brings the result back to onActivityResult.
                intent.putExtra("isNewsForum", true);
                startActivityForResult(intent, 2);
                // Called after the activity is started, so the custom transition applies to the
                // activity just launched.
                hostActivity.overridePendingTransition(R.anim.activity_animation_in_from_bottom, R.anim.activity_animation_out_to_top);
                break;
            case R.id.updateView://更新数据
                // The spin starts and the current page reloads in the same click.
                moreButton.startAnimation(refreshAnimation);
                flushCurrentPage();
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }



    @Override
    public void onPageScrollStateChanged(int state) {
        // Wrapping happens only once scrolling settles. Resting on page 0 jumps to pages.size() -
        // 2, the real last channel, and resting past that jumps to page 1, both without smooth
        // scrolling. With [D', A, B, C, D, A'], stopping on 0 moves to 4 and stopping on 5 moves
        // to 1.
        if (state == ViewPager.SCROLL_STATE_IDLE){
            if(viewPager.getCurrentItem()<1){
                viewPager.setCurrentItem(pages.size()-2,false);
            }else if (viewPager.getCurrentItem() > pages.size() - 2) {
                viewPager.setCurrentItem(1,false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Does nothing until initViews has bound the tab strip.
        if (tabLayout != null) {
            int tab_position = 0;
            // Page 0, the copy of the last channel, maps to the last tab, pages.size() - 3. Page
            // N+1, the copy of the first, maps to tab 0, and any other page maps to position - 1.
            // With six pages, 0 -> 3, 5 -> 0 and 3 -> 2.
            if (position < 1) {
                tab_position = pages.size() - 3;
            } else if (position > (pages.size() - 2)) {
                tab_position = 0;
            } else {
                tab_position = position - 1;
            }
            //清除上一次动画
            for (int i = 0; i < tabLayout.getChildCount(); i++) {
                // Clears animations left on any tab before the new pair of animations starts.
                View checkView = tabLayout.getChildAt(i);
                checkView.setAnimation(null);
            }

            // A stale selectedIndex past the tab count makes getChildAt return null; there is no
            // such tab to deselect then.
            try {
                //上一tab取消选择
                View  checkView = tabLayout.getChildAt(selectedIndex);
                if (checkView != null) {
                    checkView.setAnimation(deselectAnimation);
                    checkView.startAnimation(deselectAnimation);
                }
                //当前选中tab
                selectedIndex = tab_position;
                // If tab_position has no child, getChildAt returns null and the next call throws;
                // the catch then skips the select animation.
                checkView = tabLayout.getChildAt(selectedIndex);
                checkView.setAnimation(selectAnimation);
                checkView.startAnimation(selectAnimation);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs outside the try, so the tab selection and scroll are updated even when the
            // animation step failed. Unlike ForumChannelFragment, no channel name is published to
            // AppConfig.
            selectTab(tab_position,position);
        }
    }
  }
