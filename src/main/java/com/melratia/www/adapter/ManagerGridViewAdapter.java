/*
 * Fills one cell per QMUserInfo with the member's head picture, loaded through the shared
 * ImageLoader, and their true name. The executor list row is inflated only when no recycled cell
 * arrives.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The managers of a project: head picture and name (same cells as ExecutorListAdapter).
 */
public class ManagerGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<QMUserInfo> qmUserInfos;
    /**
     * getInstance returns the library's single shared loader, so every adapter instance uses the
     * same one.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public ManagerGridViewAdapter(Context context, List<QMUserInfo> qmUserInfos) {
        this.context = context;
        this.qmUserInfos = qmUserInfos;
    }

    @Override
    public int getCount() {
        // A null list shows no cells, so getItem and getView are never reached with it.
        return qmUserInfos == null ? 0 : qmUserInfos.size();
    }

    @Override
    public QMUserInfo getItem(int position) {
        return qmUserInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_executor_list, parent, false);
        }
        // Both the picture and the name are set on every call, so a recycled cell is rewritten for
        // the member at its new position.
        imageLoader.displayImage(qmUserInfos.get(position).getHeadPic(), (ImageView) convertView.findViewById(R.id.exectuor_pic));
        ((TextView) convertView.findViewById(R.id.exectuor_name)).setText(qmUserInfos.get(position).getMemberTrueName());
        return convertView;
    }
}
