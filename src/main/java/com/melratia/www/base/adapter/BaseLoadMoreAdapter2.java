package com.melratia.www.base.adapter;

import android.app.Activity;

/**
 * The load-more adapter of BaseLoadMoreAdapter3 under the name its second caller uses.
 */
public abstract class BaseLoadMoreAdapter2 extends BaseLoadMoreAdapter3 {

    public BaseLoadMoreAdapter2(Activity activity) {
        super(activity);
    }
}
