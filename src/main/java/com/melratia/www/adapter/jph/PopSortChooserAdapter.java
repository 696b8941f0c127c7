/*
 * Lists sort names in a popup chooser and can mark one row as selected with a gray background.
 * setPositionId moves the mark and redraws; getItem returns the row's sort id rather than the
 * SortName itself.
 */
package com.melratia.www.adapter.jph;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.SortName;
import com.melratia.www.util.ViewHolder;

import java.util.List;

public class PopSortChooserAdapter extends BaseAdapter{
    private Context context;
    private List<SortName> sortNames;
    /**
     * Starts at 0, so the first row is marked until setPositionId is called.
     */
    private int selectPos;
    /**
     * When false, getView never touches backgrounds, so rows keep the layout's own background.
     */
    private Boolean showSelected = true;

    public PopSortChooserAdapter(Context context, List<SortName> sortNames) {
        this.context = context;
        this.sortNames = sortNames;
    }


    public PopSortChooserAdapter(Context context, List<SortName> sortNames,Boolean showSelected) {
        this.context = context;
        this.sortNames = sortNames;
        this.showSelected = showSelected;
    }

    public void setPositionId(int selectPos) {
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sortNames.size();
    }

    @Override
    public String getItem(int i) {
        return sortNames.get(i).getId();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.itme_city_chooser,viewGroup,false);
        }

        TextView province_name = (TextView) ViewHolder.get(view,R.id.city);
        province_name.setText(sortNames.get(i).getSortName());
        if(showSelected) {
            if (selectPos == i) {
                // Both branches set a background because a recycled view may still carry the gray
                // from an earlier row.
                province_name.setBackgroundResource(R.color.gray224);
            } else {
                province_name.setBackgroundResource(R.color.white);
            }
        }
        return view;
    }
}
