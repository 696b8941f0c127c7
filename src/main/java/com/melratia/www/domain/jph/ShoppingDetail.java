/*
 * Holds a product's full detail: an fid, a list of JphPics, a title, the price and market price,
 * the brand, a type, the specification, the storage, the weight, the province and city with their
 * ids, and the content, all of which can only be read.
 */
package com.melratia.www.domain.jph;

import java.util.List;

public class ShoppingDetail {

	private String fid;
	private List<JphPics> pics;
	private String title;
	private String price;
	/**
	 * price and market_price are separate strings, and nothing here checks one against the other.
	 */
	private String market_price;
	private String brand;
	private String shoptype;
	private String specification;
	private String storage;
	/**
	 * weight and storage carry no unit and are never parsed here.
	 */
	private String weight;
	private String province_id;
	private String province_name;
	private String city_id;
	private String city_name;
	private String content;

	public String getFid() {
		return fid;
	}

	public List<JphPics> getPics() {
		return pics;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getBrand() {
		return brand;
	}

	public String getShoptype() {
		return shoptype;
	}

	public String getSpecification() {
		return specification;
	}

	public String getStorage() {
		return storage;
	}

	public String getWeight() {
		return weight;
	}

	public String getProvince_id() {
		return province_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public String getContent() {
		return content;
	}
}
