/*
 * Lists job postings with their title, workplace and post time, inflating a row only when no
 * recycled view is available. appendData adds to the list that was passed to the constructor, then
 * refreshes the view. The post time is either shown as-is or converted from epoch seconds into a
 * yyyy.MM.dd date.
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

public class CompanyEmploymentListAdapter extends BaseAdapter {

	private Context context;
	private List<Job> jobs;
	private ImageLoader imageLoader;

	public CompanyEmploymentListAdapter(Context context, List<Job> jobs) {
		this.context = context;
		this.jobs = jobs;
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * The new items are added to the same list object the caller passed in, not to a copy.
	 */
	public void appendData(List<Job> jobs) {
		this.jobs.addAll(jobs);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return jobs.size();
	}

	@Override
	public Object getItem(int i) {
		return jobs.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_item_company_employment, viewGroup, false);
		}

		TextView jobTitleText = (TextView) ViewHolder.get(view, R.id.job_title_text);
		TextView jobComanyText = (TextView) ViewHolder.get(view,R.id.job_company_text);
		TextView jobTimeText =(TextView) ViewHolder.get(view,R.id.job_time_text);


		jobTitleText.setText(jobs.get(i).getTitle());
		jobComanyText.setText("工作地点:" + jobs.get(i).getWorkplace());
		// A value containing '-' is taken as already formatted and shown unchanged.
		if(jobs.get(i).getPosttime().contains("-")) {
			jobTimeText.setText(jobs.get(i).getPosttime());
		}else {
			// Any other value must be numeric epoch seconds, or Long.parseLong throws; for example
			// "1500000000" becomes 1500000000000 milliseconds before formatting in the device time
			// zone.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
			String time = formatter.format(new Date(Long.parseLong(jobs.get(i).getPosttime()) * 1000L));
			jobTimeText.setText(time);
		}


		return view;
	}
}
