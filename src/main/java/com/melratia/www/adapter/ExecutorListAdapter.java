/*
 * Lists QMUserInfo entries, each row showing the head picture and the member's true name. The list
 * is set only by the constructor and there is no append method, so rows change only when the
 * caller changes that list and notifies the adapter.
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
import com.melratia.www.domain.qmdomain.QMUserInfo;
import com.melratia.www.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ExecutorListAdapter extends BaseAdapter {

    private Context context;

    private List<QMUserInfo> qmUserInfos;

    private ImageLoader imageLoader;

    public ExecutorListAdapter(Context context, List<QMUserInfo> qmUserInfos){
        this.context = context;
        this.qmUserInfos = qmUserInfos;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return qmUserInfos.size();
    }

    @Override
    public QMUserInfo getItem(int position) {
        return qmUserInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused when offered, and both its picture and name are rebound below
        // for the current position.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_executor_list, parent, false);
        }

        ImageView exectuor_pic = ViewHolder.get(convertView, R.id.exectuor_pic);
        // The picture is requested again on every bind, including recycled rows, so each row's
        // image follows its current position.
        imageLoader.displayImage(qmUserInfos.get(position).getHeadPic(), exectuor_pic);

        TextView exectuor_name = ViewHolder.get(convertView, R.id.exectuor_name);
        exectuor_name.setText(qmUserInfos.get(position).getMemberTrueName());

        return convertView;
    }
}
