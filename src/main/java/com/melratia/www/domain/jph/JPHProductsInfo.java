/*
 * Holds one product line with a title, a price, a bought count, a post time, a picture URL, an fid
 * and a pid, all strings that can only be read.
 */
package com.melratia.www.domain.jph;

import java.io.Serializable;

public class JPHProductsInfo implements Serializable {

	private String title;
	private String price;
	/**
	 * buynum and price are both text, so parse both before multiplying them.
	 */
	private String buynum;
	private String posttime;
	private String picurl;
	private String fid;
	private String pid;

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getBuynum() {
		return buynum;
	}

	public String getPosttime() {
		return posttime;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getFid() {
		return fid;
	}

	public String getPid() {
		return pid;
	}
}
