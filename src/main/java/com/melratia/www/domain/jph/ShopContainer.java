/*
 * One page of JPHShop entries in lists, with total_rows giving the overall count.
 */
package com.melratia.www.domain.jph;

import java.util.List;

public class ShopContainer {
	private List<JPHShop> lists ;

	public List<JPHShop> getLists() {
		return lists;
	}

	public void setLists(List<JPHShop> lists) {
		this.lists = lists;
	}

	public String getTotal_rows() {
		return total_rows;
	}

	public void setTotal_rows(String total_rows) {
		this.total_rows = total_rows;
	}

	/**
	 * Declared after its accessors and stored as text, so it must be parsed before paging
	 * arithmetic.
	 */
	private String total_rows;
}
