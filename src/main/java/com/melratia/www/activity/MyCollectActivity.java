/*
 * Shows the user's collected items in one list, split across five tabs in a radio group: product,
 * shop, yuding, supply and company. Two fields carry the selected tab between calls: operation
 * holds the name sent to the server, and typeToken holds the Gson type the reply is parsed into.
 * onCreate loads the product tab directly, and each tab change in onCheckedChanged updates both
 * fields and then calls GetCollect. GetCollect's callback picks the adapter and the detail screen
 * from the runtime class of the parsed reply. It also switches between the list and an empty-state
 * layout.
 */
package com.melratia.www.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.melratia.www.R;
import com.melratia.www.adapter.MyCompanyCollectAdapter;
import com.melratia.www.adapter.MyProductCollectAdapter;
import com.melratia.www.adapter.MyShopCollectAdapter;
import com.melratia.www.adapter.MySupplyCollectAdapter;
import com.melratia.www.adapter.MyYudingCollectAdapter;
import com.melratia.www.domain.response.ParseMyCompanyCollect;
import com.melratia.www.domain.response.ParseMyProductCollect;
import com.melratia.www.domain.response.ParseMyShopCollect;
import com.melratia.www.domain.response.ParseMySupplyCollect;
import com.melratia.www.domain.response.ParseMyYudingCollect;
import com.melratia.www.util.ApplicationParams;
import com.google.gson.reflect.TypeToken;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;

import java.lang.reflect.Type;
import java.util.Map;

