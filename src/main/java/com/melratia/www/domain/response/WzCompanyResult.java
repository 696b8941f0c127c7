/*
 * Read-only list of WzCompany entries under data, null until set reflectively.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.WzCompany;
import java.util.List;

public class WzCompanyResult {

    private List<WzCompany> data;

    public List<WzCompany> getData() {
        return data;
    }
}
