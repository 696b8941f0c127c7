/*
 * Lists the signed-in user's shopping items from the server, with entry points to add a new item
 * or open one. getData sends the session fields as multipart parts, parses the reply into
 * JPHModel<ShoppingContainer> and, only on status "success", sets a new ShoppingListAdapter on the
 * list view. The add icon starts SortListActivity with channel "shopping" (request 101), and a row
 * tap starts JPHProductDetailActivity with product_type "shopping" (request 100). onActivityResult
 * decides from the request and result codes whether to call getData again.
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
import com.melratia.www.adapter.jph.ShoppingListAdapter;
import com.melratia.www.domain.jph.JPHModel;
import com.melratia.www.domain.jph.ShoppingContainer;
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

public class MyShoppingListActivity extends DIYAcitonBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    private TextView title_name;
    private TextView title_menu;
    private ImageView title_menu_icon;
    private ListView shopping_list_view;
    private ImageLoader imageLoader;
    /**
     * Rebuilt on each successful load rather than updated, so a reload drops whatever rows the old
     * adapter held.
     */
    private ShoppingListAdapter shoppingListAdapter;
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shopping_list);
        title_name = (TextView) findViewById(R.id.title_name);
        title_menu = (TextView) findViewById(R.id.title_menu);
        title_menu_icon = (ImageView) findViewById(R.id.title_menu_icon);
        shopping_list_view = (ListView) findViewById(R.id.shopping_list_view);
        title_name.setText("我的商品");
        imageLoader = ImageLoader.getInstance();
        title_menu_icon.setVisibility(View.VISIBLE);
        title_menu_icon.setImageDrawable(getResources().getDrawable(R.drawable.jph_add_icon));
        title_menu_icon.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍后");
        // The listener is set after the request starts, but rows exist only after the callback
        // sets an adapter, so no tap can come before it is in place.
        getData();
        shopping_list_view.setOnItemClickListener(this);
    }

    private void getData() {
        progressDialog.show();
        List<Part> parts = new ArrayList<Part>();
        parts.add(new StringPart("mobile_sid", mobile_sid));
        parts.add(new StringPart("mobile_username", mobile_username));
        Ion.with(this).
                load(ApplicationParams.api_url_get_my_shopping_lists).
                addMultipartParts(parts).
                as(new TypeToken<JPHModel<ShoppingContainer>>(){}).
                setCallback(new FutureCallback<JPHModel<ShoppingContainer>>() {
                    @Override
                    public void onCompleted(Exception e, JPHModel<ShoppingContainer> result) {
                        progressDialog.dismiss();
                        if (null == e) {
                            if ("success".equals(result.getStatus())) {
                                shoppingListAdapter = new ShoppingListAdapter(result.getData().getLists(), MyShoppingListActivity.this);
                                shopping_list_view.setAdapter(shoppingListAdapter);
                            } else {
                                // The request worked but the server refused it, so its own message
                                // is shown and the old list, if any, stays.
                                Toast.makeText(MyShoppingListActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            e.printStackTrace();
                            Toast.makeText(MyShoppingListActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_menu_icon:
                // Only request code 100 is checked separately in onActivityResult, so returning
                // from this screen reloads the list whatever its result.
                startActivityForResult(new Intent(this, SortListActivity.class).putExtra("channel", "shopping"), 101);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row id, fid and verify all come from the adapter at the tapped position; the item has to
        // be a String of digits, for example "7", or the conversion throws.
        startActivityForResult(new Intent(this, JPHProductDetailActivity.class).putExtra("product_type", "shopping")
                .putExtra("id", Integer.valueOf((String)(parent.getAdapter().getItem(position))))
                .putExtra("fid", Integer.valueOf(((ShoppingListAdapter)(parent.getAdapter())).getFid(position)))
                .putExtra("verify", ((ShoppingListAdapter)(parent.getAdapter())).getVerify(position)), 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            // -1 is RESULT_OK; a cancelled detail screen (0) does not trigger a reload.
            if (-1 == resultCode) {
                getData();
            }
        } else {
            getData();
        }
    }
}
