/*
 * Shows each Column as a checkbox in a grid and keeps a parallel list of checked flags, which
 * starts all true. getColumn turns the checked columns into a comma-separated string of their
 * channel names.
 */
package com.melratia.www.adapter.phone.web;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.melratia.www.R;
import com.melratia.www.domain.phone.web.Column;
import com.melratia.www.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ColumnGridViewAdapter extends BaseAdapter {

    private ArrayList<Column> columns;
    private Context           context;
    /**
     * One flag per column, at the same index as columns; getView reads it and the click listener
     * flips it, so the two lists must stay the same length.
     */
    private List<Boolean>     isClicks;

    public ColumnGridViewAdapter(Context context, ArrayList<Column> columns) {
        super();
        this.columns = columns;
        this.context = context;
        isClicks = new ArrayList<Boolean>();
        for (Column column : columns) {
            isClicks.add(true);
        }
    }

    @Override
    public int getCount() {
        return columns.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed: getItem gives null and every id is 0, so callers work with the
        // position and getColumn.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView =
                    LayoutInflater.from(context).inflate(R.layout.ykb_column_item,
                            parent, false);
        CheckBox click_box_column =
                ViewHolder.get(convertView, R.id.click_box_column);
        click_box_column.setText(columns.get(position).getName());
        // Restores the stored state on every bind, because a recycled view may still show the
        // checkbox state of another position.
        click_box_column.setChecked(isClicks.get(position));
        click_box_column.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox toggles its own display on a click, so the listener only has to
                // flip the backing flag for this position.
                if (isClicks.get(position)) {
                    isClicks.set(position, false);
                } else {
                    isClicks.set(position, true);
                }
            }
        });
        return convertView;
    }

    /**
     * Walks the flags in column order and joins the channel names of checked columns with commas,
     * with no leading comma. For example, flags true,false,true over channels a,b,c give "a,c",
     * and no checked column gives "".
     */
    public String getColumn() {
        String string_of_column = "";
        for (int i = 0; i < isClicks.size(); i++) {
            if (isClicks.get(i)) {
                if ("".equals(string_of_column)) {
                    string_of_column = columns.get(i).getChannel_name();
                } else {
                    string_of_column +=
                            "," + columns.get(i).getChannel_name();
                }
            }
        }
        return string_of_column;
    }
}
