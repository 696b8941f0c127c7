/*
 * Confirmation screen shown after a listing upload succeeds, worded by channel. Its button opens
 * SortListActivity with the same channel and closes this screen, and each finish reports RESULT_OK
 * to a caller that started it for a result.
 */
package com.melratia.www.activity.jph;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.util.DIYAcitonBarActivity;

/**
 * 商品||产品发布完成
 */
public class AddShoppingSuccessedActivity extends DIYAcitonBarActivity implements View.OnClickListener {
    private TextView title_name;
    private TextView tv_add_more_shopping;
    private String channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shopping_successed);
        title_name = (TextView) findViewById(R.id.title_name);
        tv_add_more_shopping = (TextView) findViewById(R.id.tv_add_more_shopping);
        title_name.setText("发布成功");
        channel = getIntent().getStringExtra("channel");
        // Follows the same rule as the form: any channel other than "shopping" gets the product
        // wording.
        if ("shopping".equals(channel)) {
            tv_add_more_shopping.setText("继续发布商品");
        } else {
            tv_add_more_shopping.setText("继续发布产品");
        }
        tv_add_more_shopping.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_more_shopping:
                startActivity(new Intent(AddShoppingSuccessedActivity.this, SortListActivity.class).putExtra("channel", channel));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // The result is set inside finish itself, so both the button and any other close report
        // RESULT_OK.
        setResult(RESULT_OK);
        super.finish();
    }
}
