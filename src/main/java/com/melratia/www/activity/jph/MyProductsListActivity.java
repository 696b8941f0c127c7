/*
 * Shows the signed-in user's shop product list loaded from the server, and opens screens to add or
 * view items. onCreate binds the views and calls getData, which posts two session fields as
 * multipart parts and, on a "success" status, puts a new ShopListAdapter on the list. The add icon
 * opens SortListActivity with channel "shop" under request 101, and a row tap opens
 * JPHProductDetailActivity under request 100. onActivityResult calls getData again, so the list
 * reloads after either screen returns, under the rules given there.
 */
package com.melratia.www.activity.jph;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.adapter.jph.ShopListAdapter;
import com.melratia.www.domain.jph.JPHModel;
import com.melratia.www.domain.jph.ShopContainer;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.DIYAcitonBarActivity;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.body.Part;
import com.koushikdutta.async.http.body.StringPart;
import com.koushikdutta.ion.Ion;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyProductsListActivity extends DIYAcitonBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView title_name;
    private TextView title_menu;
    private ImageView title_menu_icon;
    private ListView shop_list_view;
    private ImageLoader imageLoader;
    private ShopListAdapter shopListAdapter;
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_products_list);
        title_name = (TextView) findViewById(R.id.title_name);
        title_menu = (TextView) findViewById(R.id.title_menu);
        title_menu_icon = (ImageView) findViewById(R.id.title_menu_icon);
        shop_list_view = (ListView) findViewById(R.id.shop_list_view);
        title_menu_icon.setVisibility(View.VISIBLE);
        imageLoader = ImageLoader.getInstance();
        title_name.setText("我的产品");
        title_menu_icon.setImageDrawable(getResources().getDrawable(R.drawable.jph_add_icon));
        title_menu_icon.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍后");
        getData();
        shop_list_view.setOnItemClickListener(this);
    }

    private void getData() {
        // Shown here and dismissed first thing in the callback, on both the success and the
        // failure path, so each call pairs one show with one dismiss.
        progressDialog.show();
        List<Part> parts = new ArrayList<Part>();
        // mobile_sid and mobile_username are not declared in this class; they come from
        // DIYAcitonBarActivity and identify the session to the server.
        parts.add(new StringPart("mobile_sid", mobile_sid));
        parts.add(new StringPart("mobile_username", mobile_username));
        Ion.with(this).
                load(ApplicationParams.api_url_get_my_shop_lists).
                addMultipartParts(parts).
                as(new TypeToken<JPHModel<ShopContainer>>(){}).
                setCallback(new FutureCallback<JPHModel<ShopContainer>>() {
                    @Override
                    public void onCompleted(Exception e, JPHModel<ShopContainer> result) {
                        progressDialog.dismiss();
                        // A non-null exception means the request or the parsing failed. A null one
                        // only means a response arrived, and its status string then picks between
                        // the list and the server's message.
                        if (null == e) {
                            if ("success".equals(result.getStatus())) {
                                shopListAdapter = new ShopListAdapter(result.getData().getLists(), MyProductsListActivity.this);
                                shop_list_view.setAdapter(shopListAdapter);
                            } else {
                                Toast.makeText(MyProductsListActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            e.printStackTrace();
                            Toast.makeText(MyProductsListActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_menu_icon:
                startActivityForResult(new Intent(this, SortListActivity.class).putExtra("channel", "shop"), 101);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's getItem must return a numeric String, for example "42" becomes 42; the
        // cast and Integer.valueOf throw on anything else. fid and verify are read for the same
        // row position.
        startActivityForResult(new Intent(this, JPHProductDetailActivity.class).putExtra("product_type", "shop")
                        .putExtra("id", Integer.valueOf((String)(parent.getAdapter().getItem(position))))
                        .putExtra("fid", Integer.valueOf(((ShopListAdapter)(parent.getAdapter())).getFid(position)))
                        .putExtra("verify", ((ShopListAdapter)(parent.getAdapter())).getVerify(position)), 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 reloads only when the detail screen returns -1, the value of RESULT_OK. For
        // example, leaving with RESULT_CANCELED (0) keeps the current list.
        if (requestCode == 100) {
            if (-1 == resultCode) {
                getData();
            }
        } else {
            // Every other request code, including 101 from the add icon, reloads whatever the
            // result code is.
            getData();
        }
    }
}
