/*
 * Shows a paged product list loaded over HTTP, and the "channel" intent extra picks its title,
 * endpoint and ad type codes. onCreate sets up the list for pull-up loading only, reads the
 * intent, then asks for page 1. Each pull-up asks for the next page through getData. The
 * isRefreshing flag allows only one page request at a time, and page moves forward only after a
 * successful response that has data. The first page with data creates the adapter and then starts
 * the two ad requests, whose callbacks write into that adapter.
 */
package com.melratia.www.activity.jph;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.adapter.jph.SimpleProductRefreshGridAdapter;
import com.melratia.www.domain.BFModel;
import com.melratia.www.domain.jph.JPHAD;
import com.melratia.www.domain.jph.JPHModel;
import com.melratia.www.domain.jph.SimpleProduct;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.DIYAcitonBarActivity;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;

/**
 * 精选商品
 */
public class ChoiceProductActivity extends DIYAcitonBarActivity implements PullToRefreshBase.OnRefreshListener2 {

    private TextView title_name;

    private TextView title_menu;

    private PullToRefreshListView pullToRefreshListView;

    private SimpleProductRefreshGridAdapter simpleProductRefreshGridAdapter;

    //参数
    private String channel = "shopping";
    /**
     * Default endpoint matches the default channel; setIntentData may replace it.
     */
    private String url_get_data = ApplicationParams.api_url_jph_shopping_boutique;
    /**
     * Page index starting at 1 and sent with each request. It is incremented only after a page
     * with data arrives, so a failed or empty response makes the next pull ask for the same page
     * again.
     */
    private int page = 1;

    private ProgressDialog progressDialog;
    /**
     * Blocks overlapping page requests: getData sets it and the request callback clears it.
     */
    private boolean isRefreshing = false;

    /**
     * Holds the first page's list, which is handed to the adapter; later pages go through addData
     * instead.
     */
    private List<SimpleProduct> simpleProducts;

