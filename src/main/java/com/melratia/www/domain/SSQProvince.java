/*
 * Province name and provinceid string pair, shaped like SSQCity and SSQArea.
 */
package com.melratia.www.domain;

public class SSQProvince {

    private String province;
    private String provinceid;

    public String getProvince() {
        return province;
    }

    public String getProvinceid() {
        return provinceid;
    }
}
