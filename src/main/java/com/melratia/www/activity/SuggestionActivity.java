/*
 * Screen whose text box content is sent by the confirm action to up to three endpoints, chosen by
 * the extras it was started with. A company message goes out when company_id is non-empty. A shop
 * comment goes to the caller-supplied product_comment_url when fid is nonzero. A supply comment
 * goes out when supply_fid is non-empty. The checks are independent, so several requests can go
 * out from one tap, and each successful reply shows a toast and finishes the activity.
 */
package com.melratia.www.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.domain.response.ParseIsCollectResult;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.StringUtil;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;

import java.util.Map;

public class SuggestionActivity extends AppCompatActivity {
    private EditText editText;
    private WTHttpUtils wtHttpUtils;
    /**
     * String extras read as null when absent; StringUtil.isEmpty on company_id and supply_fid
     * decides which requests are sent.
     */
    private String company_id,supply_id,supply_fid,product_comment_url;
    /**
     * Int extras default to 0, so a missing fid means no shop comment is sent.
     */
    private int shop_id,shop_fid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestions);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        editText = (EditText) findViewById(R.id.editview);
        company_id = getIntent().getStringExtra("company_id");
        shop_fid = getIntent().getIntExtra("fid",0);
        shop_id = getIntent().getIntExtra("id",0);
        supply_fid = getIntent().getStringExtra("supply_fid");
        supply_id = getIntent().getStringExtra("supply_id");
        product_comment_url = getIntent().getStringExtra("product_comment_url");
        wtHttpUtils = new WTHttpUtils(this);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.leave_message, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_sure){

            // Three separate ifs, not else-if: with both company_id and fid set, both requests are
            // sent. With none set, the tap sends nothing and shows nothing.
            if(!StringUtil.isEmpty(company_id)) {
                LeaveMessage();
            }

            if (shop_fid != 0){
                CommentShop(shop_id,shop_fid);
            }

            if (!StringUtil.isEmpty(supply_fid)){
                CommentSupply(supply_id,supply_fid);
            }

            return true;
        }else if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A positive button with a null listener just dismisses the dialog.
     */
    private void showContentNullDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this  );
        builder.setTitle("留言为空");
        builder.setMessage("请输入留言内容");
        builder.setPositiveButton("确定",null);
        builder.show();
    }

    private void LeaveMessage(){
        Map<String,Object> map = ApplicationParams.getBaseRequestParams();
        // The text is sent as typed; emptiness is judged by the server, whose "content can not be
        // empty" reply opens the dialog below.
        map.put("content",editText.getText().toString());
        map.put("cuid",company_id);
        // No parse class is passed, so the reply arrives through the map form of json, not
        // json(Object).
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_leave_message, 1, map, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String s) {

            }

            @Override
            public void fail(String s) {

            }

            @Override
            public void json(Map<String, Object> stringObjectMap) {
                // The reply's status decides the outcome; any value other than the two checked
                // here does nothing.
                String s = stringObjectMap.get("status").toString();
                if (s.equals("Success")){
                    Toast.makeText(SuggestionActivity.this, "您的留言内容已成功发送", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (s.equals("content can not be empty")) {
                    showContentNullDialog();
                }

            }

            @Override
            public void json(Object o) {

            }
        });
    }

    /**
     * Posts id, fid and the text to the URL taken from the product_comment_url extra. The reply is
     * parsed as ParseIsCollectResult, and only the status "postcomment_successfully" shows a toast
     * and finishes.
     */
    private void CommentShop(int id,int fid){
        Map<String,Object> map = ApplicationParams.getBaseRequestParams();
        map.put("id",id);
        map.put("fid",fid);
        map.put("content",editText.getText().toString());
        wtHttpUtils.doHttpRequest(product_comment_url, 1, map, ParseIsCollectResult.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String s) {

            }

            @Override
            public void fail(String s) {

            }

            @Override
            public void json(Map<String, Object> stringObjectMap) {

            }

            @Override
            public void json(Object o) {
                ParseIsCollectResult parseIsCollectResult = (ParseIsCollectResult)o;
                if (parseIsCollectResult.getStatus().equals("postcomment_successfully")){
                    Toast.makeText(SuggestionActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    /**
     * Works like CommentShop but takes its ids as strings and always posts to the fixed supply
     * comment endpoint.
     */
    private void CommentSupply(String id,String fid){
        Map<String,Object> map = ApplicationParams.getBaseRequestParams();
        map.put("id",id);
        map.put("fid",fid);
        map.put("content",editText.getText().toString());
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_supply_comment, 1, map, ParseIsCollectResult.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String s) {

            }

            @Override
            public void fail(String s) {

            }

            @Override
            public void json(Map<String, Object> stringObjectMap) {

            }

            @Override
            public void json(Object o) {
                ParseIsCollectResult parseIsCollectResult = (ParseIsCollectResult)o;
                if (parseIsCollectResult.getStatus().equals("postcomment_successfully")){
                    Toast.makeText(SuggestionActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }
}
