/*
 * Read-only list of RecomendProduct entries under data, null until set reflectively.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.RecomendProduct;
import java.util.List;

public class RecomendProductResult {

    private List<RecomendProduct> data;

    public List<RecomendProduct> getData() {
        return data;
    }
}
