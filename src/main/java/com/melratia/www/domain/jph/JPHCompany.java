/*
 * Holds a company's profile, which callers can only read. Text fields hold the contact details,
 * the place, the trade and the money amounts, an int holds has_express, order holds a list of
 * JPHProductsContainer entries and sorts holds a list of SortName entries.
 */
package com.melratia.www.domain.jph;

import com.melratia.www.domain.SortName;

import java.io.Serializable;
import java.util.List;

public class JPHCompany implements Serializable {

	private String title;
	/**
	 * Earnings are strings, so they must be parsed before summing or comparing; as text, "9" sorts
	 * after "10".
	 */
	private String today_earning;
	private String week_earning;
	private String logo;
	private String banner;
	private List<JPHProductsContainer> order;
	private String content;
	private String linkman;
	/**
	 * Province and city each keep a name and an id, and nothing here keeps the two in step.
	 */
	private String province_name;
	private String province_id;
	private String city_name;
	private String city_id;
	private String address;
	private String tel;
	private String mobile;
	private String yz;
	/**
	 * has_express is an int, so an unset value reads as 0, the same as an explicit 0.
	 */
	private int has_express;
	private String trade;
	private String business_model;
	private String company_type;
	private String registered_capital;
	private String email;
	/**
	 * Because these are SortName objects, any SortName instance can sort this list as a
	 * comparator, which puts entries without an id first.
	 */
	private List<SortName> sorts;

	public String getTitle() {
		return title;
	}

	public String getToday_earning() {
		return today_earning;
	}

	public String getWeek_earning() {
		return week_earning;
	}

	public String getLogo() {
		return logo;
	}

	public String getBanner() {
		return banner;
	}

	public List<JPHProductsContainer> getOrder() {
		return order;
	}

	public String getContent() {
		return content;
	}

	public String getLinkman() {
		return linkman;
	}

	public String getProvince_name() {
		return province_name;
	}

	public String getProvince_id() {
		return province_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getAddress() {
		return address;
	}

	public String getTel() {
		return tel;
	}

	public String getMobile() {
		return mobile;
	}

	public String getYz() {
		return yz;
	}

	public int getHas_express() {
		return has_express;
	}

	public String getTrade() {
		return trade;
	}

	public String getBusiness_model() {
		return business_model;
	}

	public String getCompany_type() {
		return company_type;
	}

	public String getRegistered_capital() {
		return registered_capital;
	}

	public String getEmail() {
		return email;
	}

	public List<SortName> getSorts() {
		return sorts;
	}
}
