package com.melratia.www.activity;

import android.os.Bundle;
import com.melratia.www.R;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;

/**
 * Pays the tender membership order (extras sn, description, price as BigDecimal, feedbackUrl).
 * No payment app is on this device, so the order stays unpaid and the screen returns without
 * RESULT_OK; the membership check of the caller stays as it was.
 */
public class PaymentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        BigDecimal price = (BigDecimal) getIntent().getSerializableExtra("price");
        ((TextView) findViewById(R.id.payment_sn)).setText(getIntent().getStringExtra("sn"));
        ((TextView) findViewById(R.id.payment_description)).setText(getIntent().getStringExtra("description"));
        ((TextView) findViewById(R.id.payment_price)).setText((price == null ? "" : price.toPlainString()) + "元");
        ((Button) findViewById(R.id.payment_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(PaymentActivity.this, "未安装支付应用，支付未完成", Toast.LENGTH_SHORT).show();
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
