/*
 * Serializable payload for a store home screen. It holds two JPHAD lists (hot brands and hot
 * recommendations), a list of recommended SortName categories, and two single NormalProduct
 * entries, jxNormalProduct and newNormalProduct. Every value stays null until its setter is
 * called.
 */
package com.melratia.www.domain.jph;

import com.melratia.www.domain.SortName;

import java.io.Serializable;
import java.util.List;

public class StoreShoppingHomeData implements Serializable {
	/**
	 * hotBrand and hotRecommendation share the JPHAD element type and differ only by the field
	 * they are stored in.
	 */
	private List<JPHAD> hotBrand;
	private List<JPHAD> hotRecommendation;
	private List<SortName> recommendationSorts;

    /**
     * A single NormalProduct, not a list as in JPHHomeProduct.normal.
     */
    private NormalProduct jxNormalProduct;

    /**
     * Held apart from jxNormalProduct, so the two entries can be set and read on their own.
     */
    private NormalProduct newNormalProduct;



    public List<JPHAD> getHotBrand() {
		return hotBrand;
	}

	public void setHotBrand(List<JPHAD> hotBrand) {
		this.hotBrand = hotBrand;
	}

	public List<JPHAD> getHotRecommendation() {
		return hotRecommendation;
	}

	public void setHotRecommendation(List<JPHAD> hotRecommendation) {
		this.hotRecommendation = hotRecommendation;
	}

	public List<SortName> getRecommendationSorts() {
		return recommendationSorts;
	}

	public void setRecommendationSorts(List<SortName> recommendationSorts) {
		this.recommendationSorts = recommendationSorts;
	}

	public NormalProduct getJxNormalProduct()
	{
		return jxNormalProduct;
	}

	public void setJxNormalProduct(NormalProduct jxNormalProduct)
	{
		this.jxNormalProduct = jxNormalProduct;
	}
	public NormalProduct getNewNormalProduct()
	{
		return newNormalProduct;
	}

	public void setNewNormalProduct(NormalProduct newNormalProduct)
	{
		this.newNormalProduct = newNormalProduct;
	}
}
