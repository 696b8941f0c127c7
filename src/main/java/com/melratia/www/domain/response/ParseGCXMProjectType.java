/*
 * Read-only status, msg and a GcxmSort list; with no setters, each reads null until filled
 * reflectively, such as by JSON decoding.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.GcxmSort;
import java.util.List;

public class ParseGCXMProjectType {

    private String status;
    private String msg;
    private List<GcxmSort> lists;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<GcxmSort> getLists() {
        return lists;
    }
}
