/*
 * Displays one conversation as chat rows, each with a timestamp and either a sent bubble or a
 * received bubble. A row counts as sent when the message's author id equals the uid of
 * ApplicationParams.user, so that user must be set before the list binds. Each row layout holds
 * both bubbles, and getView shows one and hides the other for each position, which keeps recycled
 * rows correct.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.Message;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageChatListAdapter extends BaseAdapter {

    private Context context;

    private List<Message> message;

    private ImageLoader imageLoader;

    public MessageChatListAdapter(Context context ,List<Message> message){
        this.context = context;
        this.message = message;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return message.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused when offered; all seven child views are looked up again and
        // rebound for the current message.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.my_information_detail_list_item, parent, false);
        }

        TextView information_dateline = ViewHolder.get(convertView, R.id.information_dateline);
        LinearLayout receive_ll = ViewHolder.get(convertView, R.id.receive_ll);
        ImageView receive_headpic = ViewHolder.get(convertView, R.id.receive_headpic);
        TextView information_receive = ViewHolder.get(convertView, R.id.information_receive);
        LinearLayout send_ll = ViewHolder.get(convertView, R.id.send_ll);
        TextView information_send = ViewHolder.get(convertView, R.id.information_send);
        ImageView send_headpic = ViewHolder.get(convertView, R.id.send_headpic);


        // The dateline is Unix seconds and is multiplied by 1000 for Date, so "90" gives a time
        // 90000 ms after the epoch, shown as month-day hour:minute without a year. A dateline that
        // is not numeric throws NumberFormatException.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        String date = format.format(new Date(Long.parseLong(message.get(position).getDateline()) * 1000));
        information_dateline.setText(date);

        // The author id compared with the current user's uid decides the side. Both visibilities
        // are set on each path so a recycled row that last showed a sent bubble cannot also show
        // an old received one.
        if (message.get(position).getAuthorid().equals(ApplicationParams.user.getUid())){
            send_ll.setVisibility(View.VISIBLE);
            receive_ll.setVisibility(View.GONE);
            // The message's avatar is drawn in the bubble on the side that is visible, next to the
            // message text.
            imageLoader.displayImage(message.get(position).getAvater(), send_headpic);
            information_send.setText(message.get(position).getMessage());
        }else {
            send_ll.setVisibility(View.GONE);
            receive_ll.setVisibility(View.VISIBLE);
            imageLoader.displayImage(message.get(position).getAvater(), receive_headpic);
            information_receive.setText(message.get(position).getMessage());
        }


        return convertView;
    }
}
