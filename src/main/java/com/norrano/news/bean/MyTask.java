/*
 * Serializable record holding an error string, an int level, a String score, and int counters
 * gold, reply, share, yaoqing and wx. UserInfo keeps one of these as a field, so MyTask must stay
 * Serializable for default serialization of UserInfo to succeed.
 */
package com.norrano.news.bean;

import java.io.Serializable;

public class MyTask implements Serializable {

	private String error;
	private int level;
	/**
	 * Score is kept as text, unlike the int level beside it.
	 */
	private String score;
	/**
	 * The int counters read 0 whenever they were never set.
	 */
	private int gold;
	private int reply;
	private int share;
	private int yaoqing;
	private int wx;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getReply() {
		return reply;
	}

	public void setReply(int reply) {
		this.reply = reply;
	}

	public int getShare() {
		return share;
	}

	public void setShare(int share) {
		this.share = share;
	}

	public int getYaoqing() {
		return yaoqing;
	}

	public void setYaoqing(int yaoqing) {
		this.yaoqing = yaoqing;
	}

	public int getWx() {
		return wx;
	}

	public void setWx(int wx) {
		this.wx = wx;
	}
}
