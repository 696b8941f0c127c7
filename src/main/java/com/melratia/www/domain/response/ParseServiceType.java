/*
 * Read-only status and GcxmSort list, the same list type ParseGCXMProjectType holds; both null
 * until set.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.GcxmSort;
import java.util.List;

public class ParseServiceType {

    private String status;
    private List<GcxmSort> lists;

    public String getStatus() {
        return status;
    }

    public List<GcxmSort> getLists() {
        return lists;
    }
}
