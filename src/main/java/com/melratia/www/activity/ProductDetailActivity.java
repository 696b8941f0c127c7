package com.melratia.www.activity;

import com.melratia.www.activity.jph.JPHProductDetailActivity;

/**
 * The product page under the name the older lists start it by; it reads the same extras
 * (product_type, fid, id).
 */
public class ProductDetailActivity extends JPHProductDetailActivity {
}
