package com.norrano.news.adapter;

/**
 * @info 大图布局缓存
 */
class LargeTopicHolder extends TopicHolder {
}
