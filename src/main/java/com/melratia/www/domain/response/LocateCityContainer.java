/*
 * Wraps a single City as data, which stays null until setData runs.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.City;

public class LocateCityContainer {
    public City getData() {
        return data;
    }

    public void setData(City data) {
        this.data = data;
    }

    private City data;
}
