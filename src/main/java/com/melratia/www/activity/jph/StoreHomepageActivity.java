/*
 * Builds a store home screen for one of two channels, "shopping" or "shop", chosen by the
 * launching intent, around a ListView with a banner header and a load-more footer. initialize
 * picks the channel, creates that channel's adapter over one shared StoreShoppingHomeData, and
 * starts the main product request and the header banner request. When the main request succeeds,
 * its callback fires the channel's secondary requests, which each hand a list to the adapter, and
 * only then registers the activity as scroll listener. From then on, stopping a scroll with the
 * footer in view fetches further pages of 8 items, which are appended to the shared data until a
 * short page marks the end.
 */
package com.melratia.www.activity.jph;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.adapter.jph.JPHBannersPagerAdapter;
import com.melratia.www.adapter.jph.StoreShopHomeAdapter;
import com.melratia.www.adapter.jph.StoreShoppingHomeAdapter;
import com.melratia.www.domain.BFModel;
import com.melratia.www.domain.SortName;
import com.melratia.www.domain.jph.JPHAD;
import com.melratia.www.domain.jph.JPHModel;
import com.melratia.www.domain.jph.NormalProduct;
import com.melratia.www.domain.jph.SimpleProduct;
import com.melratia.www.domain.jph.StoreShoppingHomeData;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.DIYAcitonBarActivity;
import com.melratia.www.view.AutoScrollViewPager;
import com.melratia.www.view.CirclePageIndicator;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;

/**
 * Acts as its own click listener for the three header entries and its own scroll listener for
 * paging, so all request state lives in the fields below.
 */
