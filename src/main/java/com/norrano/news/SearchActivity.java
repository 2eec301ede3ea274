/*
 * Searches news by keyword. On open it fetches hot search words with an uncached GET and shows
 * them in a grid, and results appear in a ListView through NewsListAdapter3. A search starts from
 * the search button, the keyboard action (SearchEditorActionListener) or a tapped hot word. Each
 * of these paths closes the soft keyboard and calls search, which rejects empty keywords and
 * otherwise sends the request to SearchNewsCallback. showResult and showNoResult swap which of the
 * hot words, result list and no-result view are visible, and onSearchStart shows one loading
 * dialog that is reused.
 */
package com.norrano.news;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.adapter.NewsListAdapter3;
import com.norrano.news.adapter.StringListAdapter;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.DialogUtils2;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ToastUtils;
import com.norrano.news.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索新闻：先列出热门搜索词（两列），点词或在输入框里确认后搜索。
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	EditText searchEdit;
	/**
	 * hotWords is both the grid adapter's data and the list that onItemClick indexes by position.
	 */
	List<String> hotWords = new ArrayList<String>();
	StringListAdapter hotAdapter;
	List<NewsEntity> newsList = new ArrayList<NewsEntity>();
	NewsListAdapter3 newsAdapter;
	/**
	 * Created on the first onSearchStart and reused for later searches.
	 */
	Dialog loadingDialog;

	private View hotLayout;
	private ListView resultList;
	private View noResultView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		hotLayout = findViewById(R.id.search_hot_layout);
		resultList = (ListView) findViewById(R.id.search_result_list);
		noResultView = findViewById(R.id.search_no_result);
		GridView hotGrid = (GridView) findViewById(R.id.search_hot_grid);

		hotAdapter = new StringListAdapter(hotWords, this);
		hotGrid.setAdapter(hotAdapter);
		hotGrid.setOnItemClickListener(this);
		newsAdapter = new NewsListAdapter3(newsList, this);
		resultList.setAdapter(newsAdapter);
		resultList.setOnItemClickListener(new SearchResultClickListener(this));
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		findViewById(R.id.search_back).setOnClickListener(this);
		findViewById(R.id.search_button).setOnClickListener(this);

		// Hot words are requested once per onCreate; SearchHotCallback gets this activity and the
		// response.
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, ApiUrls.getSearchHot(),
				new SearchHotCallback(this));
	}

	/** 搜索前收起软键盘 */
	void prepareSearch() {
		DialogUtils2.closeInputSoft(this, searchEdit);
	}

	void search(String keyword) {
		// isEmpty covers both null and "". The button path trims first, so input made only of
		// spaces also stops here.
		if (TextUtils.isEmpty(keyword)) {
			ToastUtils.showText(getString(R.string.news_search_empty));
			return;
		}
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, ApiUrls.getSearchNews(keyword),
				new SearchNewsCallback(this));
	}

	void onSearchStart() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.createDialog(this);
		}
		loadingDialog.show();
	}

	void showResult() {
		// Hot words are hidden while results show; showNoResult brings them back together with the
		// no-result view.
		hotLayout.setVisibility(View.GONE);
		noResultView.setVisibility(View.GONE);
		resultList.setVisibility(View.VISIBLE);
	}

	/** 没有结果时仍列出热门词 */
	void showNoResult() {
		resultList.setVisibility(View.GONE);
		noResultView.setVisibility(View.VISIBLE);
		hotLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_back:
			finish();
			break;
		case R.id.search_button:
			prepareSearch();
			search(searchEdit.getText().toString().trim());
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Grid positions map directly onto hotWords.
		String word = hotWords.get(position);
		// Empty words are ignored. Any other word is copied into the box with the cursor at its
		// end before searching, so the box shows what was searched.
		if (word.length() > 0) {
			searchEdit.setText(word);
			searchEdit.setSelection(word.length());
			prepareSearch();
			search(word);
		}
	}
}
