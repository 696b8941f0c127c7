/*
 * Holds a product summary with an id, fid, title, price and picture URL, all read-only, and is
 * Serializable like NormalProduct, which lists it.
 */
package com.melratia.www.domain.jph;

import java.io.Serializable;

public class SimpleProduct implements Serializable {

	private String id;
	private String fid;
	private String title;
	private String price;
	private String picurl;

	public String getId() {
		return id;
	}

	public String getFid() {
		return fid;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getPicurl() {
		return picurl;
	}
}
