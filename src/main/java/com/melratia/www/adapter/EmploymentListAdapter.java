/*
 * Shows Job entries, each row with title, company name and post time. The post time comes as a
 * string in one of two forms: text that already contains a dash is shown unchanged, and anything
 * else is read as Unix seconds and formatted. appendData grows the list the constructor received
 * and tells the list view to redraw.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.Job;
import com.melratia.www.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EmploymentListAdapter extends BaseAdapter {

    private Context context;

    private List<Job> jobs;

    private ImageLoader imageLoader;

    public EmploymentListAdapter(Context context, List<Job> jobs){
        this.context = context;
        this.jobs = jobs;
        imageLoader = ImageLoader.getInstance();
    }

    public void appendData(List<Job> jobs) {
        this.jobs.addAll(jobs);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return jobs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Job itself, so a click handler can cast the result of getItem to Job.
        return jobs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_employment, parent, false);
        }

        TextView jobTitleText = ViewHolder.get(convertView, R.id.job_title_text);
        TextView jobComanyText = ViewHolder.get(convertView, R.id.job_company_text);
        TextView jobTimeText = ViewHolder.get(convertView, R.id.job_time_text);

        jobTitleText.setText(jobs.get(position).getTitle());
        jobComanyText.setText(jobs.get(position).getCompanyName());

        // A dash is taken to mean the time is already readable text, so it is displayed as is.
        if(jobs.get(position).getPosttime().contains("-")){
            jobTimeText.setText(jobs.get(position).getPosttime());
        }else {
            // The value is in seconds and is multiplied by 1000 for Date's milliseconds, so "60"
            // becomes 60000 ms. The pattern uses the device's default time zone. A value that has
            // no dash and is not numeric throws NumberFormatException.
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String date = format.format(new Date(Long.parseLong(jobs.get(position).getPosttime()) * 1000));
            jobTimeText.setText(date);
        }


        return convertView;
    }
}
