/*
 * Wraps a text status and msg with a nested Info holding province_id. getInfo returns null when no
 * info was set, so check it before reading the id.
 */
package com.melratia.www.domain;

public class ProvinceInfoContainer {

    private String status;
    private String msg;
    private Info info;

    public static class Info {
        private String province_id;

        public String getProvince_id() {
            return province_id;
        }
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Info getInfo() {
        return info;
    }
}
