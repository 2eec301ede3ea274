/*
 * Switches which fragment of a tab set is visible in one container by showing the chosen fragment
 * and hiding the rest. The constructor adds only the first fragment; the others are added the
 * first time onChanged selects them and are shown again on later selections. currentTab starts at
 * 0 and is updated in showTab, which onChanged calls, so createTabTransaction compares against the
 * previous tab. The listener is only stored and returned here.
 */
package com.norrano.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * 用于管理控制RadioButton管理的Fragment之间的切换
 *
 */
public class FragmentSwitcher {

    /**
     * 追踪当前选中的tab
     */
    private int currentTab;
    /**
     * Fragment容器所在的FragmentManager
     */
    private FragmentManager fragmentManager;
    /**
     * Fragment所在容器的ID
     */
    private int containerId;
    /**
     * RadioButton和Fragment对应的集合，存储顺序为RadioButton出现的顺序
     */
    private List<Fragment> fragments;
    /**
     * 总共的tab数量
     */
    private int tabCount;
    /**
     * 嵌在RadioButton点击监听里的监听器，从而进行类似tab切换的处理
     */
    private RgsExtraCheckedChangedListener listener;

    /**
     * @param fragmentManager Fragment容器所在的FragmentManager
     * @param fragments       RadioButton和Fragment对应的集合，存储顺序为RadioButton出现的顺序
     * @param containerId     Fragment容器所在的布局的ID
     * @param tabCount        总共的tab数量
     */
    public FragmentSwitcher(FragmentManager fragmentManager, List<Fragment> fragments, int containerId, int tabCount) {
        this.fragments = fragments;
        this.tabCount = tabCount;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        //初始化第一个RadioButton对应的要显示的Fragment
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Only fragment 0 is attached now, matching the initial currentTab of 0.
        transaction.add(containerId, fragments.get(0));
        transaction.commit();
    }


    /**
     * 当前选中的tab改变的时候进行回调
     *
     * @param tab 当前选中的tab
     */
    public void onChanged(int tab) {
        // Reselecting the current tab does nothing, and a tab outside 0 to tabCount - 1 matches no
        // loop index and is ignored.
        if (currentTab != tab) {
            //处理Fragment show
            for (int i = 0; i < tabCount; i++) {
                if (tab == i) {
                    Fragment fragment = fragments.get(i);
                    FragmentTransaction transaction = createTabTransaction(i);
                    // The outgoing fragment gets onStop and an already added incoming one gets
                    // onStart by hand, because hide and show do not move a fragment through its
                    // lifecycle.
                    getCurrentFragment().onStop();
                    if (fragment.isAdded()) {
                        fragment.onStart();
                    } else {
                        transaction.add(containerId, fragment);
                    }
                    // showTab commits its show and hide transactions before this transaction
                    // commits the add.
                    showTab(i);
                    transaction.commit();
                }
            }
        }
    }

    /**
     * 最终对选中的Fragment的处理
     */
    private void showTab(int tab) {
        // A separate transaction is committed for each fragment: the chosen one is shown, and each
        // other is hidden with a fade transition.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            FragmentTransaction transaction = createTabTransaction(tab);
            if (tab == i) {
                transaction.show(fragment);
            } else {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.hide(fragment);
            }
            transaction.commit();
        }
        // Set only after the loop, so createTabTransaction inside it still compared against the
        // old tab.
        currentTab = tab;

    }

    private FragmentTransaction createTabTransaction(int tab) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Both directions use the same fade-in and fade-out animations for entering, exiting and
        // back-stack pops.
        if (tab > currentTab) {
            transaction.setCustomAnimations(android.R.anim.fade_in,
                    android.R.anim.fade_out, android.R.anim.fade_in,
                    android.R.anim.fade_out);
        } else {
            transaction.setCustomAnimations(android.R.anim.fade_in,
                    android.R.anim.fade_out, android.R.anim.fade_in,
                    android.R.anim.fade_out);
        }
        return transaction;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentTab);
    }

    public RgsExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener() {
        return listener;
    }

    /**
     * 设置RadioButton点击的监听
     */
    public void setOnRgsExtraCheckedChangedListener(RgsExtraCheckedChangedListener listener) {
        this.listener = listener;
    }

}
