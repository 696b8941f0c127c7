/*
 * Lists Task records in item_task_list rows, each showing the task's name and its end time as a
 * yyyy-MM-dd date. getCount treats a null list as empty, so the view shows no rows instead of
 * failing. One SimpleDateFormat is kept per adapter and reused for every row.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.qmdomain.Task;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The tasks of a tag: name and end date (same rows as ReportListAdapter).
 */
public class TaskListAdapter extends BaseAdapter {

    private Context context;
    private List<Task> data;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public TaskListAdapter(Context context, List<Task> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // Null data gives a count of zero, so the list has no positions to request from getItem or
        // getView.
        return data == null ? 0 : data.size();
    }

    @Override
    public Task getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.task_name)).setText(data.get(position).getName());
        TextView status = (TextView) convertView.findViewById(R.id.task_status);
        // An end time of 0 shows as empty text. Any other value is formatted as epoch
        // milliseconds: 86400000 shows as 1970-01-02 on a UTC device.
        status.setText(data.get(position).getEndTime() == 0 ? "" : simpleDateFormat.format(data.get(position).getEndTime()));
        return convertView;
    }
}
