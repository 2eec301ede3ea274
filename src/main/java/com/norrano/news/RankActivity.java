/*
 * Lists every rank level from the highest down to level 1. It builds one RankBean per level from
 * the AppConfig arrays and hands the list to RankAdapter. The back arrow closes the screen.
 */
package com.norrano.news;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.norrano.news.adapter.RankAdapter;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.RankBean;
import com.norrano.news.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 军衔等级表：从最高一级排到第一级，标出自己的军衔
 */
public class RankActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank);
		findViewById(R.id.tasks_back).setOnClickListener(this);
		// 第 level 级（从 1 起）的名称、起始积分和图标在各数组的 level - 1 处
		List<RankBean> ranks = new ArrayList<RankBean>();
		// The length of levelIconIds sets the number of levels, so cityNames and cityCodes need at
		// least as many entries. For example, with 10 icons the list starts at level 10, reading
		// index 9, and ends at level 1, index 0.
		for (int level = AppConfig.levelIconIds.length; level >= 1; level--) {
			RankBean rank = new RankBean();
			rank.setName(AppConfig.cityNames[level - 1]);
			rank.setJifen(AppConfig.cityCodes[level - 1]);
			rank.setRank(AppConfig.levelIconIds[level - 1]);
			ranks.add(rank);
		}
		((ListView) findViewById(R.id.rank_list)).setAdapter(new RankAdapter(ranks, this, null));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
