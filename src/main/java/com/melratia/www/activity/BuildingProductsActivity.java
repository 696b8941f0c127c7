package com.melratia.www.activity;

import com.melratia.www.activity.jph.BuildingProductsNewActivity;

/**
 * The building-products mall under the name the home grid starts it by.
 */
public class BuildingProductsActivity extends BuildingProductsNewActivity {
}
