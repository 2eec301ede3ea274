/*
 * Serializable profile of one user: error and msg strings, an id, an int type, user name, nickname
 * and image, level and military fields, integral, gold and fans as text, sign-in state with a
 * signDate list, a nested MyTask and a flush flag. The nested MyTask works with default
 * serialization only because MyTask is Serializable too. Most numeric values are Strings and must
 * be parsed before comparing.
 */
package com.norrano.news.bean;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {

	private String error;
	private String msg;
	private String id;
	/**
	 * type is an int that reads 0 when never set, unlike the String fields around it.
	 */
	private int type;
	private String userName;
	private String nickname;
	private String userImg;
	/**
	 * level is a String here but an int in the nested MyTask, so comparing the two needs
	 * conversion.
	 */
	private String level;
	/**
	 * militaryRank uses camelCase while military_time uses an underscore, and the accessors keep
	 * each spelling.
	 */
	private String militaryRank;
	private String military_time;
	private String integral;
	private String gold;
	private String fans;
	private String signIn;
	private String keepDays;
	/**
	 * A list of text values that nothing here sorts or checks; it stays null unless set.
	 */
	private List<String> signDate;
	private MyTask myTask;
	/**
	 * A plain flag that reads false until set, accessed as isFlush and setFlush.
	 */
	private boolean flush;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getMilitaryRank() {
		return militaryRank;
	}

	public void setMilitaryRank(String militaryRank) {
		this.militaryRank = militaryRank;
	}

	public String getMilitary_time() {
		return military_time;
	}

	public void setMilitary_time(String military_time) {
		this.military_time = military_time;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getFans() {
		return fans;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

	public String getSignIn() {
		return signIn;
	}

	public void setSignIn(String signIn) {
		this.signIn = signIn;
	}

	public String getKeepDays() {
		return keepDays;
	}

	public void setKeepDays(String keepDays) {
		this.keepDays = keepDays;
	}

	public List<String> getSignDate() {
		return signDate;
	}

	public void setSignDate(List<String> signDate) {
		this.signDate = signDate;
	}

	public MyTask getMyTask() {
		return myTask;
	}

	public void setMyTask(MyTask myTask) {
		this.myTask = myTask;
	}

	public boolean isFlush() {
		return flush;
	}

	public void setFlush(boolean flush) {
		this.flush = flush;
	}
}
