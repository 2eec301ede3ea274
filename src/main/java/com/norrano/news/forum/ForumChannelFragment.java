/*
 * Shows the user's forum channels as a row of tabs above a ViewPager, with one ForumListFragment2
 * page per channel. Channels come from ForumChannelManage. buildTabs draws the tab strip, and
 * setupPager or rebuildPages builds a page list with a copy of the last channel in front and a
 * copy of the first at the end, so a swipe past either end wraps around. onPageScrollStateChanged
 * jumps off those copies once scrolling stops, and onPageSelected maps the page back to its tab.
 * Tab clicks reach the pager through ColumnClickListener. A more-columns button opens
 * ChannelActivity, and a successful result reloads channels, tabs and pages in that order.
 */
package com.norrano.news.forum;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrano.news.ChannelActivity;
import com.norrano.news.R;
import com.norrano.news.adapter.FragmentListPagerAdapter;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.ChannelItem;
import com.norrano.news.bean.ForumChannelManage;
import com.norrano.news.config.AppConfig;
import com.norrano.news.utils.ScreenUtils;
import com.norrano.news.view.ColumnHorizontalScrollView;

import java.util.ArrayList;

/**
 * 板块列表fragment
 */
public class ForumChannelFragment extends android.support.v4.app.Fragment implements OnPageChangeListener,OnClickListener {
    /**
     * Inflated once in onCreateView and kept when the view is created again, so initViews runs
     * only the first time.
     */
    private ViewGroup rootView;
    private ColumnHorizontalScrollView tabScrollView;
    public ImageView leftArrow;
    public ImageView rightArrow;
    /**
     * Package-private so ColumnClickListener can walk the tabs; child i is the tab for
     * userChannels.get(i).
     */
    LinearLayout tabLayout;
    LinearLayout scrollHint;
    RelativeLayout headerLayout;
    /**
     * ColumnClickListener also drives this pager, selecting page i+1 for tab i.
     */
    ViewPager viewPager;
    /**
     * Played on the tab that becomes current in onPageSelected; deselectAnimation is played on the
     * tab being left.
     */
    private Animation selectAnimation;
    private Animation deselectAnimation;

    /**
     * Set in onAttach. buildTabs uses it for the inflater, the text appearance and the scroll-view
     * setup, and onClick uses it for the intent and the transition.
     */
    private Activity hostActivity;


    /** 当前选中的查看详情栏目 */
    private ArrayList<ChannelItem> userChannels = new ArrayList<ChannelItem>();

    /** 上次选中index */
    private int selectedIndex = 0;

    /** 屏幕宽度 */
    private int screenWidth = 0;

    /** 每列的宽度 */
    private int tabWidth =0;

    /**
     * Pages in pager order: a copy of the last channel, one page per channel, then a copy of the
     * first, so the size is channels + 2. For channels A, B, C the list is [C', A, B, C, A'], and
     * page p in 1..N shows tab p-1.
     */
    private ArrayList<Fragment> pages = new ArrayList<Fragment>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The screen width is read before any view exists. buildTabs divides it into tab widths,
        // and selectTab uses half of it to centre a tab.
        screenWidth = ScreenUtils.getWidthPixels();
        // A starting width of a quarter of the screen, which buildTabs replaces each time it runs.
        tabWidth = screenWidth / 4;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        hostActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        if ( rootView == null) {
            // With a null root nothing is attached here; the fragment manager adds the returned
            // view to container.
            rootView = (ViewGroup) inflater.inflate(R.layout.circle_channel, null);

            initViews();
        }
        return  rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the one onClick passes to startActivityForResult for ChannelActivity.
        // Any other code, or a result other than RESULT_OK, leaves the channels unchanged.
        switch (requestCode) {
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    refreshAll();
                }

                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Same order as setupData, but rebuildPages keeps the current pager position instead of going
     * to page 1. Channels must be loaded first because buildTabs and rebuildPages both read
     * userChannels.
     */
    private void refreshAll() {
        loadUserChannels();
        buildTabs();
        rebuildPages();
    }

