/*
 * Adapter base that reads row count and items from one List given by the caller and leaves row
 * building to the subclass's creatView. The list is stored, not copied, so changes the caller
 * makes show up after notifyDataSetChanged.
 */
package com.norrano.news.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类。数据列表在子类中读作 list、dataList 和 items，三个字段指向构造时传入的同一个 List；
 * 基类的方法读 list。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	public List<T> list;
	public List<T> dataList;
	public List<T> items;

	public Context context;

	protected LayoutInflater inflater;

	public BaseListAdapter(List<T> list, Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.dataList = list;
		this.items = list;
	}

	/** 在列表末尾添加数据并刷新 */
	public void addData(List<T> data) {
		list.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view draws no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is its position, so ids shift when items are added or removed in front.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return creatView(position, convertView, parent);
	}

	public abstract View creatView(int position, View convertView, ViewGroup parent);
}
