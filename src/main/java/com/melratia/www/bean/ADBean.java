/*
 * Holds a start-up advert as an overall timeout and a list of slides, each with an image, a link,
 * a title and its own timeout. Both classes are Serializable, so the whole object can be stored or
 * passed as one value.
 */
package com.melratia.www.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Start-up advert: slides and the seconds it stays.
 */
public class ADBean implements Serializable {

    private int timeout;
    private List<ItemsBean> items;

    public int getTimeout() {
        return timeout;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean implements Serializable {

        private String curimage;
        private String cururl;
        private String curtitle;
        /**
         * Kept apart from the outer timeout, so each slide can carry its own time.
         */
        private int timeout;

        public String getCurimage() {
            return curimage;
        }

        public String getCururl() {
            return cururl;
        }

        public String getCurtitle() {
            return curtitle;
        }

        public int getTimeout() {
            return timeout;
        }
    }
}
