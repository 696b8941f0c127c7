/*
 * Lists résumés, showing for each one an avatar image, the person's true name, the job they hope
 * for and their years of work. The list passed in is kept and grown in place by appendData, which
 * also tells the attached view to refresh. Avatars are loaded through the shared Universal Image
 * Loader instance, and the remaining fields are plain text. Rows are reused when the list view
 * supplies a convertView.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.Resume;
import com.melratia.www.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ResumeListAdapter extends BaseAdapter {

    private List<Resume> resumes;
    private ImageLoader imageLoader;
    private Context context;

    public ResumeListAdapter(Context context, List<Resume> resumes) {

        this.context = context;
        this.resumes = resumes;
        // Uses the shared loader singleton, which must already be configured before any row asks
        // it to display an image.
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Appends to the very list given to the constructor, so the caller's list grows too, then
     * notifies the view so that getCount and the visible rows update.
     */
    public void appendData(List<Resume> result) {

        resumes.addAll(result);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return resumes.size();
    }

    @Override
    public Object getItem(int position) {
        return resumes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All ids are 0; rows are identified only by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_resume, parent, false);
        }

        // The child views are fetched again on every bind through the ViewHolder helper rather
        // than a holder field on this adapter.
        ImageView avatar = ViewHolder.get(convertView, R.id.user_avatar);
        TextView jobTitleText = ViewHolder.get(convertView, R.id.job_title_text);
        TextView jobComanyText = ViewHolder.get(convertView, R.id.job_company_text);
        TextView jobTimeText = ViewHolder.get(convertView, R.id.job_time_text);

        // The avatar loads asynchronously into the image view, and a reused row may briefly keep
        // the previous image until the new one arrives.
        imageLoader.displayImage(resumes.get(position).getFacephoto(), avatar);
        jobTitleText.setText(resumes.get(position).getTruename());
        jobComanyText.setText(resumes.get(position).getHope_job());
        // Years of work are followed by 年, for example 3 becomes 3年.
        jobTimeText.setText(resumes.get(position).getWorkyear() + "年");
        return convertView;
    }
}
