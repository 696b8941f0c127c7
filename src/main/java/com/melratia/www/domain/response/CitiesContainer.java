/*
 * Wraps a list of City items under the field data.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.City;
import java.util.List;

public class CitiesContainer {

    private List<City> data;

    public List<City> getData() {
        return data;
    }
}
