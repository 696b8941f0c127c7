/*
 * Lists the user's orders of one kind at a time, "shop" or "yuding", chosen by a radio group.
 * onCreate and each tab change post that kind as "operation" to the orders API, and each reply
 * replaces both the list and the adapter. The row click builds the detail intent from orders and
 * shownFrom, which are set together when a reply arrives, so the detail gets the kind of the list
 * on screen rather than the tab just tapped.
 */
package com.melratia.www.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.melratia.www.R;
import com.melratia.www.adapter.MyOrderListAdapter;
import com.melratia.www.domain.MyOrderList;
import com.melratia.www.domain.response.ParseMyOrderList;
import com.melratia.www.util.ApplicationParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * My orders, shop orders and pre-orders in two tabs; a row opens the order's detail.
 */
public class MyOrderV4Activity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private List<MyOrderList> orders = new ArrayList<MyOrderList>();
    /**
     * Kind to request next; changed on each tab switch before the request goes out.
     */
    private String from = "shop";
    /**
     * Kind of the list the adapter currently holds; it lags behind from until the reply arrives.
     */
    private String shownFrom = "shop";
    private WTHttpUtils wtHttpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_v4);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        ((RadioGroup) findViewById(R.id.order_type)).setOnCheckedChangeListener(this);
        wtHttpUtils = new WTHttpUtils(this);
        getOrders();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the yuding button maps to "shop".
        from = checkedId == R.id.order_type_yuding ? "yuding" : "shop";
        getOrders();
    }

    private void getOrders() {
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        map.put("operation", from);
        // Captured so that the callback records the kind this request asked for, even if from
        // changes before the reply.
        final String requestFrom = from;
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_my_orders, 1, map, ParseMyOrderList.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String s) {
            }

            @Override
            public void fail(String s) {
                Toast.makeText(MyOrderV4Activity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void json(Map<String, Object> stringObjectMap) {
            }

            @Override
            public void json(Object o) {
                orders = ((ParseMyOrderList) o).getTips();
                // A reply without a list becomes an empty list, so the adapter and onItemClick
                // never get null.
                if (orders == null) {
                    orders = new ArrayList<MyOrderList>();
                }
                shownFrom = requestFrom;
                // A new adapter is built on every reply instead of updating the old one.
                listView.setAdapter(new MyOrderListAdapter(MyOrderV4Activity.this, orders));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MyOrderDetailActivity.class);
        // position indexes orders, the same list the current adapter was built from.
        intent.putExtra("orderid", orders.get(position).getOrderid());
        intent.putExtra("from", shownFrom);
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
