package com.melratia.www.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.melratia.www.R;
import com.melratia.www.adapter.ZTBNewsListAdapter;
import com.melratia.www.domain.News;
import com.melratia.www.domain.ZTBCity;
import com.melratia.www.domain.ZTBNewsSet;
import com.melratia.www.domain.response.ZTBRequestContainer;
import com.melratia.www.util.ApplicationParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The tenders of one sub-site (extras "cName" for the title, "uid" of the sub-site, "city" the
 * tender city it belongs to), all categories in one list; a row opens the tender page.
 */
public class ZTBSubsiteActicity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private List<News> newses = new ArrayList<News>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ztb_subsite);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getIntent().getStringExtra("cName"));
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);

        ZTBCity city = (ZTBCity) getIntent().getSerializableExtra("city");
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        map.put("isZtb", "yes");
        map.put("uid", getIntent().getStringExtra("uid"));
        if (city != null) {
            map.put("city_id", city.getFid());
        }
        new WTHttpUtils(this).doHttpRequest(ApplicationParams.api_url_ztb_main_news, 1, map, ZTBRequestContainer.class,
                new OnWTHttpRequestCompleteCallback() {
                    @Override
                    public void success(String s) {
                    }

                    @Override
                    public void fail(String s) {
                        Toast.makeText(ZTBSubsiteActicity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void json(Map<String, Object> stringObjectMap) {
                    }

                    @Override
                    public void json(Object o) {
                        ZTBRequestContainer container = (ZTBRequestContainer) o;
                        if (container.getData() != null) {
                            for (ZTBNewsSet ztbNewsSet : container.getData()) {
                                if (ztbNewsSet.getNewsSet() != null) {
                                    newses.addAll(ztbNewsSet.getNewsSet());
                                }
                            }
                        }
                        listView.setAdapter(new ZTBNewsListAdapter(ZTBSubsiteActicity.this, newses));
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", String.format(ApplicationParams.api_url_ztb_web_detail,
                newses.get(position).getFid(), newses.get(position).getId()));
        intent.putExtra("photo", newses.get(position).getPicurl());
        startActivity(intent);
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
