/*
 * Shows a list of category names fetched from a server, for either the shopping channel or the
 * shop channel. onCreate binds the views and prepares a progress dialog. setIntentData then picks
 * the title and request URL from the "channel" extra, and only after that does getData send the
 * request, so the order of these two calls matters. The fetched list and the channel value are
 * handed together to the list adapter.
 */
package com.melratia.www.activity.jph;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.adapter.jph.StoreSortsListAdapter;
import com.melratia.www.domain.SortName;
import com.melratia.www.domain.jph.JPHModel;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.DIYAcitonBarActivity;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class StoreSortsActivity extends DIYAcitonBarActivity{

    private TextView title_name, title_menu;   // 总标题,菜单
    private ListView listView;  // 列表
    private ProgressDialog progressDialog;
    private StoreSortsListAdapter storeSortsListAdapter;

    /**
     * Defaults to "shopping" when the launching intent carries no "channel" extra, and is also
     * passed on to the adapter.
     */
    private String channel = "shopping";
    /**
     * Starts at the shopping URL, so an unrecognised channel still requests the shopping
     * categories.
     */
    private String url_jph_allSorts = ApplicationParams.api_url_jph_shopping_allSorts;   // 获取所有分类请求的地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_sorts);

        title_name = (TextView) findViewById(R.id.title_name);
        title_menu = (TextView) findViewById(R.id.title_menu);
        listView = (ListView) findViewById(R.id.listView);

        // 进度框
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("获取列表信息");
        // Must run after title_name is bound, since it sets the title text, and before getData,
        // which reads the URL chosen here.
        setIntentData();    // 处理传递过来的数据
        // 获取数据
        getData();
    }

    /**
     * 处理传递过来的数据
     */
    private void setIntentData()
    {
        // The extra is copied only when present, so channel is never null and the string switch
        // below cannot fail on it.
        if(this.getIntent().getStringExtra("channel")!=null)
        {
            this.channel = this.getIntent().getStringExtra("channel");
        }

        // Values other than "shopping" or "shop" match no case: the title keeps its layout text
        // and the URL keeps its default.
        switch (this.channel)
        {
            case "shopping":
                title_name.setText("商城分类");
                this.url_jph_allSorts = ApplicationParams.api_url_jph_shopping_allSorts;
                break;
            case "shop":
                title_name.setText("产品分类");
                this.url_jph_allSorts = ApplicationParams.api_url_jph_shop_allSorts;
                break;
        }
    }


    /**
     * 获取数据
     */
    private void getData()
    {

        // Shown before the request and dismissed first thing in the callback, on both success and
        // error.
        progressDialog.show();
        // Ion fetches the URL and Gson parses the body into a JPHModel wrapping a list of
        // SortName; the anonymous TypeToken keeps the generic type for parsing.
        Ion.with(this).load(this.url_jph_allSorts)
                .as(new TypeToken<JPHModel<List<SortName>>>() {})
                .setCallback(new FutureCallback<JPHModel<List<SortName>>>() {
                    @Override
                    public void onCompleted(Exception e, JPHModel<List<SortName>> listJPHModel) {
                        progressDialog.dismiss();
                        if(e == null)
                        {
                            // A reply that parsed but whose status is not "success" shows that
                            // status text as a toast instead of a list.
                            if("success".equals(listJPHModel.getStatus()))
                            {
                                // A new adapter is built on every successful load and carries
                                // channel, so the rows know which channel they belong to.
                                storeSortsListAdapter = new StoreSortsListAdapter(StoreSortsActivity.this, listJPHModel.getData(), channel);
                                listView.setAdapter(storeSortsListAdapter);
                            }else
                            {
                                Toast.makeText(StoreSortsActivity.this, listJPHModel.getStatus(), Toast.LENGTH_SHORT).show();
                            }
                        }else
                        {
                            // A non-null e covers both request failures and parse failures.
                            e.printStackTrace();
                            Toast.makeText(StoreSortsActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
