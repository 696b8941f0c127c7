/*
 * Holds a list of Product objects as tips; the fully qualified type names the same class as the
 * import, and no copying happens.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.Product;

import java.util.List;

public class SuppliesContainer {

    public List<com.melratia.www.domain.Product> getTips() {
        return tips;
    }

    public void setTips(List<com.melratia.www.domain.Product> tips) {
        this.tips = tips;
    }

    private List<com.melratia.www.domain.Product> tips;
}
