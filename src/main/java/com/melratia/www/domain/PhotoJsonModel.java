/*
 * Wraps a list of Photo entries under the property tips, with plain accessors.
 */
package com.melratia.www.domain;

import java.util.List;

public class PhotoJsonModel {
    private List<Photo> tips;

    public List<Photo> getTips() {
        return tips;
    }

    public void setTips(List<Photo> tips) {
        this.tips = tips;
    }
}
