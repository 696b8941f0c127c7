/*
 * Home product payload with two lists: normal holds NormalProduct entries, and category_hot_sell
 * holds CategoryHotSell entries. Both stay null until set.
 */
package com.melratia.www.domain.jph;

import java.util.List;

public class JPHHomeProduct {
	
	private List<NormalProduct> normal ;

	/**
	 * The underscored name carries into the accessor names getCategory_hot_sell and
	 * setCategory_hot_sell.
	 */
	private List<CategoryHotSell> category_hot_sell;
	
	

	public List<NormalProduct> getNormal() {
		return normal;
	}

	public void setNormal(List<NormalProduct> normal) {
		this.normal = normal;
	}

	public List<CategoryHotSell> getCategory_hot_sell() {
		return category_hot_sell;
	}

	public void setCategory_hot_sell(List<CategoryHotSell> category_hot_sell) {
		this.category_hot_sell = category_hot_sell;
	}
	

}
