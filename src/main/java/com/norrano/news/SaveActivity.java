/*
 * Shows the saved-items screen with two tabs, each backed by its own NewsListAdapter2: news
 * (allType other than "2") and image sets (allType "2"). onCreate wires the views, shows the news
 * tab and asks DbManager to query the save table newest first. SaveDataCallback receives the rows
 * and fills the two adapters. The edit button flips one shared flag that sets the delete mark on
 * every bean in both adapters. Tapping a row rebuilds an ImgList or a NewsEntity from the SaveBean
 * and opens the matching detail screen.
 */
package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrano.news.adapter.NewsListAdapter2;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.ImgList;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.bean.SaveBean;
import com.norrano.news.db.DatabaseConfig;
import com.norrano.news.db.DbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：收藏的新闻（allType 1）和图集（allType 2）两栏，编辑时每行可删除。
 */
public class SaveActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	View contentLayout;
	View emptyView;
	List<SaveBean> typeOneList = new ArrayList<SaveBean>();
	List<SaveBean> typeTwoList = new ArrayList<SaveBean>();
	NewsListAdapter2 typeOneAdapter;
	NewsListAdapter2 typeTwoAdapter;

	private ListView listView;
	private TextView newsTab;
	private TextView imagesTab;
	private TextView editButton;
	/**
	 * Edit mode applies to both tabs at once; setEditing keeps editButton's label and every bean's
	 * delete flag in step with this value.
	 */
	private boolean editing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save);
		contentLayout = findViewById(R.id.save_content);
		emptyView = findViewById(R.id.save_empty);
		listView = (ListView) findViewById(R.id.save_list);
		newsTab = (TextView) findViewById(R.id.save_tab_news);
		imagesTab = (TextView) findViewById(R.id.save_tab_images);
		editButton = (TextView) findViewById(R.id.save_edit);
		findViewById(R.id.save_back).setOnClickListener(this);
		newsTab.setOnClickListener(this);
		imagesTab.setOnClickListener(this);
		editButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);

		// 适配器各用一个新的空列表：SaveDataCallback 把分好类的列表整个 addData 进去
		typeOneAdapter = new NewsListAdapter2(new ArrayList<SaveBean>(), this);
		typeTwoAdapter = new NewsListAdapter2(new ArrayList<SaveBean>(), this);
		// The news tab is selected before any rows arrive, so the list starts out empty until the
		// query result is added.
		showTab(typeOneAdapter);
		// Ordering by rowid desc lists the most recently inserted rows first.
		DbManager.getInstance().queryData(this,
				"select * from " + DatabaseConfig.SAVE_TABLE + " order by rowid desc",
				new SaveDataCallback(this));
	}

	private void showTab(NewsListAdapter2 adapter) {
		listView.setAdapter(adapter);
		// Exactly one tab is marked selected, decided by comparing the adapter's identity with the
		// two fields.
		newsTab.setSelected(adapter == typeOneAdapter);
		imagesTab.setSelected(adapter == typeTwoAdapter);
	}

	private void setEditing(boolean editing) {
		this.editing = editing;
		editButton.setText(editing ? R.string.news_edit_done : R.string.news_edit);
		// Both adapters are updated, not only the visible one, so switching tabs while editing
		// shows the same mode.
		for (NewsListAdapter2 adapter : new NewsListAdapter2[] {typeOneAdapter, typeTwoAdapter}) {
			for (SaveBean bean : adapter.list) {
				bean.setDelete(editing);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_back:
			finish();
			break;
		case R.id.save_tab_news:
			showTab(typeOneAdapter);
			break;
		case R.id.save_tab_images:
			showTab(typeTwoAdapter);
			break;
		case R.id.save_edit:
			setEditing(!editing);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read from parent's current adapter, so position always refers to whichever
		// tab is showing.
		SaveBean bean = (SaveBean) parent.getAdapter().getItem(position);
		Intent intent;
		// Only allType "2" opens an image set; any other value, including null, is handled as
		// news.
		if ("2".equals(bean.getAllType())) {
			ImgList imgList = new ImgList();
			imgList.setId(bean.getId());
			imgList.setTitle(bean.getTitle());
			imgList.setCommentNum(bean.getCommentNum());
			imgList.setImageType(bean.getImageType());
			// imageType "0" opens ImagesDetail; any other value, including null, opens
			// ImagesDetail_h5.
			intent = new Intent(this, "0".equals(bean.getImageType()) ? ImagesDetail.class
					: ImagesDetail_h5.class);
			intent.putExtra("imgList", imgList);
		} else {
			NewsEntity entity = new NewsEntity();
			// Requires the stored id and newsCategoryId to be decimal integer strings; parseInt
			// throws NumberFormatException for null, empty or non-numeric text.
			entity.setId(Integer.parseInt(bean.getId()));
			entity.setNewsCategoryId(Integer.parseInt(bean.getNewsCategoryId()));
			entity.setTitle(bean.getTitle());
			entity.setSource(bean.getSource());
			entity.setPicOne(bean.getPicOne());
			entity.setPicList(bean.getPicList());
			intent = new Intent(this, DetailsActivity.class);
			intent.putExtra("news", entity);
		}
		startActivity(intent);
	}
}
