package com.melratia.www.bean;

import java.util.List;

/**
 * The keywords offered when publishing news.
 */
public class KeyWordBean {
    private List<String> keyWords;

    public List<String> getKeyWords() {
        return keyWords;
    }
}
