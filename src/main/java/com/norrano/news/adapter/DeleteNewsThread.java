/*
 * Deletes one saved item from DatabaseConfig.SAVE_TABLE on its own thread, so the database write
 * does not run on the caller's thread. deleteFromDb creates and starts one of these for each
 * deleted row.
 */
package com.norrano.news.adapter;

import com.norrano.news.app.AppApplication;
import com.norrano.news.db.DatabaseConfig;
import com.norrano.news.db.DbManager;

class DeleteNewsThread extends Thread {

    final NewsListAdapter2 adapter;
    final String newsId;
    final DbManager db;

    DeleteNewsThread(NewsListAdapter2 adapter, String newsId, DbManager db) {
        this.adapter = adapter;
        this.newsId = newsId;
        this.db = db;
    }

    @Override
    public void run() {
        // The constructor's newsId argument is the item id; the full statement is built here.
        String sql = "delete from " + DatabaseConfig.SAVE_TABLE +
                " where _id=" +
                this.newsId;
        // changeData gets the application context from AppApplication, not a context held by the
        // adapter. The list has already dropped the item by the time this runs.
        db.changeData(AppApplication.getApp(), sql);
    }
}
