/*
 * Holds a list of CompanyPhoto objects as tips, stored and returned by reference with no copying
 * or checks.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.CompanyPhoto;

import java.util.List;

public class ParseCompanyPhoto {
    public List<CompanyPhoto> getTips() {
        return tips;
    }

    public void setTips(List<CompanyPhoto> tips) {
        this.tips = tips;
    }

    private List<CompanyPhoto>  tips;
}
