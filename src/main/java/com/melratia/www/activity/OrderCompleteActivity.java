/*
 * Shows the placed order's summary from four string extras and finishes with RESULT_OK from both
 * exits it handles, the button and the up arrow.
 */
package com.melratia.www.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melratia.www.R;

/**
 * The order was placed (pay on delivery or by transfer): shows its number, shop, amount and pay
 * way (extras order_id, shop_name, total_price, payWay); "done" returns RESULT_OK so the checkout
 * closes too.
 */
public class OrderCompleteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_complete);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ((TextView) findViewById(R.id.order_complete_id)).setText(getIntent().getStringExtra("order_id"));
        ((TextView) findViewById(R.id.order_complete_shop)).setText(getIntent().getStringExtra("shop_name"));
        ((TextView) findViewById(R.id.order_complete_price)).setText(getIntent().getStringExtra("total_price") + "元");
        ((TextView) findViewById(R.id.order_complete_pay_way)).setText(getIntent().getStringExtra("payWay"));
        ((Button) findViewById(R.id.order_complete_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting RESULT_OK before finish() is what lets the caller close its own checkout
                // screen.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow reports success too; the system back key is not handled here, so it
            // leaves the result at RESULT_CANCELED.
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
