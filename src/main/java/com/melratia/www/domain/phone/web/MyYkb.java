/*
 * Holds a url, a tid, a title and a banner, all strings that can only be read.
 */
package com.melratia.www.domain.phone.web;

public class MyYkb {

	private String url;
	private String tid;
	private String title;
	private String banner;

	public String getUrl() {
		return url;
	}

	public String getTid() {
		return tid;
	}

	public String getTitle() {
		return title;
	}

	public String getBanner() {
		return banner;
	}
}
