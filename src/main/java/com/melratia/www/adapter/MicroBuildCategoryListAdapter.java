/*
 * Lists each Category by name in the category row layout, reusing recycled rows. getItem returns
 * the Category itself, so click handlers get the category directly.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.Category;
import com.melratia.www.util.ViewHolder;

import java.util.List;

/**
 * The categories of company accounts, left of the account list.
 */
public class MicroBuildCategoryListAdapter extends BaseAdapter{

    private Context context;

    private List<Category> categories;

    public MicroBuildCategoryListAdapter(Context context, List<Category> categories){
        this.context = context;
        // Stores the caller's list, not a copy, so changes to it show after notifyDataSetChanged.
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // The list must not be null, since size() is called on it directly.
        return categories.size();
    }

    @Override
    public Category getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row skips inflation and only has its name replaced; attach false leaves
        // placing the row to the list view.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_micro_build_category, parent, false);
        }

        TextView card = ViewHolder.get(convertView, R.id.category_name);
        card.setText(categories.get(position).getName());

        return convertView;
    }
}
