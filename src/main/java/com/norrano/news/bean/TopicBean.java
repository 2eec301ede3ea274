/*
 * Holds a topic title and its TopicArticles list, and parserData builds one from JSON text through
 * fastjson.
 */
package com.norrano.news.bean;

import com.alibaba.fastjson.JSON;
import java.util.List;

public class TopicBean {

	private String title;
	private List<TopicArticles> articles;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<TopicArticles> getArticles() {
		return articles;
	}

	public void setArticles(List<TopicArticles> articles) {
		this.articles = articles;
	}

	/** 解析专题数据，解析失败时返回 null */
	public static TopicBean parserData(String json) {
		// The articles setter's generic type lets fastjson build each array element as a
		// TopicArticles.
		try {
			return JSON.parseObject(json, TopicBean.class);
		} catch (Exception e) {
			// Every exception type is caught, so callers never see a parse error and must branch
			// on the result.
			e.printStackTrace();
			return null;
		}
	}
}
