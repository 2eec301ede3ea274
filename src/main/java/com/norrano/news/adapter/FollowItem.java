/*
 * Row data for FollowAdapter; followState picks the button look and action.
 */
package com.norrano.news.adapter;

public class FollowItem {
	public String userId;
	public String avatarUrl;
	public String nickName;
	public int followState;
	public String followCount;
}
