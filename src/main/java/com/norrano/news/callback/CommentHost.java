/*
 * Gives detail screens their host's comment Handler and a hook to refresh the UI.
 */
package com.norrano.news.callback;

import android.os.Handler;

/**
 * 详情页的宿主 Activity：评论列表的 Handler，以及正文加载后更新界面
 */
public interface CommentHost {

	Handler getHandler();

	void changeUI();
}
