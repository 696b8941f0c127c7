/*
 * Draws a grid of day cells numbered 1 to sise, painting a cell red with white text when
 * booleanMap holds true for its day number. The text colours and background of the first freshly
 * inflated cell are stored once. Every cell that is not highlighted is reset to those stored
 * values, so a recycled cell does not keep the red look of an earlier position.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.util.ViewHolder;

import java.util.Map;

public class DateGridViewAdapter extends BaseAdapter {

    private Context context;

    /**
     * Keys are day numbers starting at 1, not grid positions; a missing key or a false value
     * leaves the cell plain.
     */
    private Map<Integer, Boolean> booleanMap;

    /**
     * Number of cells in the grid, returned unchanged by getCount.
     */
    private int  sise;

    /**
     * Text colours and background of a freshly inflated cell, used for days that are not highlighted.
     */
    private ColorStateList defaultTextColors;
    private Drawable.ConstantState defaultBackground;

    public  DateGridViewAdapter(Context context, Map<Integer, Boolean> booleanMap, int sise) {
        this.context = context;
        this.sise = sise;
        this.booleanMap = booleanMap;
    }

    @Override
    public int getCount() {
        return sise;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_date_adapter, parent, false);
            // The defaults are read only from the first inflated cell, before any colour is
            // applied, so they are the layout's own values; later inflations skip this block.
            if (defaultTextColors == null) {
                TextView freshTextView = ViewHolder.get(convertView, R.id.date_text_view);
                defaultTextColors = freshTextView.getTextColors();
                Drawable freshBackground = freshTextView.getBackground();
                // A ConstantState is kept instead of the Drawable so that each reset builds its
                // own Drawable through newDrawable rather than sharing one instance between cells.
                defaultBackground = freshBackground == null ? null : freshBackground.getConstantState();
            }
        }
        TextView dateTextView = ViewHolder.get(convertView, R.id.date_text_view);
        // Position 0 maps to day key 1, so position 4 looks up booleanMap.get(5); the null check
        // avoids unboxing a missing entry.
        if (booleanMap.get(position +1) != null && booleanMap.get(position +1)) {
            dateTextView.setBackgroundColor(Color.parseColor("#ffff0000"));
            dateTextView.setTextColor(Color.parseColor("#ffffffff"));
        } else {
            dateTextView.setBackgroundDrawable(defaultBackground == null ? null : defaultBackground.newDrawable());
            dateTextView.setTextColor(defaultTextColors);
        }
        dateTextView.setText(String.valueOf(position + 1));
        return convertView;
    }
}
