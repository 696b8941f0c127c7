package com.melratia.www.activity;

import android.os.Bundle;

import com.melratia.www.activity.jph.JPHProductDetailActivity;

/**
 * The product page under the name the older lists start it by; it reads the same extras
 * (product_type, fid, id). Its callers name the building-material kind "product", which the page
 * knows as "shop".
 */
public class ProductDetailActivity extends JPHProductDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if ("product".equals(getIntent().getStringExtra("product_type"))) {
            getIntent().putExtra("product_type", "shop");
        }
        super.onCreate(savedInstanceState);
    }
}
