/*
 * Replaces the default uncaught-exception handler and keeps the previous one. For any non-null
 * throwable, it starts a toast thread, waits 2 seconds, finishes all tracked Activities and kills
 * the process. The previous handler is used only when the throwable is null.
 */
package com.norrano.news.app;

/**
 * UncaughtException处理类
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler defaultHandler;

	AppApplication app;

	public CrashHandler(AppApplication app) {
		super();
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		this.app = app;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		// handleException returns false only for a null throwable.
		if (!handleException(ex) && defaultHandler != null) {
			//如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// 等提示显示完再退出
			try {
				// 2000 ms gives the toast thread time to show its message.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			AppManager.getAppManager().finishAllActivity();
			android.os.Process.killProcess(android.os.Process.myPid());

		}
	}

	/**
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}

		new CrashToastThread(this).start();

		return true;
	}
}
