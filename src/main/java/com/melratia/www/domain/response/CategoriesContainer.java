/*
 * Wraps a list of Category items under the field data, which can only be read.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.Category;
import java.util.List;

public class CategoriesContainer {

    private List<Category> data;

    public List<Category> getData() {
        return data;
    }
}