    private void rebuildPages() {
        // Each old page is removed from the child fragment manager in its own transaction.
        // commitAllowingStateLoss lets this run without throwing if the host state has already
        // been saved.
        for(Fragment f: pages) {
            FragmentTransaction t = getChildFragmentManager().beginTransaction();
            t.remove(f);
            t.commitAllowingStateLoss();
        }
        pages.clear();
        // Same layout as setupPager: one page per channel, then the two wrap-around copies. An
        // empty channel list makes the get(size - 1) below throw.
        for (int i = 0; i < userChannels.size(); i++) {
            Bundle data = new Bundle();
            data.putString("text", userChannels.get(i).getName());
            data.putInt("id", userChannels.get(i).getId());
            ForumListFragment2 newfragment = new ForumListFragment2();
            newfragment.setArguments(data);
            pages.add(newfragment);
        }
        // The copy of the last channel goes in at index 0, which shifts the real pages to 1..N.
        Bundle data = new Bundle();
        data.putString("text", userChannels.get(userChannels.size() - 1).getName());
        data.putInt("id", userChannels.get(userChannels.size() - 1)
                .getId());
        ForumListFragment2 newfragment = new ForumListFragment2();
        newfragment.setArguments(data);
        pages.add(0, newfragment);
        Bundle firstData = new Bundle();
        firstData.putString("text", userChannels.get(0).getName());
        firstData.putInt("id", userChannels.get(0).getId());
        ForumListFragment2 firstCopy = new ForumListFragment2();
        firstCopy.setArguments(firstData);
        // The copy of the first channel closes the list at index N+1.
        pages.add(firstCopy);
        FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), pages);
        // Read before setAdapter, because ViewPager resets its current item to 0 when an adapter
        // is replaced.
        int currentItem = viewPager.getCurrentItem();
        viewPager.setAdapter(pagerAdapter);
        // A position beyond the new range is clamped to the last tab's page. For example, old
        // item 6 with 3 channels (5 pages) becomes 3.
        if(currentItem > pages.size() -2 || currentItem > (tabLayout.getChildCount() -1)) {
            currentItem = tabLayout.getChildCount();
        }
        viewPager.setCurrentItem(currentItem);
    }


    private void initViews() {
        // Both animations are loaded once per view and reused on every tab switch.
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
        // Only the more-columns button is routed to this fragment's onClick; each tab gets its own
        // ColumnClickListener in buildTabs.
        button_more_columns.setOnClickListener(this);

        // Runs after every view is bound, because buildTabs and setupPager use tabLayout,
        // scrollHint, headerLayout and viewPager.
        setupData();
    }

    private void setupData() {
        loadUserChannels();
        buildTabs();
        setupPager();
    }

    /**
     * Replaces the list instead of updating it. The cast requires getUserChannel to return an
     * ArrayList.
     */
    private void loadUserChannels() {
        userChannels = (ArrayList<ChannelItem>) ForumChannelManage.getManage(
                AppApplication.getApp().getSQLHelper()).getUserChannel();
    }

    private void buildTabs() {
        // With three or four channels the screen is split evenly and the hint is hidden: 1080 px /
        // 3 = 360 px. With any other count a tab is a quarter of the screen but at least 200 px,
        // so 1080 px gives 270 and 720 px gives 200. This method only hides the hint; it never
        // makes it visible.
        if(userChannels.size()==3 || userChannels.size() == 4) {
            scrollHint.setVisibility(View.GONE);
            tabWidth = screenWidth / userChannels.size();
        }else {
            tabWidth = Math.max(screenWidth / 4, 200);
        }

        // The tabs are rebuilt from scratch on each call, so the strip matches the current
        // userChannels.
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
        for (int i = 0; i < count; ++i) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                View view = layoutInflater.inflate(R.layout.column_radio_book, null);
                TextView columnTextView = (TextView) view.findViewById(R.id.tab_item_text);
                columnTextView.setTextAppearance(hostActivity, R.style.top_category_scroll_view_item_text);
                columnTextView.setPadding(5, 5, 5, 5);
                columnTextView.setText(userChannels.get(i).getName());
                // Only the tab at selectedIndex starts out selected. If selectedIndex is past the
                // new list, no tab is marked.
                if (selectedIndex == i) {
                    columnTextView.setSelected(true);
                }
                // Each tab gets its own listener, which finds the tab's index at click time by
                // scanning tabLayout.
                view.setOnClickListener(new ColumnClickListener(this));
                // Added at index i so child i matches userChannels.get(i); the params give each
                // tab the fixed tabWidth.
                tabLayout.addView(view, i, params);
        }
    }

    /**
     * 选择的Column里面的Tab
     * */
    private void selectTab(int tab_postion) {
        // Called from onPageSelected with the tab index already mapped from the pager position.
        selectedIndex = tab_postion;
        // The strip is scrolled to centre the chosen tab only when there are more than four
        // channels. A tab at left 810 px that is 270 px wide, on a 1080 px screen, gives an offset
        // of 810 + 135 - 540 = 405.
        if(userChannels.size() > 4){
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
            // Only the child at tab_postion ends up selected, the same state ColumnClickListener
            // sets on a click.
            View checkView = tabLayout.getChildAt(j);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
    }


    private void setupPager() {
        // The initial build. Afterwards the pager is set to page 1, the first real channel, not
        // the leading copy.
        pages.clear();
        for (int i = 0; i < userChannels.size(); i++) {
            Bundle data = new Bundle();
            data.putString("text", userChannels.get(i).getName());
            data.putInt("id", userChannels.get(i).getId());
            ForumListFragment2 newfragment = new ForumListFragment2();
            newfragment.setArguments(data);
            pages.add(newfragment);
        }
        Bundle data = new Bundle();
        data.putString("text", userChannels.get(userChannels.size() - 1).getName());
        data.putInt("id", userChannels.get(userChannels.size() - 1).getId());
        ForumListFragment2 newfragment = new ForumListFragment2();
        newfragment.setArguments(data);
        pages.add(0, newfragment);
        Bundle firstData = new Bundle();
        firstData.putString("text", userChannels.get(0).getName());
        firstData.putInt("id", userChannels.get(0).getId());
        ForumListFragment2 firstCopy = new ForumListFragment2();
        firstCopy.setArguments(firstData);
        pages.add(firstCopy);
        FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(pagerAdapter);
        // Registers this fragment so that onPageSelected and onPageScrollStateChanged handle
        // wrapping and tab sync.
        viewPager.setOnPageChangeListener(this);
        // Page 1 is the first channel; page 0 is the copy of the last.
        viewPager.setCurrentItem(1);
    }

    public void flushCurrentPage(){
        // The pager position indexes pages directly, so while the pager still rests on an edge
        // copy, that copy is the one flushed. Every page here is a ForumListFragment2, so the cast
        // holds.
        ForumListFragment2 forumListFragment = (ForumListFragment2) pages.get(viewPager.getCurrentItem());
        if(forumListFragment !=null){
            forumListFragment.flushData();
        }
    }

    /**
     * 切换viewpager的数据
     */
    public void exchangeData(){
        // viewPager is null until initViews runs, so the guard covers calls made before the view
        // exists.
        if(pages!=null && viewPager!=null){
            ForumListFragment2 forumListFragment = (ForumListFragment2) pages.get(viewPager.getCurrentItem());
            if(forumListFragment !=null){
                forumListFragment.exchangeData();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_more_columns:
                // The extra isNewsForum is false here and true in NewsChannelFragment. Request
                // code 2 routes the result back to onActivityResult.
                Intent intent_channel = new Intent(hostActivity, ChannelActivity.class);
                intent_channel.putExtra("isNewsForum", false);
                startActivityForResult(intent_channel, 2);
                // Called after the activity is started, so the custom transition applies to the
                // activity just launched.
                hostActivity.overridePendingTransition(R.anim.activity_animation_in_from_bottom, R.anim.activity_animation_out_to_top);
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
        // Wrapping happens only once scrolling settles, so the swipe onto an edge copy finishes
        // its animation first. Resting on page 0 jumps to pages.size() - 2, the real last channel,
        // and resting past that jumps to page 1, both with smooth scrolling off. With [C', A, B,
        // C, A'], stopping on 0 moves to 3 and stopping on 4 moves to 1.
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
            // Maps the pager position to a tab index. Page 0, the copy of the last channel, gives
            // pages.size() - 3, the last tab. Page N+1, the copy of the first, gives 0, and any
            // other page gives position - 1. With five pages, 0 -> 2, 4 -> 0 and 2 -> 1.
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

            // getChildAt returns null for an index past the tab count, e.g. a stale selectedIndex
            // after the list shrank; there is no such tab to deselect then.
            try {
                //上一tab取消选择
                View  checkView = tabLayout.getChildAt(selectedIndex);
                if (checkView != null) {
                    checkView.setAnimation(deselectAnimation);
                    checkView.startAnimation(deselectAnimation);
                }
                //当前选中tab
                selectedIndex = tab_position;
                // If tab_position has no child, getChildAt returns null and the next call throws.
                // The catch then skips the select animation and the currentChannel update.
                checkView = tabLayout.getChildAt(selectedIndex);
                checkView.setAnimation(selectAnimation);
                checkView.startAnimation(selectAnimation);
                // Publishes the current channel's name through a static field in AppConfig.
                AppConfig.currentChannel = userChannels.get(tab_position).getName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs outside the try, so the tab selection and scroll are updated even when the
            // animation step failed.
            selectTab(tab_position);
        }
    }
  }
