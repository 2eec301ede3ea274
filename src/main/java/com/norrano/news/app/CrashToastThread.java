/*
 * Shows the crash message from a new thread. It prepares a Looper so the toast can run off the
 * crashed thread, and loop() blocks until CrashHandler kills the process.
 */
package com.norrano.news.app;

import android.os.Looper;

import com.norrano.news.utils.ToastUtils;

class CrashToastThread extends Thread {

	final CrashHandler crashHandler;

	CrashToastThread(CrashHandler crashHandler) {
		super();
		this.crashHandler = crashHandler;
	}

	@Override
	public void run() {
		Looper.prepare();
		ToastUtils.showText("很抱歉,程序出现无法检测的异常,即将退出.");
		Looper.loop();
	}
}
