/*
 * Shows the conversation list: one row per Message with a head picture, an unread badge, the other
 * party's name, the last summary and a formatted time. appendData grows the list passed to the
 * constructor and triggers a redraw. getItem returns the other party's username and getItemId the
 * numeric msgtoid, both read from the entry at that position.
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
import com.melratia.www.domain.Message;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    private Context context;

    private List<Message> informationList;

    private ImageLoader imageLoader;

    public MessageListAdapter(Context context, List<Message> informationList){

        this.context = context;
        this.informationList = informationList;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * New conversations go after those already loaded, and the notify call redraws the list so
     * they appear at the end.
     */
    public void appendData(List<Message> informationLists){
        this.informationList.addAll(informationLists);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return informationList.size();
    }

    @Override
    public Object getItem(int position) {
        return informationList.get(position).getTousername();
    }

    @Override
    public long getItemId(int position) {
        // msgtoid must be a decimal string: "37" gives id 37, and anything else throws
        // NumberFormatException.
        return Long.parseLong(informationList.get(position).getMsgtoid());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null){

            convertView = LayoutInflater.from(context).inflate(R.layout.my_information_list_item, parent, false);
        }

        ImageView information_headpic = ViewHolder.get(convertView, R.id.information_headpic);
        TextView new_message_count = ViewHolder.get(convertView, R.id.new_message_count);
        TextView information_name = ViewHolder.get(convertView, R.id.information_name);
        TextView information_message = ViewHolder.get(convertView, R.id.information_message);
        TextView information_dateline = ViewHolder.get(convertView, R.id.information_dateline);

        // The head picture comes from ApplicationParams.user, not from the message, so every row
        // shows the same image and that user must be set before binding.
        imageLoader.displayImage(ApplicationParams.user.getHeadPic(), information_headpic);
        // getIsNew holds the unread count as a string: "0" hides the badge, and any other value,
        // such as "3", is shown as is. Visibility is set on both paths so a recycled row does not
        // keep an earlier badge. A null count throws here.
        if (informationList.get(position).getIsNew().equals("0")){
            new_message_count.setVisibility(View.GONE);
        }else {
            new_message_count.setVisibility(View.VISIBLE);
            new_message_count.setText(informationList.get(position).getIsNew());

        }

        information_name.setText(informationList.get(position).getTousername());
        information_message.setText(informationList.get(position).getLastsummary());

        // The dateline is in seconds, so it is multiplied by 1000 before formatting; "120" becomes
        // 120000 ms, shown as month-day hour:minute.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        String date = format.format(new Date(Long.parseLong(informationList.get(position).getDateline()) * 1000));
        information_dateline.setText(date);

        return convertView;
    }
}
