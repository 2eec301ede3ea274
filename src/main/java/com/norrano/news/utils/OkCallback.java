/*
 * Callback run when a dialog is confirmed; values may be null.
 */
package com.norrano.news.utils;

import java.util.List;

public interface OkCallback {
	public void doOk(List<Object> values);
}
