/*
 * Binds TaskTag records to item_task_tag_list rows that each show the tag's name. getItem returns
 * the tag itself for click handling. The list is stored as passed in, and getCount reads its size
 * without a null check, so a list must be supplied.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.qmdomain.TaskTag;

import java.util.List;

/**
 * The task or report tags of a project, one name a row.
 */
public class TaskTagAdapter extends BaseAdapter {

    private Context context;
    private List<TaskTag> data;

    public TaskTagAdapter(Context context, List<TaskTag> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public TaskTag getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated once and then reused. The name is looked up with findViewById and
            // set on each bind, because a reused row still holds the previous tag's name.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task_tag_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tag_name)).setText(data.get(position).getName());
        return convertView;
    }
}
