/*
 * Shows the fixed city list from DataLists as one text row per city, with a title bar whose back
 * button closes the page.
 */
package com.norrano.news;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norrano.news.adapter.StringListAdapter;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.CityEntity;
import com.norrano.news.config.DataLists;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表：按首字母排列的城市
 */
public class CityListActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_city_list);
		((TextView) findViewById(R.id.set_title_text)).setText(R.string.city_title);
		findViewById(R.id.set_title_back).setOnClickListener(this);
		List<String> names = new ArrayList<String>();
		for (CityEntity city : DataLists.getCityList()) {
			// Each row is the letter, two spaces and the name, so letter B with name Beijing gives
			// "B  Beijing". The order follows DataLists.getCityList().
			names.add(city.letter + "  " + city.name);
		}
		((ListView) findViewById(R.id.city_list)).setAdapter(new StringListAdapter(names, this));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
