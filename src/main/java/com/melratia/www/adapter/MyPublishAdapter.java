/*
 * Lists the user's published entries in list_item_ztb_news rows with title, review status and
 * creation time, and supports paging by appending further pages to the same list. getItem returns
 * the entry's ID string rather than the entry, so callers of getItem receive that ID directly.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.MyPublishList;
import com.melratia.www.util.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyPublishAdapter extends BaseAdapter {
    private Context context;
    private List<MyPublishList> myPublishListList;

    public MyPublishAdapter(Context context, List<MyPublishList> myPublishListList) {
        this.context=context;
        this.myPublishListList=myPublishListList;
    }

    /**
     * Adds the page to the end of the constructor's list, which must support addAll, then asks
     * attached views to redraw; the argument list is only read.
     */
    public void appendData(List<MyPublishList> myPublishListList) {
        this.myPublishListList.addAll(myPublishListList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return myPublishListList.size();
    }

    @Override
    public String getItem(int position) {
        return myPublishListList.get(position).getID();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated only when no recycled row is offered; title, status and time are all rewritten
        // below, so reused rows show no stale data.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.list_item_ztb_news, parent, false);
        }

        TextView text=ViewHolder.get(convertView, R.id.text);//标题
        TextView recourse=ViewHolder.get(convertView, R.id.recourse);//审核情况
        TextView time=ViewHolder.get(convertView, R.id.time);//时间

        text.setText(myPublishListList.get(position).getTitle());
        // Only "0" (审核中) and "1" (发布成功) set a label. Any other status clears the label.
        // getStatus must not be null.
        if (myPublishListList.get(position).getStatus().equals("0")) {
            recourse.setText("审核中");
        } else if (myPublishListList.get(position).getStatus().equals("1")) {
            recourse.setText("发布成功");
        } else {
            recourse.setText("");
        }

        // The formatter uses the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // createTime is read as seconds since the epoch and scaled to milliseconds, e.g. "90"
        // becomes 90000 ms; a non-numeric or null value throws from Long.parseLong.
        time.setText(sdf.format(Long.parseLong(myPublishListList.get(position).getCreateTime()) * 1000L));

        return convertView;
    }
}
