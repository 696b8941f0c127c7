package com.melratia.www.domain;

public class RecommendAppData {

    private String android;

    public String getAndroid() {
        return android;
    }
}
