/*
 * Holds a reply of six Strings: error, is_upgrade, level, nowTime, gold_count and score_count.
 * Every value, including the is_upgrade flag and the counts, is text, so any check of is_upgrade
 * is a string comparison and the counts must be parsed before arithmetic. Unset fields read back
 * as null.
 */
package com.norrano.news.bean;

public class SignInfo {

	private String error;
	private String is_upgrade;
	private String level;
	private String nowTime;
	private String gold_count;
	private String score_count;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getIs_upgrade() {
		return is_upgrade;
	}

	public void setIs_upgrade(String is_upgrade) {
		this.is_upgrade = is_upgrade;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getNowTime() {
		return nowTime;
	}

	public void setNowTime(String nowTime) {
		this.nowTime = nowTime;
	}

	public String getGold_count() {
		return gold_count;
	}

	public void setGold_count(String gold_count) {
		this.gold_count = gold_count;
	}

	public String getScore_count() {
		return score_count;
	}

	public void setScore_count(String score_count) {
		this.score_count = score_count;
	}
}
