/*
 * Lays out website groups as a flat grid of cells, with four cells for each container: a header
 * cell with the group name, followed by three cells for its first three links. Position p maps to
 * container p / 4 and slot p % 4. Slot 0 is the header and slots 1 to 3 are link indices 0 to 2.
 * Text color and divider visibility are captured from the first inflated cell and restored before
 * every bind, so a recycled cell does not keep header styling when it shows a link.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.response.WebsitesContainer;
import com.melratia.www.util.ViewHolder;

import java.util.List;

public class SiteNevigationAdapter extends BaseAdapter {

    private List<WebsitesContainer> websitesContainers;
    private Context context;
    /**
     * The text colors and line visibility of an unstyled cell, read once from the first inflated
     * view and reused as the reset values for every later bind.
     */
    private ColorStateList defaultTextColors;
    private int defaultLineVisibility;

    public SiteNevigationAdapter(Context context, List<WebsitesContainer> websitesContainers) {

        this.context = context;
        this.websitesContainers = websitesContainers;

    }

    @Override
    public int getCount() {
        // Always four cells per container, even when a container has fewer than three links; those
        // extra cells bind with empty text.
        return websitesContainers.size() * 4;
    }

    @Override
    public Object getItem(int position) {

        // every group takes 4 cells: the header first, then up to 3 links
        return position % 4 == 0 ? null : websitesContainers.get(position / 4).getLink().get(position % 4 - 1).getCopyfromurl();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it also encodes the container and slot.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.net_address_item, parent, false);
            // Capture happens only once, from a freshly inflated cell, before any header styling
            // has been applied to it.
            if (defaultTextColors == null) {
                defaultTextColors = ((TextView) convertView.findViewById(R.id.net_address_sort)).getTextColors();
                defaultLineVisibility = convertView.findViewById(R.id.horizontal_line).getVisibility();
            }
        }

        TextView net_address_sort = ViewHolder.get(convertView, R.id.net_address_sort);
        ImageView horizontal_line = ViewHolder.get(convertView, R.id.horizontal_line);
        // Text, color and line are all reset first, so the cases below only set what differs from
        // a plain cell.
        net_address_sort.setText("");
        net_address_sort.setTextColor(defaultTextColors);
        horizontal_line.setVisibility(defaultLineVisibility);

        // For example, position 9 selects container 2, case 1, which is that container's first
        // link.
        switch (position % 4) {

            case 0:
                net_address_sort.setText(websitesContainers.get(position / 4).getName());
                horizontal_line.setVisibility(View.VISIBLE);
                // Header cells are marked by this fixed color together with the visible horizontal
                // line.
                net_address_sort.setTextColor(Color.rgb(104, 237, 208));
                break;
            // Each link cell checks that the list is non-null and long enough, so a short list
            // leaves that cell's text empty.
            case 1:
                if (websitesContainers.get(position / 4).getLink() != null && websitesContainers.get(position / 4).getLink().size() > 0) {

                    net_address_sort.setText(websitesContainers.get(position / 4).getLink().get(0).getTitle());
                }
                break;
            case 2:

                if (websitesContainers.get(position / 4).getLink() != null && websitesContainers.get(position / 4).getLink().size() > 1) {

                    net_address_sort.setText(websitesContainers.get(position / 4).getLink().get(1).getTitle());
                }

                break;
            case 3:

                if (websitesContainers.get(position / 4).getLink() != null && websitesContainers.get(position / 4).getLink().size() > 2) {

                    net_address_sort.setText(websitesContainers.get(position / 4).getLink().get(2).getTitle());
                }

                break;

        }
        return convertView;
    }
}
