/*
 * Same as SetActivity, except its two factory hooks return SetItemTextHandler1 and
 * ClearCacheDialogListener1.
 */
package com.norrano.news;

import android.content.DialogInterface;
import android.os.Handler;

/**
 * 设置页的另一入口：界面与 SetActivity 相同，字体和清除缓存的结果由带 1 的处理类回报
 */
public class SetActivity1 extends SetActivity {

	@Override
	Handler createTextSizeHandler() {
		return new SetItemTextHandler1(this);
	}

	@Override
	DialogInterface.OnClickListener createClearCacheListener() {
		return new ClearCacheDialogListener1(this);
	}
}
