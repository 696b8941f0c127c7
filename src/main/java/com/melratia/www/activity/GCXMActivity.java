package com.melratia.www.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.melratia.www.R;
import com.melratia.www.domain.BFNewModel;
import com.melratia.www.domain.GcxmData;
import com.melratia.www.domain.response.IsBuy;
import com.melratia.www.util.ApplicationParams;

import java.util.List;

/**
 * Engineering projects (extra "Tag" = gcxm), sub-contracts (zyfb) or cost-control files (cbkz) of
 * the chosen city. A project or sub-contract opens after the server tells whether it was bought
 * (its page offers the purchase when not); a cost-control row opens its file. Signing in comes
 * first.
 */
public class GCXMActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private String tag;
    private ListView listView;
    private List<GcxmData> gcxmDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gcxm);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        tag = getIntent().getStringExtra("Tag");
        String url;
        if ("zyfb".equals(tag)) {
            setTitle("专业分包");
            url = ApplicationParams.api_url_fbxm_card;
        } else if ("cbkz".equals(tag)) {
            setTitle("成本控制");
            url = ApplicationParams.api_url_cbkz_card;
        } else {
            setTitle("工程项目");
            url = ApplicationParams.api_url_gcxm_card;
        }
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        String city = ApplicationParams.selectedCity == null ? "全国" : ApplicationParams.selectedCity.getName();
        Ion.with(this).load(url).setBodyParameter("city", city).as(new TypeToken<BFNewModel<List<GcxmData>>>() {
        }).setCallback(new FutureCallback<BFNewModel<List<GcxmData>>>() {
            @Override
            public void onCompleted(Exception e, BFNewModel<List<GcxmData>> result) {
                if (e != null || result == null) {
                    Toast.makeText(GCXMActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                } else if ("success".equals(result.getStatus()) && result.getLists() != null) {
                    gcxmDatas = result.getLists();
                    listView.setAdapter(new ArrayAdapter<GcxmData>(GCXMActivity.this, android.R.layout.simple_list_item_2, android.R.id.text1, gcxmDatas) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            GcxmData data = getItem(position);
                            ((TextView) view.findViewById(android.R.id.text1)).setText(data.getTitle());
                            ((TextView) view.findViewById(android.R.id.text2)).setText(data.getCompanyname() + "  " + data.getUpdatetime());
                            return view;
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final GcxmData data = gcxmDatas.get(position);
        if (!ApplicationParams.isLogin) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            startActivityForResult(new Intent(this, LoginActivity.class), 103);
            return;
        }
        if ("cbkz".equals(tag)) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", "http://" + data.getFile());
            intent.putExtra("title", data.getTitle());
            startActivity(intent);
            return;
        }
        Ion.with(this).load("zyfb".equals(tag) ? ApplicationParams.api_url_fbxm_isbuy : ApplicationParams.api_url_gcxm_isbuy)
                .setMultipartParameter("mobile_sid", ApplicationParams.mobile_sid)
                .setMultipartParameter("mobile_username", ApplicationParams.user.getUsername())
                .setMultipartParameter("id", data.getId())
                .as(new TypeToken<IsBuy>() {
                }).setCallback(new FutureCallback<IsBuy>() {
            @Override
            public void onCompleted(Exception e, IsBuy result) {
                if (e != null || result == null) {
                    Toast.makeText(GCXMActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                } else if ("success".equals(result.getStatus())) {
                    Intent intent = new Intent(GCXMActivity.this, WebViewActivity.class);
                    intent.putExtra("url", result.getUrl());
                    intent.putExtra("title", data.getTitle());
                    intent.putExtra("tag", "gcxm");
                    intent.putExtra("price", data.getPrice());
                    if (!result.isExists() && !"0.00".equals(data.getPrice())) {
                        intent.putExtra("id", data.getId());
                    }
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
