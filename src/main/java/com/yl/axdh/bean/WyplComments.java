/*
 * Immutable comment record: all three fields are set once in the constructor and only read
 * afterwards, since there are no setters.
 */
package com.yl.axdh.bean;

/**
 * 网友评论：评论人ID、评论内容、评论人头像地址
 */
public class WyplComments {

	private String userId;
	private String content;
	private String userImg;

	public WyplComments(String userId, String content, String userImg) {
		this.userId = userId;
		this.content = content;
		this.userImg = userImg;
	}

	public String getUserId() {
		return userId;
	}

	public String getContent() {
		return content;
	}

	public String getUserImg() {
		return userImg;
	}
}
