/*
 * One help entry: a title and its answer text, with no logic.
 */
package com.norrano.news.bean;

public class HelpQuestion {

	private String title;
	private String answer;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
