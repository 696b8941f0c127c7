/*
 * Wraps a text status with a list of HeadText entries, each holding scrolling text, a click target
 * URL and an image URL, all read-only through getters.
 */
package com.melratia.www.domain;

import java.util.List;

public class BuildingHeadData {

    private String status;
    private List<HeadText> data;

    public static class HeadText {
        private String scrollText;
        private String clickUrl;
        private String imageurl;

        public String getScrollText() {
            return scrollText;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public String getImageurl() {
            return imageurl;
        }
    }

    public String getStatus() {
        return status;
    }

    public List<HeadText> getData() {
        return data;
    }
}
