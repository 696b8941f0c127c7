/*
 * Shows task tags in a list, each row with a name and a delete control. Tapping delete shows a
 * shared progress dialog, posts the tag's id to the delete-tag API through Ion and parses the
 * reply as a BFV4WithoutDataModel. On status 1 it reports the row position to the hosting Context
 * through OnTaskTagDeleteLinstener; otherwise it shows a toast. The adapter never edits its own
 * list, so the host must do that and refresh.
 */
package com.melratia.www.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.domain.qmdomain.BFV4WithoutDataModel;
import com.melratia.www.domain.qmdomain.TaskTag;
import com.melratia.www.util.ApplicationParams;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class TaskTagDeleteAdapter extends BaseAdapter {
    private List<TaskTag> data;
    private Context context;
    private TaskTagDeleteAdapter.OnTaskTagDeleteLinstener mListener;
    private ProgressDialog progressDialog;
    public TaskTagDeleteAdapter(Context context, List<TaskTag> data) {
        this.context = context;
        this.data = data;
        // One dialog serves every row, so if two deletes overlap, the first reply to arrive
        // dismisses it for both.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("请稍后");
        try {
            // The host Context must implement the listener; any other Context makes the
            // constructor throw.
            mListener = (TaskTagDeleteAdapter.OnTaskTagDeleteLinstener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public TaskTag getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers should go by position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder viewholder ;
        // A fresh row is inflated and its views cached in a holder; a recycled row reuses the
        // cached views.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task_tag_delete_list,parent,false);
            viewholder = new Viewholder();
            viewholder.textView = (TextView) convertView.findViewById(R.id.delete);
            viewholder.tag_name = (TextView) convertView.findViewById(R.id.tag_name);
            convertView.setTag(viewholder);
        }else {
            viewholder = (Viewholder) convertView.getTag();
        }
        // The click listener is set again on each bind so a recycled row deletes the tag at its
        // current position.
        viewholder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                Ion.with(context).load(ApplicationParams.api_url_detele_task_tag).setBodyParameter("id",String.valueOf(data.get(position).getId())).as(new TypeToken<BFV4WithoutDataModel>(){}).setCallback(new FutureCallback<BFV4WithoutDataModel>() {
                    @Override
                    public void onCompleted(Exception e, BFV4WithoutDataModel result) {
                        // Dismissed first so the dialog closes on success, server error and
                        // network failure alike.
                        progressDialog.dismiss();
                        if (e == null){
                            // Status 1 counts as success; any other status shows the server's
                            // message.
                            if (1 == result.getStatus()){
                                onButtonPressed(position);
                            }else {
                                Toast.makeText(context,result.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(context,"网络请求失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });
        viewholder.tag_name.setText(data.get(position).getName());
        return convertView;
    }

    /**
     * Forwards the row position to the host's callback.
     */
    public void onButtonPressed(int pos) {
        if (mListener != null) {
            mListener.OnTaskTagDelete(pos);
        }
    }

    public interface OnTaskTagDeleteLinstener {
        void OnTaskTagDelete(int position);
    }

    private final class Viewholder{
        private TextView textView;
        private TextView tag_name;
    }
}