public class MyCollectActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup top_bar;
    private ListView listview;
    private LinearLayout no_collect;
    /**
     * Operation name of the selected tab. It stays null until the first tab change, because
     * onCreate passes product straight to GetCollect.
     */
    private String operation;
    private WTHttpUtils wtHttpUtils;
    /**
     * Gson type used to parse the reply for the selected tab. GetCollect reads it when it sends
     * the request and again inside its callbacks when a reply arrives, so it must be set before
     * GetCollect is called.
     */
    Type typeToken = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        // Enables the up button that onOptionsItemSelected handles by closing the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        top_bar = (RadioGroup) findViewById(R.id.bottombar_container);
        top_bar.setOnCheckedChangeListener(this);

        listview = (ListView) findViewById(R.id.listview);
        no_collect = (LinearLayout) findViewById(R.id.no_collect);
        wtHttpUtils = new WTHttpUtils(this);
        // Turned off so that tab switches load without showing the helper's progress dialog.
        wtHttpUtils.setProgressDialogVisiable(false);
        // Matches the product tab loaded on the next line, so the first reply is parsed as a
        // product list and passes the type check in GetCollect.
        typeToken = new TypeToken<ParseMyProductCollect>() {
        }.getType();
        GetCollect("product");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case sets the operation name and the reply type as a pair. They must stay in step
        // because GetCollect sends one and parses with the other. An id that matches no case
        // leaves both unchanged and reloads with the values already set.
        switch (checkedId) {
            case R.id.my_collect_product:
                operation = "product";
                typeToken = new TypeToken<ParseMyProductCollect>() {
                }.getType();
                break;
            case R.id.my_collect_shop:
                operation = "shopping";
                typeToken = new TypeToken<ParseMyShopCollect>() {
                }.getType();
                break;
            case R.id.my_collect_yuding:
                operation = "yuding";
                typeToken = new TypeToken<ParseMyYudingCollect>() {
                }.getType();
                break;
            case R.id.my_collect_supply:
                operation = "supply_demand";
                typeToken = new TypeToken<ParseMySupplyCollect>() {
                }.getType();
                break;
            case R.id.my_collect_company:
                operation = "company";
                typeToken = new TypeToken<ParseMyCompanyCollect>() {
                }.getType();
                break;
        }
        GetCollect(operation);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button closes this screen. The event still goes on to the default
        // handler afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every tab switch sends a new request with no way to cancel the earlier one. A response is
     * only shown if its type still matches the currently selected tab.
     */
    private void GetCollect(String operation) {
        // Adds the tab's operation name to the base request parameters.
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        map.put("operation", operation);
        // Snapshot of the type this request was sent with, captured as a final local so the
        // callbacks can compare it with the field's value when the reply arrives. For example,
        // tapping shop and then company quickly leaves the shop reply's type unequal to the
        // company type, so that reply is dropped.
        final Type requestType = typeToken;
        wtHttpUtils.doHttpRequest(
                ApplicationParams.api_url_my_collect,
                1,
                map,
                typeToken,
                new OnWTHttpRequestCompleteCallback() {
                    @Override
                    public void success(String json) {

                    }

                    @Override
                    public void fail(String msg) {
                        // A failed request for the current tab shows the empty-state layout in
                        // place of the list, the same as an empty result.
                        if (!requestType.equals(typeToken)) return;
                        no_collect.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    }

                    @Override
                    public void json(Map<String, Object> dto) {

                    }

                    @Override
                    public void json(Object dto) {
                        if (!requestType.equals(typeToken)) return;
                        // The runtime class of the reply decides the branch. Each branch shows the
                        // empty layout when its tips list is empty. Otherwise it installs a new
                        // adapter and a new click listener on the list.
                        if (dto instanceof ParseMyProductCollect) {
                            final ParseMyProductCollect parseMyProductCollect = (ParseMyProductCollect) dto;
                            if (parseMyProductCollect.getTips().isEmpty()) {
                                no_collect.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.GONE);
                            } else {
                                no_collect.setVisibility(View.GONE);
                                listview.setVisibility(View.VISIBLE);
                                // A new adapter replaces the one from the previous tab or reload
                                // rather than updating it.
                                MyProductCollectAdapter adapter = new MyProductCollectAdapter(MyCollectActivity.this, parseMyProductCollect.getTips());
                                listview.setAdapter(adapter);
                                // The listener closes over this reply object, so clicks read ids
                                // from the list that was just shown. The next reply replaces both
                                // the listener and the adapter.
                                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(MyCollectActivity.this, ProductDetailActivity.class);
                                        // product_type carries the same name that was sent as
                                        // operation for this tab, so ProductDetailActivity
                                        // receives product, shopping or yuding from the three
                                        // branches that open it.
                                        intent.putExtra("product_type", "product");
                                        // fid and id arrive as strings and are parsed to int for
                                        // the detail screen. Integer.parseInt throws
                                        // NumberFormatException if either is not a decimal
                                        // integer, for example 12a.
                                        intent.putExtra("fid", Integer.parseInt(parseMyProductCollect.getTips().get(position).getFid()));
                                        intent.putExtra("id", Integer.parseInt(parseMyProductCollect.getTips().get(position).getId()));
                                        startActivity(intent);
                                    }
                                });
                            }
                        } else if (dto instanceof ParseMyShopCollect) {
                            final ParseMyShopCollect parseMyShopCollect = (ParseMyShopCollect) dto;
                            if (parseMyShopCollect.getTips().isEmpty()) {
                                no_collect.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.GONE);
                            } else {
                                no_collect.setVisibility(View.GONE);
                                listview.setVisibility(View.VISIBLE);
                                MyShopCollectAdapter adapter = new MyShopCollectAdapter(MyCollectActivity.this, parseMyShopCollect.getTips());
                                listview.setAdapter(adapter);
                                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(MyCollectActivity.this, ProductDetailActivity.class);
                                        // Same pattern as the product branch, with shopping as the
                                        // product type.
                                        intent.putExtra("product_type", "shopping");
                                        intent.putExtra("fid", Integer.parseInt(parseMyShopCollect.getTips().get(position).getFid()));
                                        intent.putExtra("id", Integer.parseInt(parseMyShopCollect.getTips().get(position).getId()));
                                        startActivity(intent);
                                    }
                                });
                            }
                        } else if (dto instanceof ParseMyYudingCollect) {
                            final ParseMyYudingCollect parseMyYudingCollect = (ParseMyYudingCollect) dto;
                            if (parseMyYudingCollect.getTips().isEmpty()) {
                                no_collect.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.GONE);
                            } else {
                                no_collect.setVisibility(View.GONE);
                                listview.setVisibility(View.VISIBLE);
                                MyYudingCollectAdapter adapter = new MyYudingCollectAdapter(MyCollectActivity.this, parseMyYudingCollect.getTips());
                                listview.setAdapter(adapter);
                                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(MyCollectActivity.this, ProductDetailActivity.class);
                                        // Same pattern as the product branch, with yuding as the
                                        // product type.
                                        intent.putExtra("product_type", "yuding");
                                        intent.putExtra("fid", Integer.parseInt(parseMyYudingCollect.getTips().get(position).getFid()));
                                        intent.putExtra("id", Integer.parseInt(parseMyYudingCollect.getTips().get(position).getId()));
                                        startActivity(intent);
                                    }
                                });
                            }
                        } else if (dto instanceof ParseMyCompanyCollect) {
                            final ParseMyCompanyCollect parseMyCompanyCollect = (ParseMyCompanyCollect) dto;
                            if (parseMyCompanyCollect.getTips().isEmpty()) {
                                no_collect.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.GONE);
                            } else {
                                no_collect.setVisibility(View.GONE);
                                listview.setVisibility(View.VISIBLE);
                                MyCompanyCollectAdapter adapter = new MyCompanyCollectAdapter(MyCollectActivity.this, parseMyCompanyCollect.getTips());
                                listview.setAdapter(adapter);
                                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Company entries open CompanyActivity keyed by uid, with
                                        // type fixed to company. The uid is read through the
                                        // adapter attached to the clicked list rather than from
                                        // the captured reply.
                                        Intent intent = new Intent(MyCollectActivity.this, CompanyActivity.class);
                                        intent.putExtra("uid", ((MyCompanyCollectAdapter) parent.getAdapter()).getItem(position).getUid());
                                        intent.putExtra("type", "company");
                                        startActivity(intent);
                                    }
                                });
                            }

                        } else if (dto instanceof ParseMySupplyCollect) {
                            final ParseMySupplyCollect parseMySupplyCollect = (ParseMySupplyCollect) dto;
                            if (parseMySupplyCollect.getTips().isEmpty()) {
                                no_collect.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.GONE);
                            } else {
                                no_collect.setVisibility(View.GONE);
                                listview.setVisibility(View.VISIBLE);
                                MySupplyCollectAdapter adapter = new MySupplyCollectAdapter(MyCollectActivity.this, parseMySupplyCollect.getTips());
                                listview.setAdapter(adapter);
                                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Supply entries open SupplyDetailActivity and pass fid
                                        // and id as the adapter item returns them, without the int
                                        // parsing used in the product, shop and yuding branches.
                                        Intent intent = new Intent(MyCollectActivity.this, SupplyDetailActivity.class);
                                        intent.putExtra("fid", ((MySupplyCollectAdapter) parent.getAdapter()).getItem(position).getFid());
                                        intent.putExtra("id", ((MySupplyCollectAdapter) parent.getAdapter()).getItem(position).getId());
                                        startActivity(intent);
                                    }
                                });
                            }

                        }
                    }
                }
        );
    }
}
