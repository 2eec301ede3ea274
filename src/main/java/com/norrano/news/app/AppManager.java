/*
 * Tracks open Activities in a static Stack behind a singleton, so any code can finish one or all
 * of them. activityStack stays null until the first addActivity. Only finishAllActivity checks for
 * that; the other methods that read it need addActivity to have run first.
 */
package com.norrano.news.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 堆栈管理
 */
public class AppManager {
	
	private static Stack<Activity> activityStack;
	private static AppManager instance;
	private AppManager(){}
	
	/**
	 * 单一实例
	 */
	public static AppManager getAppManager(){
		if(instance==null){
			instance=new AppManager();
		}
		return instance;
	}
	
	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity){
		if(activityStack==null){
			activityStack=new Stack<Activity>();
		}
		activityStack.add(activity);
	}
	
	/**
	 * 获取当前Activity（堆栈中最后一个压入的）
	 */
	public Activity currentActivity(){
		// Throws EmptyStackException on an empty stack; getLastActivity returns null instead.
		return activityStack.lastElement();
	}
	
		
	/**
	 * 结束当前Activity（堆栈中最后一个压入的）
	 */
	public void finishActivity(){
		// If the top Activity is already finishing, it is dropped and the method recurses, so the
		// first live Activity from the top gets finished. A null top entry stops the method.
		if(activityStack.size()!=0){
			Activity activity=activityStack.lastElement();
			if(activity!=null){
				if(!activity.isFinishing()){
					finishActivity(activity);
				}else{
					activityStack.remove(activity);
					finishActivity();
				}
			}
			
		}
	}

	/**
	 * 获取堆栈中最后一个压入的Activity，堆栈为空时返回null
	 */
	public Activity getLastActivity(){
		if(activityStack.size()==0){
			return null;
		}else{
			return (activityStack.lastElement());
		}

	}
	
	
	/**
	 * 结束指定的Activity
	 */
	public void finishActivity(Activity activity){
		if(activity!=null){
			activityStack.remove(activity);
			activity.finish();
		}
	}
	
	
	
	/**
	 * 结束指定类名的Activity
	 */
	public void finishActivity(Class<?> cls){
		// Iterates over a copy because finishActivity(activity) removes from the stack during the
		// loop.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if(activity.getClass().equals(cls) ){
				finishActivity(activity);
			}
		}
	}

	/**
	 * 判断指定的栈中是否包含指定的Acitity.如果包含返回true,否则返回flase
	 *
	 */
	public boolean isHaveActivity(Class<?> cls){

		for(Activity activity : activityStack){
			// Matches by class name.
			if(activity.getClass().getName().equals(cls.getName())){
				return true;
			}
		}

		return false ;
	}
	
	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity(){
		if(activityStack!=null){
			int size =activityStack.size();
			// finish() does not touch the stack here; the stack is cleared once after the loop.
			for (int i = 0; i < size; i++) {
				if (null != activityStack.get(i)){
					 activityStack.get(i).finish();
				}
			}
			activityStack.clear();
		}
		
	}
	
	/**
	 * 退出应用程序
	 */
	public void AppExit(Context context) {
		finishAllActivity();
		// Ends the process right after the finish calls.
		System.exit(0);
	}
}
