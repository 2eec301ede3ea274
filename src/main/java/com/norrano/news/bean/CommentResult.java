/*
 * Holds a comment response: the new comment id, the loushu, level and rank strings, and score and
 * gold counts with their status codes.
 */
package com.norrano.news.bean;

public class CommentResult {

	private String error;
	private int commentId;
	private String loushu;
	private String level;
	private String militaryRank;
	private String score_count;
	private String gold_count;
	/**
	 * Status codes are ints while the counts beside them are strings, so a missing status reads as
	 * 0 but a missing count reads as null.
	 */
	private int score_status;
	private int gold_status;
	/**
	 * A string rather than a boolean, so callers compare its text.
	 */
	private String is_upgrade;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public String getLoushu() {
		return loushu;
	}

	public void setLoushu(String loushu) {
		this.loushu = loushu;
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

	public String getScore_count() {
		return score_count;
	}

	public void setScore_count(String score_count) {
		this.score_count = score_count;
	}

	public String getGold_count() {
		return gold_count;
	}

	public void setGold_count(String gold_count) {
		this.gold_count = gold_count;
	}

	public int getScore_status() {
		return score_status;
	}

	public void setScore_status(int score_status) {
		this.score_status = score_status;
	}

	public int getGold_status() {
		return gold_status;
	}

	public void setGold_status(int gold_status) {
		this.gold_status = gold_status;
	}

	public String getIs_upgrade() {
		return is_upgrade;
	}

	public void setIs_upgrade(String is_upgrade) {
		this.is_upgrade = is_upgrade;
	}
}
