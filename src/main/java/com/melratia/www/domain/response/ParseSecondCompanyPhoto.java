/*
 * Holds a list of SecondCompanyPhoto objects as tips; the setter keeps the caller's reference, so
 * outside changes to it show through.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.SecondCompanyPhoto;

import java.util.List;

public class ParseSecondCompanyPhoto {
    private List<SecondCompanyPhoto>  tips;

    public List<SecondCompanyPhoto> getTips() {
        return tips;
    }

    public void setTips(List<SecondCompanyPhoto> tips) {
        this.tips = tips;
    }
}
