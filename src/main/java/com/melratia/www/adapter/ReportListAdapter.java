/*
 * Shows a plain list of reports, one row each with the report's name and its report date. The data
 * list is kept by reference, so any change to it shows up after the list redraws. A single date
 * formatter is created in the constructor and shared by every row. Row views are reused through a
 * private holder stored in each view's tag.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.qmdomain.Report;

import java.text.SimpleDateFormat;
import java.util.List;

public class ReportListAdapter extends BaseAdapter {

    private Context context;
    private List<Report> data;
    private SimpleDateFormat simpleDateFormat;
    public ReportListAdapter(Context context, List<Report> data){

        this.context = context;
        this.data = data;
        // One formatter serves every row; it uses the default locale and time zone, so the shown
        // date depends on the device's zone.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Report getItem(int position) {
        return data.get(position);
    }

    /**
     * Every item id is 0, so callers must use the position to identify a report.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        // A new row gets its holder here; a reused row has its holder read back from the tag
        // instead of being looked up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task_list, parent, false);
            viewholder = new ViewHolder();
            viewholder.task_name = (TextView) convertView.findViewById(R.id.task_name);
            viewholder.task_status = (TextView) convertView.findViewById(R.id.task_status);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // The name is always set, while the status text is overwritten in both branches below, so
        // a recycled row never keeps an old date.
        viewholder.task_name.setText(data.get(position).getName());
        // A report time of 0 means no date and clears the status text; a nonzero value is
        // formatted as epoch milliseconds.
        if(0!=data.get(position).getReportTime()){
            viewholder.task_status.setText(simpleDateFormat.format(data.get(position).getReportTime()));
        } else {
            viewholder.task_status.setText("");
        }
        return convertView;
    }

    private final class ViewHolder {
        private TextView task_name;
        private TextView task_status;

    }
}
