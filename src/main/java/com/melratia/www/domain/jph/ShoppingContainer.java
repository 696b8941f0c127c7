/*
 * Same layout as ShopContainer, but for JPHShopping entries: a list in lists and a total_rows
 * count kept as a String.
 */
package com.melratia.www.domain.jph;

import java.util.List;

public class ShoppingContainer {

	private List<JPHShopping> lists;

	private String total_rows;

	public List<JPHShopping> getLists() {
		return lists;
	}

	public void setLists(List<JPHShopping> lists) {
		this.lists = lists;
	}

	public String getTotal_rows() {
		return total_rows;
	}

	public void setTotal_rows(String total_rows) {
		this.total_rows = total_rows;
	}
	

}
