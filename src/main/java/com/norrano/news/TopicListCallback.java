/*
 * Loads a page of topic articles for TopicListActivity, where refresh tells the adapter whether to
 * replace the list or extend it. A parsed TopicBean with a non-empty article list is bound to the
 * header, its read state is marked and it is added to the adapter. An empty or unparsable reply
 * shows an "already last" toast if items exist, or the error page if none do. Every outcome ends
 * the pull-to-refresh animation.
 */
package com.norrano.news;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.bean.TopicBean;
import com.norrano.news.utils.ToastUtils;

class TopicListCallback extends RequestCallBack<String> {
    final TopicListActivity topicActivity;
    final boolean refresh;
    TopicListCallback(TopicListActivity topicActivity,boolean refresh){
        super();
        this.topicActivity=topicActivity;
        this.refresh=refresh;
    }

    @Override
    public void onFailure(HttpException error, String errorMsg) {
        ToastUtils.makeText(topicActivity.getString(R.string.net_error));

        // With an empty adapter the whole page switches to the error view; otherwise the items
        // already loaded stay visible.
        if (topicActivity.adapter.getCount() == 0)
            topicActivity.loadingPage.showErrorPage(topicActivity.getString(R.string.error_tip));
        else
            ToastUtils.makeText(topicActivity.getString(R.string.net_error));

        topicActivity.refreshListView.onRefreshComplete();
    }

    @Override
    public void onStart() {
        // topicBean is overwritten by every reply, so after a reply that failed to parse it is
        // null and the next request shows the full loading page again.
        if (topicActivity.topicBean == null)
            topicActivity.loadingPage.showLoadPage();
    }

    @Override
    public void onSuccess(ResponseInfo<String> result) {
        topicActivity.topicBean = TopicBean.parserData(result.result);
        if ((topicActivity.topicBean != null) && (topicActivity.topicBean.getArticles() != null) && (topicActivity.topicBean.getArticles().size() != 0)) {
            topicActivity.loadingPage.showSuccess();
            topicActivity.bindTopic(refresh, topicActivity.topicBean);
            // setReadState runs on the new articles before addData passes them to the adapter.
            topicActivity.adapter.setReadState(topicActivity.topicBean.getArticles());
            topicActivity.adapter.addData(refresh, topicActivity.topicBean.getArticles());
        }else {
            if(topicActivity.adapter.getCount()>0){
                ToastUtils.showText(topicActivity.getString(R.string.last_already));
            }else{
                topicActivity.loadingPage.showErrorPage(topicActivity.getString(R.string.error_tip));
            }
        }
        topicActivity.refreshListView.onRefreshComplete();
    }
}
