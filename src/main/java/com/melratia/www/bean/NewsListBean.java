/*
 * Holds one page of news as a list of ItemNews rows, plus the page number and a total. page and
 * total are public fields that can also be read through getters, and rows is null until filled.
 */
package com.melratia.www.bean;

import java.util.List;

/**
 * Page of news.
 */
public class NewsListBean {

    public int page;
    public int total;
    private List<ItemNews> rows;

    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }

    public List<ItemNews> getRows() {
        return rows;
    }

    public static class ItemNews {

        private String id;
        private String title;
        private String source;
        private String url;
        private String image;
        /**
         * images has only a getter and is null when never set, while image has a setter, so a
         * caller can replace the single picture but not the list.
         */
        private List<String> images;
        /**
         * is_ad is an int that reads 0 when absent, while stick and publishtime are text.
         */
        private int is_ad;
        private String publishtime;
        private String stick;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public List<String> getImages() {
            return images;
        }

        public int getIs_ad() {
            return is_ad;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public String getStick() {
            return stick;
        }
    }
}
