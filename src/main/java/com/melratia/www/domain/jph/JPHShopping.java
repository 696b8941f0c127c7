/*
 * Has the same seven read-only string fields as JPHShop but is a separate type, so one cannot be
 * passed where the other is expected.
 */
package com.melratia.www.domain.jph;

public class JPHShopping {

	private String id;
	private String fid;
	private String yz;
	private String title;
	private String price;
	private String picurl;
	/**
	 * storage is a string, so parse it before comparing stock.
	 */
	private String storage;

	public String getId() {
		return id;
	}

	public String getFid() {
		return fid;
	}

	public String getYz() {
		return yz;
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

	public String getStorage() {
		return storage;
	}
}
