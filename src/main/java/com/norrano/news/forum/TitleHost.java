/*
 * An interface for a host that supplies a RelativeLayout through handTite.
 */
package com.norrano.news.forum;

import android.widget.RelativeLayout;

/**
 * 标题接口，提供RelativeLayout方法
 */
public interface TitleHost {
    public RelativeLayout handTite();
}
