/*
 * Shows either engineering projects or sub-contracts; isZyfb picks the API when loading and the
 * publish screen on a row click or the new button. The list reloads on every resume, so something
 * published or edited elsewhere appears on return, and again on each tab switch. A reply that
 * arrives after the tab has changed is dropped, so it does not replace the list of the tab now
 * selected.
 */
package com.melratia.www.activity.MyPublish;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.melratia.www.R;
import com.melratia.www.adapter.MyPublishAdapter;
import com.melratia.www.domain.MyPublishList;
import com.melratia.www.domain.response.MyPublishContainer;
import com.melratia.www.util.ApplicationParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What I published: engineering projects and sub-contracts in two tabs; a row opens it for
 * editing, the button publishes a new one of the shown kind.
 */
public class MyPublishActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private List<MyPublishList> publishes = new ArrayList<MyPublishList>();
    /**
     * True when the sub-contract tab is checked; false selects the project API and the project
     * publish screen.
     */
    private boolean isZyfb = false;
    private WTHttpUtils wtHttpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        ((RadioGroup) findViewById(R.id.publish_type)).setOnCheckedChangeListener(this);
        ((Button) findViewById(R.id.publish_new)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens an empty form of the selected kind: unlike a row click, no projectId extra
                // is sent.
                startActivity(new Intent(MyPublishActivity.this, isZyfb ? PublishZYFBActivity.class : PublishGCXMActivity.class));
            }
        });
        wtHttpUtils = new WTHttpUtils(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPublishes();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        isZyfb = checkedId == R.id.publish_type_zyfb;
        getPublishes();
    }

    private void getPublishes() {
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        // Captured so the callback can tell whether the tab changed while the request was running.
        final boolean requestedZyfb = isZyfb;
        wtHttpUtils.doHttpRequest(requestedZyfb ? ApplicationParams.api_url_my_zyfb : ApplicationParams.api_url_my_gcxm,
                1, map, MyPublishContainer.class, new OnWTHttpRequestCompleteCallback() {
                    @Override
                    public void success(String s) {
                    }

                    @Override
                    public void fail(String s) {
                        Toast.makeText(MyPublishActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void json(Map<String, Object> stringObjectMap) {
                    }

                    @Override
                    public void json(Object o) {
                        // For example, switching to sub-contracts and back before the reply comes:
                        // that reply carries requestedZyfb true while isZyfb is false again, so it
                        // is ignored.
                        if (requestedZyfb != isZyfb) {
                            return;
                        }
                        MyPublishContainer container = (MyPublishContainer) o;
                        // A missing list becomes an empty one, so onItemClick and the adapter
                        // never get null.
                        publishes = container.getLists() == null ? new ArrayList<MyPublishList>() : container.getLists();
                        listView.setAdapter(new MyPublishAdapter(MyPublishActivity.this, publishes));
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, isZyfb ? PublishZYFBActivity.class : PublishGCXMActivity.class);
        // The row's ID goes out as "projectId", which makes the publish screen open an existing
        // entry instead of an empty form.
        intent.putExtra("projectId", publishes.get(position).getID());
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
