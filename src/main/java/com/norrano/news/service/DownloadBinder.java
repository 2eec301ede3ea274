/*
 * Binder that hands the bound DownloadNewsService instance back to a client through getSeceiver.
 */
package com.norrano.news.service;

import android.os.Binder;

public class DownloadBinder extends Binder {
	
	final DownloadNewsService service;
	
	public DownloadBinder(DownloadNewsService service) {
		this.service = service;
	}

	public DownloadNewsService getSeceiver() {
		return service;
	}

}
