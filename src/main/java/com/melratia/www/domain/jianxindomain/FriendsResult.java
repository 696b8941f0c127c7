package com.melratia.www.domain.jianxindomain;

import java.util.List;

/**
 * Envelope of the IM user services: status 1 is success.
 */
public class FriendsResult {

	private int status;
	private String message;
	private List<FriendsDate> data;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public List<FriendsDate> getData() {
		return data;
	}
}
