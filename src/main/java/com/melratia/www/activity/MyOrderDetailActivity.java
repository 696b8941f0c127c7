/*
 * Shows the detail screen for one order. onCreate reads the order id and the caller's "from"
 * extra, and uses that value to pick the shop or the yuding order-detail endpoint. getOrderDetail
 * then posts the id with the base params and fills six text views from the parsed
 * ParseMyOrderDetail reply. The views must be bound before the request is sent, because the reply
 * callback writes straight into them.
 */
package com.melratia.www.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.domain.response.ParseMyOrderDetail;
import com.melratia.www.util.ApplicationParams;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;

import java.util.Map;

public class MyOrderDetailActivity extends AppCompatActivity {

    private WTHttpUtils wtHttpUtils;
    private TextView orderId,orderName,orderPrice,orderPay,orderReceive,orderTime;
    /**
     * order_id is sent as the "orderid" param. from is read only in onCreate, where it chooses the
     * endpoint.
     */
    private String order_id,from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        wtHttpUtils = new WTHttpUtils(this);
        Intent intent = getIntent();
        order_id = intent.getStringExtra("orderid");
        from = intent.getStringExtra("from");
        
        orderId = (TextView) findViewById(R.id.order_id_detail);
        orderName = (TextView) findViewById(R.id.order_name_detail);
        orderPrice = (TextView) findViewById(R.id.order_price_detail);
        orderPay = (TextView) findViewById(R.id.order_pay_detail);
        orderReceive = (TextView) findViewById(R.id.order_receive_detail);
        orderTime = (TextView) findViewById(R.id.order_time_detail);
        // Only the exact value "shop" picks the shop endpoint. Any other value, such as "yuding",
        // goes to the yuding order-detail URL.
        if (from.equals("shop")) {
        	getOrderDetail(ApplicationParams.api_url_order_detail);
		}else {
			getOrderDetail(ApplicationParams.api_url_yuding_order_detail);
		}
    }
    
    /**
     * Adds the order id to the base request params. Only the parsed-object callback updates the
     * views; a failed request shows a short message, and the other callbacks do nothing.
     */
    private void getOrderDetail(String url){
    	Map<String, Object> map = ApplicationParams.getBaseRequestParams();
    	map.put("orderid", order_id);
    	wtHttpUtils.doHttpRequest(url, 1, map, ParseMyOrderDetail.class, new OnWTHttpRequestCompleteCallback() {
			
			@Override
			public void success(String content) {
			}
			
			@Override
			public void json(Map<String, Object> result) {
			}
			
			@Override
			public void json(Object result) {
				ParseMyOrderDetail parseMyOrderDetail = (ParseMyOrderDetail) result;
				orderId.setText(parseMyOrderDetail.getTips().getOrderid());
				orderName.setText(parseMyOrderDetail.getTips().getTitle());
				// An ifpay of "0" shows the unpaid label. Any other value, not only "1", shows as
				// paid.
				if (parseMyOrderDetail.getTips().getIfpay().equals("0")) {
					orderPay.setText("未付款");
				}else {
					orderPay.setText("已付款");
				}
				// The same rule applies to receive: "0" means waiting for the seller to ship, and
				// anything else shows as shipped.
				if (parseMyOrderDetail.getTips().getReceive().equals("0")) {
					orderReceive.setText("等待卖家发货");
				}else {
					orderReceive.setText("已发货");
				}
				orderTime.setText(parseMyOrderDetail.getTips().getPosttime());
				// The total is the server's string with a yuan sign in front, so "35.00" becomes
				// "￥35.00".
				orderPrice.setText("￥" + parseMyOrderDetail.getTips().getTotalmoney());
			}
			
			@Override
			public void fail(String content) {
				Toast.makeText(MyOrderDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
			}
		});
    	
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the screen, and the item still goes on to the superclass call.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
