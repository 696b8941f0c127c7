/*
 * Wraps a list of Banner items under the field data.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.Banner;
import java.util.List;

public class BannersContainer {

    private List<Banner> data;

    public List<Banner> getData() {
        return data;
    }
}
