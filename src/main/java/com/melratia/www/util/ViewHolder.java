/*
 * Caches an item view's children in a SparseArray stored as that view's tag, so repeated get calls
 * for the same id skip findViewById.
 */
package com.melratia.www.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的 View 缓存：按 id 查找一次子 View，存在项 View 的 tag 里，下次直接取。
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The tag must be unset or this map; any other tag object throws ClassCastException here.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // An id that is not found stores null, so the lookup runs again on the next call.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
