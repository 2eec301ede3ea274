package com.norrano.news.adapter;

import android.widget.RadioGroup;

/**
 * 对于需要由FragmentSwitcher来管理Fragment切换显示的RadioButton的监听
 *
 *         RadioGroup ，当RadioButton被选中的时候回调此接口
 */
public interface RgsExtraCheckedChangedListener {
    /**
     * @param rg             对应的RadioGroup
     * @param checkId        选中的按钮ID
     * @param checkedTabIndex 选中的tab，第一个为0，第二个为1，依次确认
     */
    void OnRgsExtraCheckedChanged(RadioGroup rg, int checkId, int checkedTabIndex);
}
