/*
 * Gives one blank check that treats null, the empty string and whitespace-only strings alike.
 */
package com.norrano.news.utils;

public class StringUtils {

	/** null、空串或只有空白都算空 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
