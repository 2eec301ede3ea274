/*
 * Shows a task guide screen (title, description, go button) above a list of the user's own
 * comments. Each instance fixes its three text ids through the package-private constructor.
 * Subclasses call it with their own strings, and the public no-argument form gives the reply task.
 * When logged in, onCreate fetches page 1 of the user's comments and appends the parsed list to
 * the adapter. Tapping an item opens its article in DetailsActivity.
 */
package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.adapter.ReplyAdapter;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ToastUtils;
import com.norrano.news.view.CommentItem;

import java.util.ArrayList;

/**
 * 评论任务：说明怎样完成，去新闻列表发表评论；下面是自己发表过的评论，点一条打开它所在的文章
 * （GodReplyActivity、NewsShareActivity 只换文字）
 */
public class ReplyActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

	/**
	 * Final, so each instance fixes its texts at construction, before onCreate reads them.
	 */
	private final int titleId;
	private final int descriptionId;
	private final int buttonTextId;
	private ReplyAdapter adapter;

	/**
	 * Android creates activities through the public no-argument constructor, so each subclass
	 * needs one that passes its own ids up.
	 */
	public ReplyActivity() {
		this(R.string.task_reply_name, R.string.task_reply_des, R.string.lay_task_reply);
	}

	ReplyActivity(int titleId, int descriptionId, int buttonTextId) {
		this.titleId = titleId;
		this.descriptionId = descriptionId;
		this.buttonTextId = buttonTextId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_guide);
		((TextView) findViewById(R.id.task_guide_title)).setText(titleId);
		((TextView) findViewById(R.id.task_guide_content)).setText(descriptionId);
		TextView goButton = (TextView) findViewById(R.id.task_guide_button);
		goButton.setText(buttonTextId);
		goButton.setOnClickListener(this);
		findViewById(R.id.tasks_back).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.task_guide_list);
		adapter = new ReplyAdapter(new ArrayList<CommentItem>(), this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// When logged out, no request is sent and the list stays empty.
		if (AppApplication.getApp().isLogin()) {
			HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET,
					ApiUrls.getUserComments(AppApplication.getApp().getUserInfo().getId(), 1),
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								// Reads the list field of the JSON reply as CommentItem objects. A
								// parse error is only printed, and the list stays as it was.
								adapter.addData(JSON.parseArray(JSON.parseObject(responseInfo.result)
										.getString("list"), CommentItem.class));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							ToastUtils.showText(getString(R.string.net_error));
						}
					});
		}
	}

	/** 打开这条评论所在的文章 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CommentItem reply = adapter.getItem(position);
		NewsEntity news = new NewsEntity();
		// The article id is a string on CommentItem and is parsed to an int for NewsEntity.
		news.setId(Integer.parseInt(reply.articleId));
		news.setTitle(reply.title);
		// Only id and title are set on the NewsEntity passed through the news extra.
		startActivity(new Intent(this, DetailsActivity.class).putExtra("news", news));
	}

	/** 去完成：回到首页的新闻列表 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.task_guide_button) {
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and closes the
			// screens above it.
			startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
		// Every tap, on the go button or the back arrow, finishes this screen.
		finish();
	}
}
