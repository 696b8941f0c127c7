/*
 * Wraps a list of EnterpriseData entries, each of which is a picture with a click URL.
 */
package com.melratia.www.domain.response;

import java.util.List;

public class EnterpriseDataContainer {

    private List<EnterpriseData> data;

    /**
     * The nested type is static, so an entry holds no link to a container and can exist without
     * one.
     */
    public static class EnterpriseData {
        private String picture;
        private String clickUrl;

        public String getPicture() {
            return picture;
        }

        public String getClickUrl() {
            return clickUrl;
        }
    }

    public List<EnterpriseData> getData() {
        return data;
    }
}
