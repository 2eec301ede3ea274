package com.norrano.news.adapter;

import com.norrano.news.app.AppApplication;
import com.norrano.news.db.DatabaseConfig;
import com.norrano.news.db.DbManager;

/**
 * Runs one delete on SAVE_TABLE by _id off the UI thread, using the shared DbManager.
 */
class DeleteNewsThread extends Thread {

    final NewsListAdapter2 adapter;
    final String sql;
    final DbManager db;

    DeleteNewsThread(NewsListAdapter2 adapter, String sql, DbManager db) {
        this.adapter = adapter;
        this.sql = sql;
        this.db = db;
    }

    @Override
    public void run() {
        // The constructor's sql argument is the item id, not a full statement.
        String sql = "delete from " + DatabaseConfig.SAVE_TABLE +
                " where _id=" +
                this.sql;
        db.changeData(AppApplication.getApp(), sql);
    }
}
