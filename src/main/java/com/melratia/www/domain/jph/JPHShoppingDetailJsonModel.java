/*
 * Wraps a single JphProduct under the property tips, and holds nothing else.
 */
package com.melratia.www.domain.jph;

import com.melratia.www.domain.JphProduct;

public class JPHShoppingDetailJsonModel {
	private JphProduct tips;

	public JphProduct getTips() {
		return tips;
	}

	public void setTips(JphProduct tips) {
		this.tips = tips;
	}
}
