/*
 * Serializable holder for one entry of a user's order list, with id, title, order number, total,
 * send and pay flags, receive value and post time, all kept as strings with plain getters and
 * setters.
 */
package com.melratia.www.domain;

import java.io.Serializable;

/*
我的订单
*/

public class MyOrderList implements Serializable{
	private String id;
	private String title;
	private String orderid;
	/**
	 * The amount is stored as text, and no parsing or rounding happens here, so callers must
	 * convert it before doing arithmetic.
	 */
	private String totalmoney;
	private String ifsend; //0:否  1:是
	private String ifpay; // 0:否   1：是
	private String receive;
	private String posttime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getTotalmoney() {
		return totalmoney;
	}

	public void setTotalmoney(String totalmoney) {
		this.totalmoney = totalmoney;
	}

	/**
	 * Returns the raw string, so a null or unexpected value is not mapped to 0 or 1.
	 */
	public String getIfpay() {
		return ifpay;
	}

	public void setIfpay(String ifpay) {
		this.ifpay = ifpay;
	}
	public String getIfsend() {
		return ifsend;
	}

	public void setIfsend(String ifsend) {
		this.ifsend = ifsend;
	}

	public String getReceive() {
		return receive;
	}

	public void setReceive(String receive) {
		this.receive = receive;
	}

	public String getPosttime() {
		return posttime;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

}