public class StoreHomepageActivity extends DIYAcitonBarActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private TextView title_name, jxsp, sorts, search_bar;
    private TextView title_menu;
    private ImageView title_menu_icon;
    private ListView listView;
    private View headerView, footerView;
    private ProgressDialog progressDialog;
    /**
     * One data holder shared by whichever adapter is created; its second product group is replaced
     * or extended in place by the paging callbacks.
     */
    private StoreShoppingHomeData storeShoppingHomeData;
    /**
     * Only the adapter matching the channel is created, so the other one stays null for the life
     * of the screen and only that channel's callbacks may touch it.
     */
    private StoreShopHomeAdapter storeShopHomeAdapter;
    private StoreShoppingHomeAdapter storeShoppingHomeAdapter;
    private List<JPHAD> hotBrand;
    /**
     * Defaults to "shopping" when the intent carries no "channel" extra, and is passed on
     * unchanged to every activity launched from onClick.
     */
    private String channel = "shopping";
    /**
     * page is the next page number to request; it starts at 1 and advances only after a successful
     * paging response.
     */
    private int page = 1, pageSize = 10;
    /**
     * isLoadingData blocks a second paging request while one is in flight, and isNoMoreData stops
     * paging for good once a page comes back short.
     */
    private boolean isNoMoreData = false, isLoadingData = false, isShopping = true;
    private List<JPHAD> ShopBannerSores;
    private List<JPHAD> shopImageBanner;
    private AutoScrollViewPager banners_viewpager;
    private CirclePageIndicator banners_viewpagerindictor;
    private JPHBannersPagerAdapter banners_adapter;
    private TextView loading_more;
    /**
     * Latest values reported by onScroll, cached so that onScrollStateChanged can test whether the
     * list end is visible when scrolling stops.
     */
    private int currentFirstItemCount, currentScrollState, currentVisibleItemCount, totalItemCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_homepage);
        title_name = (TextView) findViewById(R.id.title_name);
        title_menu = (TextView) findViewById(R.id.title_menu);
        title_menu_icon = (ImageView) findViewById(R.id.title_menu_icon);
        listView = (ListView) findViewById(R.id.listView);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍后");
        // The views found above must be assigned before initialize runs, because it attaches the
        // header and footer to listView and sets the title.
        initialize();
    }

    private void initialize() {
        // The extra is read twice; a missing extra leaves the default channel, so a plain intent
        // opens the shopping view.
        if (getIntent().getStringExtra("channel") != null) {
            channel = getIntent().getStringExtra("channel");
        }
        storeShoppingHomeData = new StoreShoppingHomeData();
        headerView = LayoutInflater.from(this).inflate(R.layout.store_home_list_header_view, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.store_home_list_footer_view, null);
        banners_viewpager = (AutoScrollViewPager) headerView.findViewById(R.id.banners_viewpager);
        banners_viewpagerindictor = (CirclePageIndicator) headerView.findViewById(R.id.banners_viewpagerindictor);
        // Banner pages advance every 2000 ms once startAutoScroll is called after the banners
        // arrive.
        banners_viewpager.setInterval(2000);
        jxsp = (TextView) headerView.findViewById(R.id.jxsp);
        sorts = (TextView) headerView.findViewById(R.id.sorts);
        search_bar = (TextView) headerView.findViewById(R.id.search_bar);
        loading_more = (TextView) footerView.findViewById(R.id.loading_more);
        // Header and footer are added before setAdapter, which older Android versions require; the
        // footer row also counts toward totalItemCount used by the paging test.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);

        // A channel other than the two listed here sets no adapter and starts no request, and
        // isShopping keeps its initial true value.
        switch (channel) {
            case "shopping":
                title_name.setText("建筑商城");
                jxsp.setText("精选商品");
                sorts.setText("商城分类");
                search_bar.setText("请输入商品关键字");

                jxsp.setOnClickListener(this);
                sorts.setOnClickListener(this);
                search_bar.setOnClickListener(this);
                storeShoppingHomeAdapter = new StoreShoppingHomeAdapter(storeShoppingHomeData, this);
                listView.setAdapter(storeShoppingHomeAdapter);
                // The product request and the banner request run in parallel; the banner callback
                // touches only header views, so their completion order does not matter.
                getShoppingData();
                getHomeImage("5");
                // isShopping decides which paging endpoint and adapter isScrollCompleted uses
                // later.
                isShopping = true;
                break;
            case "shop":
                title_name.setText("建材产品");
                jxsp.setText("精选产品");
                sorts.setText("产品分类");
                search_bar.setText("请输入产品关键字");

                jxsp.setOnClickListener(this);
                sorts.setOnClickListener(this);
                search_bar.setOnClickListener(this);
                storeShopHomeAdapter = new StoreShopHomeAdapter(storeShoppingHomeData, this, getWindowManager());
                listView.setAdapter(storeShopHomeAdapter);
                getShopData();
                getHomeImage("12");
                isShopping = false;

                break;
        }


    }

    /**
     * Fetches the header banners for the given type code; a status of 1 with a non-empty list
     * fills the pager, an empty list hides it, and any other status leaves it as is.
     */
    private void getHomeImage(String type) {
        Ion.with(this)
                .load(ApplicationParams.api_url_jph_get_banner)
                .setMultipartParameter("type", type)
                .setMultipartParameter("cityId", String.valueOf(ApplicationParams.getCityId() == 339 ? -1 : ApplicationParams.getCityId()))
                .as(new TypeToken<BFModel<List<JPHAD>>>() {
                })
                .setCallback(new FutureCallback<BFModel<List<JPHAD>>>() {
                    @Override
                    public void onCompleted(Exception e, BFModel<List<JPHAD>> result) {
                        if (e == null) {
                            if (1 == result.getStatus()) {
                                if (result.getData().size() > 0) {
                                    // The banner adapter is rebuilt from scratch on each call, so
                                    // calling this again replaces rather than merges the banners.
                                    banners_adapter = new JPHBannersPagerAdapter(getSupportFragmentManager(), result.getData(), ApplicationParams.getCityId());
                                    banners_viewpager.setAdapter(banners_adapter);
                                    banners_viewpager.startAutoScroll();
                                    // The indicator is bound only after the pager has an adapter,
                                    // so it can read the page count.
                                    banners_viewpagerindictor.setViewPager(banners_viewpager);
                                } else {
                                    banners_viewpager.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // A network or parsing failure only prints the trace; the header keeps
                            // its empty pager.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the shopping channel's main products, keeping the progress dialog up until the
     * response arrives whether it succeeds or fails.
     */
    private void getShoppingData() {
        progressDialog.show();
        Ion.with(this)
                .load(ApplicationParams.api_url_jph_store_homepage)
                .addMultipartParts(ApplicationParams.getBaseRequestParts())
                .as(new TypeToken<JPHModel<List<NormalProduct>>>() {
                })
                .setCallback(new FutureCallback<JPHModel<List<NormalProduct>>>() {
                    @Override
                    public void onCompleted(Exception e, JPHModel<List<NormalProduct>> result) {
                        progressDialog.dismiss();
                        if (e == null) {
                            if ("success".equals(result.getStatus())) {
                                storeShoppingHomeData.setJxNormalProduct(result.getData().get(0));
                                storeShoppingHomeData.setNewNormalProduct(result.getData().get(1));
                                storeShoppingHomeAdapter.notifyDataSetChanged();
                                // The three follow-up requests start only after the main data is
                                // in place and run independently, each handing its own list to the
                                // shopping adapter.
                                getHotBrand();
                                getHotRecommendation();
                                getRecommendationSorts();
                                // The scroll listener is registered last, so paging cannot start
                                // before the newest-products group exists to append to.
                                listView.setOnScrollListener(StoreHomepageActivity.this);
                            } else {
                                // On a non-success status the toast shows the status string
                                // itself, and the page stays without products or paging.
                                Toast.makeText(StoreHomepageActivity.this, result.getStatus(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            e.printStackTrace();
                            Toast.makeText(StoreHomepageActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Fetches recommended categories for the shopping adapter; unlike the banner requests this
     * endpoint returns the string-status JPHModel shape and takes no parameters.
     */
    private void getRecommendationSorts() {
        Ion.with(this)
                .load(ApplicationParams.api_url_jph_shopping_recommend_sorts)
                .as(new TypeToken<JPHModel<List<SortName>>>() {
                })
                .setCallback(new FutureCallback<JPHModel<List<SortName>>>() {
                    @Override
                    public void onCompleted(Exception e, JPHModel<List<SortName>> result) {
                        if (e == null) {
                            if ("success".equals(result.getStatus())) {
                                storeShoppingHomeAdapter.setRecommendationSorts(result.getData());
                            } else {
                                Toast.makeText(StoreHomepageActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches type "6" banners and passes them straight to the shopping adapter as its hot
     * recommendations.
     */
    private void getHotRecommendation() {
        Ion.with(this)
                .load(ApplicationParams.api_url_jph_get_banner)
                .setMultipartParameter("type", "6")
                .setMultipartParameter("cityId", String.valueOf(ApplicationParams.getCityId() == 339 ? -1 : ApplicationParams.getCityId()))
                .as(new TypeToken<BFModel<List<JPHAD>>>() {
                })
                .setCallback(new FutureCallback<BFModel<List<JPHAD>>>() {
                    @Override
                    public void onCompleted(Exception e, BFModel<List<JPHAD>> result) {
                        if (e == null) {
                            // Banner responses use an integer status where 1 means success, unlike
                            // the "success" string checked for product responses.
                            if (1 == result.getStatus()) {
                                storeShoppingHomeAdapter.setHotRecommendation(result.getData());
                            } else {
                                Toast.makeText(StoreHomepageActivity.this, result.getErrMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the shop channel's main products in the same way as getShoppingData, but against the
     * shop endpoint and adapter.
     */
    private void getShopData() {
        progressDialog.show();
        Ion.with(this)
                .load(ApplicationParams.api_url_jph_shop_homepage)
                .addMultipartParts(ApplicationParams.getBaseRequestParts())
                .as(new TypeToken<JPHModel<List<NormalProduct>>>() {
                })
                .setCallback(new FutureCallback<JPHModel<List<NormalProduct>>>() {
                    @Override
                    public void onCompleted(Exception e, JPHModel<List<NormalProduct>> result) {
                        progressDialog.dismiss();
                        if (e == null) {
                            if ("success".equals(result.getStatus())) {
                                // The same two-group layout is expected here: index 0 for selected
                                // products, index 1 for the newest products that paging appends
                                // to.
                                storeShoppingHomeData.setJxNormalProduct(result.getData().get(0));
                                storeShoppingHomeData.setNewNormalProduct(result.getData().get(1));
                                storeShopHomeAdapter.notifyDataSetChanged();
                                // The shop adapter gets three follow-up lists: all categories,
                                // type "14" banners and type "13" image banners.
                                getShopSores();
                                getShopBannerSores();
                                getShopImageBanner();
                                // As in the shopping flow, paging is enabled only once the main
                                // data has been stored.
                                listView.setOnScrollListener(StoreHomepageActivity.this);
                            } else {
                                Toast.makeText(StoreHomepageActivity.this, result.getStatus(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            e.printStackTrace();
                            Toast.makeText(StoreHomepageActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void getShopBannerSores() {
        Ion.with(this)
                .load(ApplicationParams.api_url_jph_get_banner)
                .setMultipartParameter("type", "14")
                .setMultipartParameter("cityId", String.valueOf(ApplicationParams.getCityId() == 339 ? -1 : ApplicationParams.getCityId()))
                .as(new TypeToken<BFModel<List<JPHAD>>>() {
                })
                .setCallback(new FutureCallback<BFModel<List<JPHAD>>>() {
                    @Override
                    public void onCompleted(Exception e, BFModel<List<JPHAD>> result) {
                        if (e == null) {
                            if (1 == result.getStatus()) {
                                // The list is kept in a field as well as handed to the adapter; a
                                // later successful call would replace the field and pass the new
                                // list again.
                                ShopBannerSores = result.getData();
                                storeShopHomeAdapter.addShopBannerSores(ShopBannerSores);
                            } else {
                                Toast.makeText(StoreHomepageActivity.this, result.getErrMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void getShopImageBanner() {
        Ion.with(this)
                .load(ApplicationParams.api_url_jph_get_banner)
                .setMultipartParameter("type", "13")
                .setMultipartParameter("cityId", String.valueOf(ApplicationParams.getCityId() == 339 ? -1 : ApplicationParams.getCityId()))
                .as(new TypeToken<BFModel<List<JPHAD>>>() {
                })
                .setCallback(new FutureCallback<BFModel<List<JPHAD>>>() {
                    @Override
                    public void onCompleted(Exception e, BFModel<List<JPHAD>> result) {
                        if (e == null) {
                            if (1 == result.getStatus()) {
                                // Stored the same way as the banner list in getShopBannerSores,
                                // then handed to the shop adapter.
                                shopImageBanner = result.getData();
                                storeShopHomeAdapter.addShopImageBanner(shopImageBanner);
                            } else {
                                Toast.makeText(StoreHomepageActivity.this, result.getErrMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches type "7" banners as hot brands for the shopping adapter; unlike the other banner
     * requests, a network failure here also shows a toast.
     */
    private void getHotBrand() {
        Ion.with(this)
                .load(ApplicationParams.api_url_jph_get_banner)
                .setMultipartParameter("type", "7")
                .setMultipartParameter("cityId", String.valueOf(ApplicationParams.getCityId() == 339 ? -1 : ApplicationParams.getCityId()))
                .as(new TypeToken<BFModel<List<JPHAD>>>() {
                })
                .setCallback(new FutureCallback<BFModel<List<JPHAD>>>() {
                    @Override
                    public void onCompleted(Exception e, BFModel<List<JPHAD>> result) {
                        if (e == null) {
                            if (1 == result.getStatus()) {
                                hotBrand = result.getData();
                                storeShoppingHomeAdapter.setHotBrand(hotBrand);
                            } else {
                                Toast.makeText(StoreHomepageActivity.this, result.getErrMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            e.printStackTrace();
                            Toast.makeText(StoreHomepageActivity.this, "获取轮播广告失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Fetches the full category list for the shop adapter from an endpoint that takes no
     * parameters.
     */
    private void getShopSores() {
        Ion.with(this)
                .load(ApplicationParams.api_url_jph_shop_allSorts)
                .as(new TypeToken<JPHModel<List<SortName>>>() {
                })
                .setCallback(new FutureCallback<JPHModel<List<SortName>>>() {
                    @Override
                    public void onCompleted(Exception e, JPHModel<List<SortName>> result) {
                        if (e == null) {
                            if ("success".equals(result.getStatus())) {
                                storeShopHomeAdapter.addSorts(result.getData());
                            } else {
                                Toast.makeText(StoreHomepageActivity.this, result.getStatus(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            e.printStackTrace();
                            Toast.makeText(StoreHomepageActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each header entry opens a separate screen and forwards the current channel, so that
        // screen shows the same channel's content.
        switch (v.getId()) {
            case R.id.search_bar:
                // The search entry also sets "isShowEdit" to true, which the other two launches
                // leave out.
                startActivity(new Intent(this, JPHProductGridActivity.class).putExtra("isShowEdit", true).putExtra("channel", channel));
                break;
            case R.id.sorts:
                startActivity(new Intent(this, StoreSortsActivity.class).putExtra("channel", channel));
                break;
            case R.id.jxsp:
                startActivity(new Intent(this, ChoiceProductActivity.class).putExtra("channel", channel));
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The state is stored before the check because isScrollCompleted reads it from the field
        // rather than from the argument.
        currentScrollState = scrollState;
        isScrollCompleted();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only cached here; no request starts while the list is still moving.
        currentFirstItemCount = firstVisibleItem;
        currentVisibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    /**
     * Starts the next page when scrolling has stopped, the last row is visible, no request is in
     * flight and the end has not been reached.
     */
    private void isScrollCompleted() {
        // True when the last visible row is the last row. For example, with 20 rows and 8 visible,
        // first row 12 gives 20 - 12 = 8 < 9 and loads, while first row 11 gives 9, which is not
        // below 9.
        if (totalItemCount - currentFirstItemCount < currentVisibleItemCount + 1) {
            // Requiring SCROLL_STATE_IDLE means a fling past the end triggers at most one load
            // when it settles, not one per frame.
            if (this.currentScrollState == SCROLL_STATE_IDLE) {
                if (!isLoadingData) {
                    if (!isNoMoreData) {

                        Log.e("page--", "" + page);
                        // isShopping was fixed in initialize, so each screen pages only its own
                        // channel's endpoint.
                        if (isShopping) {
                            getMoreShoppingNewsData();
                        } else {
                            getMoreShopNewsData();
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests the next page of newest shop products with a fixed page size of 8, showing the
     * loading text in the footer meanwhile.
     */
    private void getMoreShopNewsData() {
        // Set before the request and cleared in the callback on every outcome, so a failed page
        // can be retried on the next idle scroll.
        isLoadingData = true;
        loading_more.setText("正在加载数据....");
        Ion.with(this)
                .load(ApplicationParams.api_url_jph_get_more_news_shop)
                .addMultipartParts(ApplicationParams.getBaseRequestParts())
                .setMultipartParameter("page", String.valueOf(page))
                .setMultipartParameter("pagesize", "8")
                .as(new TypeToken<JPHModel<List<SimpleProduct>>>() {
                })
                .setCallback(new FutureCallback<JPHModel<List<SimpleProduct>>>() {
                    @Override
                    public void onCompleted(Exception e, JPHModel<List<SimpleProduct>> result) {
                        isLoadingData = false;
                        loading_more.setText("加载更多");
                        if (e == null) {
                            if ("success".equals(result.getStatus())) {

                                // The first page replaces the group's list sent with the main
                                // data; later pages append to it.
                                if (page == 1) {
                                    storeShoppingHomeData.getNewNormalProduct().setData(result.getData());
                                } else {
                                    storeShoppingHomeData.getNewNormalProduct().getData().addAll(result.getData());
                                }
                                storeShopHomeAdapter.notifyDataSetChanged();
                                // page advances only after a successful response, so a failed or
                                // non-success page is requested again with the same number.
                                page++;
                                // A page shorter than the requested 8 ends paging; for example, a
                                // final page of 5 items sets the footer to its end text and
                                // isNoMoreData to true. A full last page of exactly 8 leads to one
                                // more request that returns fewer.
                                if (result.getData().size() < 8) {
                                    loading_more.setText("没有更多数据了");
                                    isNoMoreData = true;
                                }

                            } else {
                                Toast.makeText(StoreHomepageActivity.this, result.getStatus(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            e.printStackTrace();
                            // The footer text was already reset above, so after a failure the
                            // footer invites another attempt.
                            Toast.makeText(StoreHomepageActivity.this, "加载更多数据失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Mirror of getMoreShopNewsData for the shopping channel, differing only in endpoint and
     * adapter; changes to the paging rules must be made in both.
     */
    private void getMoreShoppingNewsData() {
        isLoadingData = true;
        loading_more.setText("正在加载数据....");
        Ion.with(this)
                .load(ApplicationParams.api_url_jph_get_more_news_shopping)
                .addMultipartParts(ApplicationParams.getBaseRequestParts())
                .setMultipartParameter("page", String.valueOf(page))
                .setMultipartParameter("pagesize", "8")
                .as(new TypeToken<JPHModel<List<SimpleProduct>>>() {
                })
                .setCallback(new FutureCallback<JPHModel<List<SimpleProduct>>>() {
                    @Override
                    public void onCompleted(Exception e, JPHModel<List<SimpleProduct>> result) {
                        isLoadingData = false;
                        loading_more.setText("加载更多");
                        if (e == null) {
                            if ("success".equals(result.getStatus())) {

                                // Replaces on page 1 and appends afterwards, exactly as in the
                                // shop variant.
                                if (page == 1) {
                                    storeShoppingHomeData.getNewNormalProduct().setData(result.getData());
                                } else {
                                    storeShoppingHomeData.getNewNormalProduct().getData().addAll(result.getData());
                                }
                                storeShoppingHomeAdapter.notifyDataSetChanged();
                                page++;
                                // Same short-page end test as the shop variant, using the same
                                // page size of 8 sent in the request.
                                if (result.getData().size() < 8) {
                                    loading_more.setText("没有更多数据了");
                                    isNoMoreData = true;
                                }

                            } else {
                                Toast.makeText(StoreHomepageActivity.this, result.getStatus(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            e.printStackTrace();
                            Toast.makeText(StoreHomepageActivity.this, "加载更多数据失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        // Wrapped so that a failure while stopping the scroller only prints its trace and does not
        // disturb the finish already requested.
        try {
            banners_viewpager.stopAutoScroll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
