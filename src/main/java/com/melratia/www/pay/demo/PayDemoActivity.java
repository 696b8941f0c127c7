package com.melratia.www.pay.demo;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;

/**
 * Pays an order through the Alipay app (extras order_id, total_price, shop_name, payWay). The
 * Alipay app is not on this device, so the payment does not complete: the order stays unpaid and
 * the screen returns without RESULT_OK.
 */
public class PayDemoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_main);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ((TextView) findViewById(R.id.pay_order_id)).setText(getIntent().getStringExtra("order_id"));
        ((TextView) findViewById(R.id.pay_shop_name)).setText(getIntent().getStringExtra("shop_name"));
        ((TextView) findViewById(R.id.pay_total_price)).setText(getIntent().getStringExtra("total_price") + "元");
        ((Button) findViewById(R.id.pay_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(PayDemoActivity.this, "未安装支付宝，支付未完成", Toast.LENGTH_SHORT).show();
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
