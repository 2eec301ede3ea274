/*
 * Callbacks through which the host receives the parsed article and a URL.
 */
package com.norrano.news.forum;

import com.norrano.news.bean.NewsContent;

public interface NewsContentReceiver {

	public void sendResult(NewsContent newsContent);

	public void setUrl(String newsUrl);
}
