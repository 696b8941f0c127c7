/*
 * Holds one order: pay and send flags, company and user names, a count, a total, shipping name and
 * price, the receiver's name, phone and address, a post time, and a list of JPHProductsInfo lines.
 */
package com.melratia.www.domain.jph;

import java.io.Serializable;
import java.util.List;

public class JPHProductsContainer implements Serializable {

	private String id;
	/**
	 * ifpay and ifsend are flags kept as text.
	 */
	private String ifpay;
	private String ifsend;
	private String company_name;
	private String username;
	private String nums;
	/**
	 * totalmoney is the only field with a setter, so a caller can replace the total; it is never
	 * recalculated from products_info or shipping_price.
	 */
	private String totalmoney;
	private String shipping_name;
	private String shipping_price;
	private String order_username;
	private String order_mobphone;
	private String order_address;
	private String posttime;
	/**
	 * Each entry is one product in the order, with its own price and count.
	 */
	private List<JPHProductsInfo> products_info;

	public String getId() {
		return id;
	}

	public String getIfpay() {
		return ifpay;
	}

	public String getIfsend() {
		return ifsend;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getUsername() {
		return username;
	}

	public String getNums() {
		return nums;
	}

	public String getTotalmoney() {
		return totalmoney;
	}

	public void setTotalmoney(String totalmoney) {
		this.totalmoney = totalmoney;
	}

	public String getShipping_name() {
		return shipping_name;
	}

	public String getShipping_price() {
		return shipping_price;
	}

	public String getOrder_username() {
		return order_username;
	}

	public String getOrder_mobphone() {
		return order_mobphone;
	}

	public String getOrder_address() {
		return order_address;
	}

	public String getPosttime() {
		return posttime;
	}

	public List<JPHProductsInfo> getProducts_info() {
		return products_info;
	}
}
