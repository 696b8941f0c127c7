/*
 * Holds a label together with a list of SimpleProduct items.
 */
package com.melratia.www.domain.jph;

import java.io.Serializable;
import java.util.List;

public class NormalProduct implements Serializable {

	private String label;
	private List<SimpleProduct> data;

	public String getLabel() {
		return label;
	}

	public List<SimpleProduct> getData() {
		return data;
	}

	/**
	 * setData replaces the whole list, while the label can only be read.
	 */
	public void setData(List<SimpleProduct> data) {
		this.data = data;
	}
}
