/*
 * Groups a list of SimpleProduct items under a name and an fid, and all three can only be read.
 */
package com.melratia.www.domain.jph;

import java.util.List;

public class CategoryHotSell {

	private String name;
	private String fid;
	private List<SimpleProduct> data;

	public String getName() {
		return name;
	}

	public String getFid() {
		return fid;
	}

	public List<SimpleProduct> getData() {
		return data;
	}
}
