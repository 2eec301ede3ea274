/*
 * Lists recommended apps. appList and the adapter are created empty and bound to the list first,
 * and then one no-cache request is sent. AppHuTuiCallback is handed this activity and can reach
 * its package-visible list and adapter to fill them in.
 */
package com.norrano.news;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.adapter.HutuiAdapter;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.HutuiData;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用推荐：推荐应用列表，点击下载交给 DownAppService
 */
public class AppHuTuiActivity extends BaseActivity implements View.OnClickListener {

	ListView listView;
	/**
	 * Shared with HutuiAdapter, so items added here appear once the adapter is notified.
	 */
	List<HutuiData> appList = new ArrayList<HutuiData>();
	HutuiAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_app_hutui);
		((TextView) findViewById(R.id.set_title_text)).setText(R.string.lay_set_recommend);
		findViewById(R.id.set_title_back).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.hutui_list);
		adapter = new HutuiAdapter(appList, this);
		listView.setAdapter(adapter);
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, ApiUrls.getHutuiList(), new AppHuTuiCallback(this));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
