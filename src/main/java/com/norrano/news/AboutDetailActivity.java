package com.norrano.news;

/**
 * 相关新闻的详情，与新闻详情相同（NewsDetailFragment 打开，额外参数 news）。
 */
public class AboutDetailActivity extends DetailsActivity {
}
