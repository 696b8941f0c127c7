/*
 * Checks the user's Wz application status and, only when there is no application yet, lists
 * categories so that tapping one applies for it. onCreate calls isWz; a status of 0 reveals the
 * list and calls getData. An item click then passes the adapter's String item as fid to applyWz.
 * All three requests share one progress dialog and the base request parts from ApplicationParams.
 */
package com.melratia.www.activity.phone.web;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.adapter.phone.web.WzSortsAdapter;
import com.melratia.www.domain.jph.JPHModel;
import com.melratia.www.domain.jph.JPHModelNoData;
import com.melratia.www.domain.phone.web.IsWz;
import com.melratia.www.domain.phone.web.WzSorts;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.DIYAcitonBarActivity;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class WzSortsActivity extends DIYAcitonBarActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private TextView title_name, title_menu,text_view;
    private WzSortsAdapter simpleAdapter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wz_sorts);

        title_name = (TextView) findViewById(R.id.title_name);
        title_menu = (TextView) findViewById(R.id.title_menu);
        text_view=(TextView)findViewById(R.id.text_view);

        title_name.setText("申请微筑");

        listView = (ListView) findViewById(R.id.listView);
        progressDialog = new ProgressDialog(this);
        // All three requests reuse this dialog and its single message.
        progressDialog.setMessage("请稍后");

        listView.setOnItemClickListener(this);

        isWz();
    }

    /**
     * Asks the server for the application status; a non-success status closes the activity, while
     * a network error only shows a toast.
     */
    private void isWz() {
        progressDialog.show();
        Ion.with(this).load(ApplicationParams.api_url_ykb_is_wz).addMultipartParts(ApplicationParams.getBaseRequestParts()).as(new TypeToken<JPHModel<IsWz>>() {
        }).setCallback(new FutureCallback<JPHModel<IsWz>>() {
            @Override
            public void onCompleted(Exception e, JPHModel<IsWz> result) {
                progressDialog.dismiss();
                if (e == null) {
                    if ("success".equals(result.getStatus())) {

                        // -1 and 1 leave the list hidden and show a message in text_view; 0 swaps
                        // in the list and loads the categories; any other value changes nothing.
                        switch (result.getData().getIs_wz()){
                            case -1:
                                text_view.setText("您的申请正在审核，请耐心等待");
                                break;
                            case 0:
                                text_view.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                getData();
                                break;
                            case 1:
                                text_view.setText("您提交的审核已经通过，请在微筑中查看");
                                break;
                        }
                    } else {
                        Toast.makeText(WzSortsActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    e.printStackTrace();
                    Toast.makeText(WzSortsActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads the categories into a new WzSortsAdapter and retitles the screen; on failure the list
     * stays empty and only a toast is shown.
     */
    private void getData() {
        progressDialog.show();
        Ion.with(this).load(ApplicationParams.api_url_ykb_wz_sorts).addMultipartParts(ApplicationParams.getBaseRequestParts()).as(new TypeToken<JPHModel<List<WzSorts>>>() {
        }).setCallback(new FutureCallback<JPHModel<List<WzSorts>>>() {
            @Override
            public void onCompleted(Exception e, JPHModel<List<WzSorts>> result) {
                progressDialog.dismiss();
                if (e == null) {
                    if ("success".equals(result.getStatus())) {
                        title_name.setText("选择分类");
                        simpleAdapter = new WzSortsAdapter(WzSortsActivity.this, result.getData());
                        listView.setAdapter(simpleAdapter);
                    } else {
                        Toast.makeText(WzSortsActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    e.printStackTrace();
                    Toast.makeText(WzSortsActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item for a row is the String id sent as fid.
        applyWz(((WzSortsAdapter) parent.getAdapter()).getItem(position));
    }

    /**
     * Submits the application for one category; success finishes the activity, and a server error
     * keeps it open so another category can be tried.
     */
    private void applyWz(String fid) {
        progressDialog.show();
        Ion.with(this).load(ApplicationParams.api_url_ykb_apply_wz).addMultipartParts(ApplicationParams.getBaseRequestParts()).setMultipartParameter("fid", fid).as(new TypeToken<JPHModelNoData>() {
        }).setCallback(new FutureCallback<JPHModelNoData>() {
            @Override
            public void onCompleted(Exception e, JPHModelNoData result) {
                progressDialog.dismiss();
                if (e == null) {
                    if ("success".equals(result.getStatus())) {
                        Toast.makeText(WzSortsActivity.this, "已提交您的微筑申请", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(WzSortsActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    e.printStackTrace();
                    Toast.makeText(WzSortsActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