    /**
     * Selects which ad type codes are requested: 8 and 9 when true, 10 and 11 when false.
     */
    private boolean isShopping = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_product);

        title_name = (TextView) findViewById(R.id.title_name);
        title_menu = (TextView) findViewById(R.id.title_menu);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
        // Only pulling from the end is enabled, so onPullUpToRefresh is the refresh callback in
        // use and onPullDownToRefresh stays empty.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多");
        endLabels.setReleaseLabel("松开加载");
        endLabels.setRefreshingLabel("正在加载");
        pullToRefreshListView.setOnRefreshListener(this);

        // Runs after title_name is found, because it sets the title, and before getData, because
        // it sets url_get_data and isShopping, which the request and its callback read.
        setIntentData();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍后");

        getData(true);

    }

    //接受intent数据
    private void setIntentData(){
        // With no extra, the channel stays "shopping". A channel matching neither case leaves the
        // title unset and keeps the shopping URL and ad types, but that channel value is still
        // passed to the adapter.
        if (getIntent().getStringExtra("channel") != null){
            channel = getIntent().getStringExtra("channel");
        }

        switch (channel){
            case "shopping" :
                title_name.setText("精选商品");
                url_get_data = ApplicationParams.api_url_jph_shopping_boutique;
                isShopping = true;
                break;
            case "shop" :
                title_name.setText("精选产品");
                url_get_data = ApplicationParams.api_url_jph_shop_special_offer;
                isShopping = false;
                break;

        }
    }

    /**
     * Requests the current page with a page size of 6. isReload only decides whether the progress
     * dialog shows: the first load passes true and pull-up passes false.
     */
    private void getData(Boolean isReload){
        if (isReload){
            progressDialog.show();
        }

        // If a request is already pending, this call is dropped and returns here.
        if (!isRefreshing) {
            isRefreshing = true;
        }else {
            return;
        }

        Ion.with(ChoiceProductActivity.this)
                .load(url_get_data)
                .addMultipartParts(ApplicationParams.getBaseRequestParts())
                .setMultipartParameter("page", String.valueOf(page))
                .setMultipartParameter("pagesize", "6")
                .as(new TypeToken<JPHModel<List<SimpleProduct>>>() {
                })
                .setCallback(new FutureCallback<JPHModel<List<SimpleProduct>>>() {
                    @Override
                    public void onCompleted(Exception e, JPHModel<List<SimpleProduct>> result) {
                        // Loading state is cleared before the outcome is checked, so the list
                        // stops its spinner and the next pull can start a request even after an
                        // error.
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                        isRefreshing = false;
                        pullToRefreshListView.onRefreshComplete();

                        if(e == null){
                            if("success".equals(result.getStatus())) {
                                // Null or empty data is taken as the end of the list, and page
                                // stays unchanged.
                                if (result.getData() == null || result.getData().size() == 0) {
                                    Toast.makeText(ChoiceProductActivity.this,"没有更多数据了",Toast.LENGTH_SHORT).show();
                                } else {
                                    // A null adapter marks the first page with data. This is the
                                    // only branch that fetches ads, so they load once per
                                    // activity.
                                    if (simpleProductRefreshGridAdapter == null) {
                                        simpleProducts = result.getData();
                                        simpleProductRefreshGridAdapter = new SimpleProductRefreshGridAdapter(ChoiceProductActivity.this, simpleProducts, channel);
                                        pullToRefreshListView.setAdapter(simpleProductRefreshGridAdapter);


                                        //图片广告
                                        if (isShopping) {
                                            getImageBannerData("8");
                                            getGridSortData("9");
                                        } else {
                                            getImageBannerData("10");
                                            getGridSortData("11");
                                        }
                                    } else {
                                        simpleProductRefreshGridAdapter.addData(result.getData());
                                    }

                                    // Example: after pages 1 and 2 arrive, page is 3 and the next
                                    // pull asks for page 3.
                                    page++;
                                }
                            }else{
                                Toast.makeText(ChoiceProductActivity.this,result.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        } else{
                            e.printStackTrace();
                            Toast.makeText(ChoiceProductActivity.this,"获取网络请求失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Fetches banner ads for the given type code and hands them to the adapter. A city id of 339
     * is sent as -1, and any other city id is sent as it is.
     */
    public void getImageBannerData(String type){
        Ion.with(ChoiceProductActivity.this)
                .load(ApplicationParams.api_url_jph_get_banner)
                .setMultipartParameter("type",type)
                .setMultipartParameter("cityId", String.valueOf(ApplicationParams.getCityId() == 339 ? -1 : ApplicationParams.getCityId()))
                .as(new TypeToken<BFModel<List<JPHAD>>>() {
                })
                .setCallback(new FutureCallback<BFModel<List<JPHAD>>>() {
                    @Override
                    public void onCompleted(Exception e, BFModel<List<JPHAD>> result) {
                        if (e == null) {
                            // Success means a status of 1 and a non-empty list; anything else
                            // shows the server's error message.
                            if (1 == result.getStatus()&& result.getData().size()>0) {
                                simpleProductRefreshGridAdapter.addImageBanner(result.getData());
                            } else {
                                Toast.makeText(ChoiceProductActivity.this, result.getErrMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            e.printStackTrace();
                            Toast.makeText(ChoiceProductActivity.this, "获取图片广告失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Same request and endpoint as getImageBannerData; only the type code passed and the adapter
     * method that receives the result differ.
     */
    public void getGridSortData(String type){
        Ion.with(ChoiceProductActivity.this)
                .load(ApplicationParams.api_url_jph_get_banner)
                .setMultipartParameter("type",type)
                .setMultipartParameter("cityId", String.valueOf(ApplicationParams.getCityId() == 339 ? -1 : ApplicationParams.getCityId()))
                .as(new TypeToken<BFModel<List<JPHAD>>>() {
                })
                .setCallback(new FutureCallback<BFModel<List<JPHAD>>>() {
                    @Override
                    public void onCompleted(Exception e, BFModel<List<JPHAD>> result) {
                        if (e == null) {
                            if (1 == result.getStatus()&& result.getData().size()>0) {
                                simpleProductRefreshGridAdapter.addGridSortData(result.getData());
                            } else {
                                Toast.makeText(ChoiceProductActivity.this, result.getErrMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            e.printStackTrace();
                            Toast.makeText(ChoiceProductActivity.this, "获取分类广告失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Current date and time in abbreviated form, shown as the list's last-updated label.
        String label = DateUtils.formatDateTime(
                this,
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        // While a page request is pending, the label is left as it is and no second request
        // starts.
        if (!isRefreshing) {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            getData(false);
        }
    }
}
