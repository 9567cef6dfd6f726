/*
 * Serializable bean holding a feedback option's ID, name and a short order value, with plain
 * accessors and no parsing or validation.
 */
package com.dallevio.richtalk.agimis.domain;

import java.io.Serializable;

/** 反馈信息 */
public class FeedBackEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String feedId;
	private String feedName;
	/**
	 * Primitive short, so it is 0 until set, and the setter takes a short, so int values need a
	 * cast.
	 */
	private short feedOrder;

	public String getFeedId() {
		return feedId;
	}

	public String getFeedName() {
		return feedName;
	}

	public short getFeedOrder() {
		return feedOrder;
	}

	public void setFeedId(String pFeedId) {
		feedId = pFeedId;
	}

	public void setFeedName(String pFeedName) {
		feedName = pFeedName;
	}

	public void setFeedOrder(short pFeedOrder) {
		feedOrder = pFeedOrder;
	}
}
