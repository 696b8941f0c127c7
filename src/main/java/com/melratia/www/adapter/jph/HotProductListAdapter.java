/*
 * Wraps the category hot-sell section in a single list row. getCount is fixed at 1, and that row
 * shows a header, hides the grid and the more link, and fills its full-size list with an
 * ItemHotProductListAdapter over every category.
 */
package com.melratia.www.adapter.jph;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.jph.CategoryHotSell;
import com.melratia.www.util.ViewHolder;
import com.melratia.www.view.FullSizeGridView;
import com.melratia.www.view.FullSizeListView;

import java.util.List;

public class HotProductListAdapter extends BaseAdapter {
    private ItemHotProductListAdapter itemHotProductListAdapter;
    private Context context;
    private List<CategoryHotSell> categoryHotSells;

    public HotProductListAdapter(Context context, List<CategoryHotSell> categoryHotSells) {
        this.context = context;
        this.categoryHotSells = categoryHotSells;
    }

    /**
     * Always one row whatever the number of categories, so an empty list still yields the header
     * row.
     */
    public int getCount() {
        return 1;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the parent's layout params are not applied to the
            // row's root.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_jxspcard, null);
        }

        TextView label_name = ViewHolder.get(convertView, R.id.label_name);
        FullSizeListView full_size_list_view = ViewHolder.get(convertView, R.id.full_size_list_view);
        FullSizeGridView full_size_grid_view = ViewHolder.get(convertView, R.id.full_size_grid_view);

        label_name.setText("分类热销");
        TextView more = ViewHolder.get(convertView, R.id.more);
        full_size_list_view.setVisibility(View.VISIBLE);
        // No dividers between the category groups in the nested list.
        full_size_list_view.setDivider(null);
        full_size_grid_view.setVisibility(View.GONE);
        more.setVisibility(View.GONE);

        // Built anew on every getView call over the same category list the constructor received.
        itemHotProductListAdapter = new ItemHotProductListAdapter(context, categoryHotSells);
        full_size_list_view.setAdapter(itemHotProductListAdapter);

        return convertView;
    }
}
