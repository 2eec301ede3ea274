/*
 * Debug logging, DES encryption to Base64, and comment text whose leading name part is coloured
 * with the app's blue.
 */
package com.norrano.news.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;

import com.norrano.news.R;
import com.norrano.news.app.AppApplication;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 日志及几个文本小工具
 */
public class LogUtils {

	public static void log(String tag, String msg) {
		// String.valueOf turns a null message into the text null instead of passing null to Log.
		Log.d(tag, String.valueOf(msg));
	}

	/**
	 * DES 加密，返回 Base64 文本；key 取前 8 个字节。失败返回 null
	 */
	public static String desCrypto(byte[] data, String key) {
		try {
			// DESKeySpec uses the first 8 key bytes and throws if there are fewer; the catch turns
			// that into null.
			DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
			// NO_WRAP keeps the Base64 text on a single line.
			return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** “昵称：内容”，昵称部分着色 */
	public static SpannedString getRecomment(String nickName, String content) {
		return highlight(nickName + "：", content);
	}

	/** “@昵称 回复了我的评论：原评论” */
	public static SpannedString getMeRecomment(String nickName, String content) {
		return highlight("@" + nickName + " 回复了我的评论：", content);
	}

	private static SpannedString highlight(String head, String content) {
		SpannableStringBuilder builder = new SpannableStringBuilder(head);
		// The span covers only the head. EXCLUSIVE_EXCLUSIVE keeps the appended content
		// uncoloured. For nickname Ann the head Ann： has length 4, so characters 0 to 3 are blue.
		builder.setSpan(new ForegroundColorSpan(AppApplication.getApp().getResources().getColor(R.color.blue)),
				0, head.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A null content leaves just the coloured head.
		if (content != null) {
			builder.append(content);
		}
		return new SpannedString(builder);
	}
}
