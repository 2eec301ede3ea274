package com.norrano.news.bean;

import java.io.Serializable;

/**
 * 评论消息列表，随广播 msg_action_comment_data 传给 CommentMeView
 */
public class PushMsgList implements Serializable {
}
