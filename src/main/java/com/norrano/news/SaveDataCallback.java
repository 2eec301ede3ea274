/*
 * Fills SaveActivity's saved-items screen from the database callback. Each SaveBean is sorted by
 * its allType value into the type-one or type-two list, and both lists are then handed to their
 * adapters. A null or empty result shows the empty view instead.
 */
package com.norrano.news;

import android.view.View;

import com.norrano.news.bean.SaveBean;
import com.norrano.news.db.SaveCallback;

import java.util.List;

class SaveDataCallback implements SaveCallback {
	final SaveActivity activity;
	
	SaveDataCallback(SaveActivity saveActivity) {
		activity = saveActivity;
	}
	
	@Override
	public void onSuccess(String data) {
	}

	
	@Override
	public void onSuccess(List<SaveBean> list) {
		if(list!=null && list.size()!=0){
			activity.contentLayout.setVisibility(View.VISIBLE);
			activity.emptyView.setVisibility(View.GONE);
			for(int i=0;i<list.size();i++){
				SaveBean bean = list.get(i);
				// allType is parsed as an integer, and values other than 1 and 2 fall through both
				// branches without being added.
				int type = Integer.parseInt(bean.getAllType());
				if(type==1){
					activity.typeOneList.add(bean);
				}else if(type==2){
					activity.typeTwoList.add(bean);
					
				}
			}
			// Each adapter receives its whole list once, after the loop.
			activity.typeTwoAdapter.addData(activity.typeTwoList);
			activity.typeOneAdapter.addData(activity.typeOneList);
		}else{
			activity.emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFail(Exception e) {
		activity.emptyView.setVisibility(View.GONE);
	}
	
	
}
