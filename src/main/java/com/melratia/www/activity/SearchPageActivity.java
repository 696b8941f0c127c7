/*
 * A search entry screen: the user picks a category in a spinner, types a keyword, and presses
 * Enter. Pressing Enter saves the keyword into a comma-separated history and opens GenericListView
 * with the channel and title for that category. On creation, initEditText reads the history from
 * the "history_record" preferences and fills up to five text rows, newest entry first. Tapping a
 * row copies its text into the input, and the clear-history view wipes the preferences file.
 */
package com.melratia.www.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;

public class SearchPageActivity extends AppCompatActivity implements View.OnClickListener {
    //ui控件
    private Spinner searchpageType;
    private TextView cancel;
    private TextView clearHistory;
    private EditText search_edittext;
    /**
     * The five history rows are made visible only when initEditText has an entry for them.
     */
    private TextView list_item1;
    private TextView list_item2;
    private TextView list_item3;
    private TextView list_item4;
    private TextView list_item5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_page);
        // The action bar is hidden; the cancel view is what closes the screen.
        getSupportActionBar().hide();
        init_widget();
    }

    /**
     * 初始化各个控件
     */
    private void init_widget() {
        searchpageType = (Spinner)findViewById(R.id.searchpage_type);
        cancel = (TextView)findViewById(R.id.cancel);
        clearHistory = (TextView)findViewById(R.id.clear_history);
        search_edittext = (EditText)findViewById(R.id.search_edittext);
        list_item1 = (TextView)findViewById(R.id.list_item1);
        list_item2 = (TextView) findViewById(R.id.list_item2);
        list_item3 = (TextView) findViewById(R.id.list_item3);
        list_item4 = (TextView)findViewById(R.id.list_item4);
        list_item5 = (TextView)findViewById(R.id.list_item5);
        //设置各控件点击事件监听
        list_item1.setOnClickListener(this);
        list_item2.setOnClickListener(this);
        list_item3.setOnClickListener(this);
        list_item4.setOnClickListener(this);
        list_item5.setOnClickListener(this);
        //初始化输入框，使其能显示搜索历史记录
        initEditText("history", search_edittext);
        cancel.setOnClickListener(this);
        clearHistory.setOnClickListener(this);
        //搜索按键的事件监听，当监听到用户按下回车时，开始搜索
        search_edittext.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //只处理按下的时候
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
                    //保存这次搜索历史记录，SharedPreferences不建议保存太多数据
                    saveHistory("history", search_edittext);
                    //启动按照相关条件查询
                    performSearch();
                }
                // Returning false lets the key event continue to the view's own handling.
                return false;
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                this.finish();
                break;
            case R.id.list_item1:
                search_edittext.setText(list_item1.getText().toString());
                break;
            case R.id.list_item2:
                search_edittext.setText(list_item2.getText().toString());
                break;
            case R.id.list_item3:
                search_edittext.setText(list_item3.getText().toString());
                break;
            case R.id.list_item4:
                search_edittext.setText(list_item4.getText().toString());
                break;
            case R.id.list_item5:
                search_edittext.setText(list_item5.getText().toString());
                break;
            case R.id.clear_history:
                // clear() empties the whole "history_record" file. The rows keep showing their old
                // text until the screen is recreated.
                SharedPreferences sp = getSharedPreferences("history_record", MODE_PRIVATE);
                SharedPreferences.Editor editor= sp.edit();
                editor.clear();
                // commit() writes synchronously before the toast appears.
                editor.commit();
                Toast.makeText(this, "历史记录清除成功！",Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * 从SharedPreferences中读取搜索历史并显示
     */
    private void initEditText(String field, EditText search_edittext) {
        SharedPreferences sp = getSharedPreferences("history_record", MODE_PRIVATE);
        // A missing or empty history leaves every row in its layout state.
        if (!sp.getString("history","").equals("")){//不为空的时候
            // Each entry is stored as "text,", and split drops the trailing empty piece, so "b,a,"
            // gives ["b","a"].
            String[] hisArrays = sp.getString("history", "").split(",");
            //建立列表
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(SearchPageActivity.this,
                    android.R.layout.simple_dropdown_item_1line, hisArrays);
            //取前五项
            if (hisArrays.length > 5) {
                String[] newArrays = new String[5];
                System.arraycopy(hisArrays, 0, newArrays, 0, 5);
            }
            //显示搜索历史
            switch (hisArrays.length){
                case 0:
                    break;
                case 1:
                    list_item1.setVisibility(View.VISIBLE);
                    list_item1.setText(hisArrays[0].toString());
                    break;
                case 2:
                    list_item1.setVisibility(View.VISIBLE);
                    list_item1.setText(hisArrays[0].toString());
                    list_item2.setVisibility(View.VISIBLE);
                    list_item2.setText(hisArrays[1].toString());
                    break;
                case 3:
                    list_item1.setVisibility(View.VISIBLE);
                    list_item1.setText(hisArrays[0].toString());
                    list_item2.setVisibility(View.VISIBLE);
                    list_item2.setText(hisArrays[1].toString());
                    list_item3.setVisibility(View.VISIBLE);
                    list_item3.setText(hisArrays[2].toString());
                    break;
                case 4:
                    list_item1.setVisibility(View.VISIBLE);
                    list_item1.setText(hisArrays[0].toString());
                    list_item2.setVisibility(View.VISIBLE);
                    list_item2.setText(hisArrays[1].toString());
                    list_item3.setVisibility(View.VISIBLE);
                    list_item3.setText(hisArrays[2].toString());
                    list_item4.setVisibility(View.VISIBLE);
                    list_item4.setText(hisArrays[3].toString());
                    break;
                default:
                    list_item1.setVisibility(View.VISIBLE);
                    list_item1.setText(hisArrays[0].toString());
                    list_item2.setVisibility(View.VISIBLE);
                    list_item2.setText(hisArrays[1].toString());
                    list_item3.setVisibility(View.VISIBLE);
                    list_item3.setText(hisArrays[2].toString());
                    list_item4.setVisibility(View.VISIBLE);
                    list_item4.setText(hisArrays[3].toString());
                    list_item5.setVisibility(View.VISIBLE);
                    list_item5.setText(hisArrays[4].toString());
                    break;
            }
        }
    }

    /**
     * 保存搜索历史记录到SharedPreferences中
     */
    private void saveHistory(String history_field, EditText search_edittext) {
        //获取文本框内容
        String text = search_edittext.getText().toString();
        SharedPreferences sp = getSharedPreferences("history_record", MODE_PRIVATE);
        //取出字段为key值的内容，如果没有为默认值""
        String longhistory = sp.getString(history_field, "");
        //如果长历史记录中没有这部分
        if (!text.isEmpty() && !("," + longhistory).contains("," + text + ",")) {
            StringBuilder sb = new StringBuilder(longhistory);
            // New keywords go to the front, which keeps the history newest-first for initEditText.
            sb.insert(0, text + ",");
            sp.edit().putString("history",sb.toString()).commit();
        }
    }

    /**
     * 根据条件触发搜索事件
     */
    private void performSearch() {
        String keyword = search_edittext.getText().toString();
        // Each position sends its own channel and result title. Positions 1 and 3 also pass
        // search_fid "-1", and any other position starts nothing.
        switch (searchpageType.getSelectedItemPosition()){
            case 0:
                Intent intent1 = new Intent(this, GenericListView.class);
                intent1.putExtra("channel", "search_news");
                intent1.putExtra("cName", "头条搜索结果");
                intent1.putExtra("keyword",keyword);
                startActivity(intent1);
                break;
            case 1:
                Intent intent2 = new Intent(this,GenericListView.class);
                intent2.putExtra("channel", "search_shop");
                intent2.putExtra("cName", "产品搜索结果");
                intent2.putExtra("keyword",keyword );
                intent2.putExtra("search_fid", "-1");
                startActivity(intent2);
                break;
            case 2:
                Intent intent3 = new Intent(this,GenericListView.class);
                intent3.putExtra("channel", "search_supply");
                intent3.putExtra("cName", "供求搜索结果");
                intent3.putExtra("keyword",keyword );
                startActivity(intent3);
                break;
            case 3:
                Intent intent4 = new Intent(this,GenericListView.class);
                intent4.putExtra("channel", "search_shopping");
                intent4.putExtra("cName", "商品搜索结果");
                intent4.putExtra("keyword",keyword );
                intent4.putExtra("search_fid", "-1");
                startActivity(intent4);
                break;
            case 4:
                Intent intent5 = new Intent(this,GenericListView.class);
                intent5.putExtra("channel", "search_company");
                intent5.putExtra("cName", "企业搜索结果");
                intent5.putExtra("keyword", keyword);
                startActivity(intent5);
                break;
            default:
                break;
        }
    }
}
