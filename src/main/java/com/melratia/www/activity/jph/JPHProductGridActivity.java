/*
 * Shows a product grid that is filled page by page from a list endpoint, and lets the user narrow
 * it by category, city, price order and keyword. onCreate reads the launch intent to choose the
 * channel's endpoints and labels, sets the initial city and category, and then requests the first
 * page. Each filter change updates the fields sent as request parts and calls reLoad, which resets
 * the page counter and replaces the grid. Pulling up from the end appends the next page. The
 * category and city choosers are lazily built popups whose two lists are filled from their own
 * requests. The isRefreshing and pendingReload flags make sure only one list request is in flight
 * at a time.
 */
package com.melratia.www.activity.jph;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.ProductDetailActivity;
import com.melratia.www.adapter.jph.HELCityChooserAdapter;
import com.melratia.www.adapter.jph.HELProvinceChooserAdapter;
import com.melratia.www.adapter.jph.PopSortChooserAdapter;
import com.melratia.www.adapter.jph.SimpleProductGridAdapter;
import com.melratia.www.domain.City;
import com.melratia.www.domain.SortName;
import com.melratia.www.domain.jph.JPHModel;
import com.melratia.www.domain.jph.SimpleProduct;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.DIYAcitonBarActivity;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.body.Part;
import com.koushikdutta.async.http.body.StringPart;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the pull-to-refresh listener for the grid, as the click listener for the three filter
 * labels and the order popup's entries, and as the item listener shared by the four chooser lists.
 * Those lists are told apart by the id of the parent view.
 */
public class JPHProductGridActivity extends DIYAcitonBarActivity implements
        PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Sent as "pagesize" with each list request. It is static and never changed here, so every
     * page asks for 10 items.
     */
    private static int pagesize = 10;
    /**
     * Number of the next page to request. It starts at 1, is reset to 1 by reLoad, and goes up by
     * one only after a non-empty page arrives. For example, a reload that returns 10 items leaves
     * it at 2, so the next pull-up asks for page 2.
     */
    private int page = 1;
    /**
     * True from the moment a list request is sent until its callback runs. While it is true,
     * getData sends nothing, and pull-ups only skip.
     */
    private boolean isRefreshing = false;
    /**
     * Set when a reload is asked for while a request is in flight; that request's result is then
     * dropped and the reload is sent when it completes.
     */
    private boolean pendingReload = false;

    private TextView title_name;
    private TextView sort_name;
    private TextView title_menu;
    private TextView city_name;
    private TextView order_type;
    private EditText search_bar;
    private LinearLayout order_type_ll;

    /**
     * The city and category popups are created on first use and then reused. Their list views and
     * adapters keep whatever was last loaded into them.
     */
    private PopupWindow selectedCityPopupWindow;
    private ListView base_listview;
    private ListView data_listview;
    private HELProvinceChooserAdapter provinceAdapter = null;
    private HELCityChooserAdapter cityAdapter = null;
    private List<City> provinces;
    private List<City> cities;

    private PopSortChooserAdapter leftPopSortChooserAdapter;
    private PopSortChooserAdapter rightPopSortChooserAdapter;
    private ListView sort_base_listview;
    private ListView sort_data_listview;
    private List<SortName> allSorts;
    private List<SortName> rightSorts;

    /**
     * Grid that shows simpleProducts. On a reload its adapter is replaced with a new one, and on a
     * paged load the list is appended to in place.
     */
    private PullToRefreshGridView pull_to_refresh_grid_view;
    private SimpleProductGridAdapter simpleProductGridAdapter;
    private List<SimpleProduct> simpleProducts;

    private ProgressDialog progressDialog;
    /**
     * Both are read by getData to build the "city_id" and "fid" parts. They must be set before the
     * first getData call in onCreate.
     */
    private City selectCity;
    private SortName selectedSort;


    /**
     * Toast text used when a reload returns no items. setIntentData changes it for the "shop"
     * channel.
     */
    private String noMoreToast = "没有商品";


    /**
     * ORDER and orderType are sent as "order" and "order_type". The order popup sets them as a
     * pair: both empty for the default order, or "price" with "asc" or "desc".
     */
    private String orderType = "";
    private String ORDER = "";

    private String keywords = "";
    /**
     * Also passed as "product_type" to the detail screen. setIntentData copies any non-null intent
     * value into it, even one that matches neither switch case.
     */
    private String channel = "shopping";       //shopping shop
    /**
     * Sent as "city_filter". It is "0" after setSelectCity and becomes "1" once the user picks a
     * city from the city popup.
     */
    private String city_filter = "0";


    /**
     * Taken from the "isShowEdit" intent extra. When it is false, the soft keyboard starts hidden.
     */
    private Boolean isShowEdit = false;

    private PopupWindow orderTypePopupWindow;
    private TextView tv_default;
    private TextView tv_asc;
    private TextView tv_desc;

    /**
     * Defaults match the "shopping" channel. setIntentData switches both URLs to the shop
     * endpoints when the channel is "shop".
     */
    private String url_jph_allSorts = ApplicationParams.api_url_jph_shopping_allSorts;
    private String url_jph_lists = ApplicationParams.api_url_jph_shopping_lists;

    private PopupWindow selectedSortPopupWindow;
    /**
     * Positions used to highlight the category popup's lists. The right index counts only the
     * subcategories, so -1 means the synthetic "all" entry at right position 0. They are set only
     * in setLeftSorts, while currentLeftP is still 0.
     */
    private int currentLeftP = 0;
    private int currentRightP = -1;

    /**
     * Binds the views, sets up pull-up paging, and then runs the setup steps in a fixed order. The
     * city, category and channel must be set, and the progress dialog created, before
     * getData(true) runs, because the first request reads all of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jphproduct_grid);

        title_name = (TextView) findViewById(R.id.title_name);
        title_menu = (TextView) findViewById(R.id.title_menu);
        sort_name = (TextView) findViewById(R.id.sort_name);
        city_name = (TextView) findViewById(R.id.city_name);
        order_type = (TextView) findViewById(R.id.order_type);
        search_bar = (EditText) findViewById(R.id.search_bar);
        order_type_ll = (LinearLayout) findViewById(R.id.order_type_ll);

        pull_to_refresh_grid_view = (PullToRefreshGridView) findViewById(R.id.pull_to_refresh_grid_view);
        // Only pulling from the end is enabled, so onPullUpToRefresh is the only paging entry
        // point and onPullDownToRefresh stays empty.
        pull_to_refresh_grid_view.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ILoadingLayout endLabels = pull_to_refresh_grid_view
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多");
        endLabels.setReleaseLabel("松开加载");
        endLabels.setRefreshingLabel("正在加载");
        pull_to_refresh_grid_view.setOnRefreshListener(this);

        sort_name.setOnClickListener(this);
        city_name.setOnClickListener(this);
        order_type.setOnClickListener(this);


        // setIntentData runs after setDefaultSort, so it can set the title and hint without
        // touching the chosen category.
        setSearchBarState();
        setSelectCity();
        setDefaultSort();
        setIntentData();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("获取商品信息");

        getData(true);
    }

    private void setSearchBarState() {
        // Also registers an Enter-key handler that stores the typed text as the keyword filter and
        // reloads from page 1.
        isShowEdit = getIntent().getBooleanExtra("isShowEdit", false);
        if (!isShowEdit)
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        search_bar.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key release, so a single Enter press triggers one reload, not one
                // for the press and another for the release.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_UP) {
                    keywords = search_bar.getText().toString();
                    reLoad();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Configures the screen for the intent's "channel" extra. "shop" switches both endpoints,
     * hides the order row and changes the toast and hint texts. "shopping" sets the default
     * endpoints and texts. Any other value changes nothing, and a missing extra leaves channel as
     * "shopping".
     */
    private void setIntentData() {
        if (getIntent().getStringExtra("channel") != null) {
            channel = getIntent().getStringExtra("channel");
            switch (channel) {
                case "shop":
                    title_name.setText("建材产品");
                    url_jph_allSorts = ApplicationParams.api_url_jph_shop_allSorts;
                    url_jph_lists = ApplicationParams.api_url_jph_shop_lists;
                    order_type_ll.setVisibility(View.GONE);
                    noMoreToast = "没有产品";
                    search_bar.setHint("请输入产品关键字");
                    break;
                case "shopping":
                    title_name.setText("建筑商城");
                    url_jph_allSorts = ApplicationParams.api_url_jph_shopping_allSorts;
                    url_jph_lists = ApplicationParams.api_url_jph_shopping_lists;
                    noMoreToast = "没有商品";
                    search_bar.setHint("请输入商品关键字");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uses a category passed in the intent, if there is one. Otherwise it makes a placeholder with
     * an empty id, which is sent as "fid" until the user picks a category.
     */
    private void setDefaultSort() {
        if (getIntent().getSerializableExtra("selectedSort") != null)
            selectedSort = (SortName) getIntent().getSerializableExtra("selectedSort");
        else {
            selectedSort = new SortName();
            selectedSort.setId("");
            selectedSort.setSortName("选择分类");
        }
        sort_name.setText(selectedSort.getSortName());
    }


    /**
     * Builds a fresh City whose label is "全国" in both branches. Its id comes from
     * ApplicationParams.selectedCity when that is set, or is 339 when it is not. city_filter is
     * reset to "0" to match.
     */
    private void setSelectCity() {
        selectCity = new City();
        if (ApplicationParams.selectedCity == null) {
            selectCity.setName("全国");
            selectCity.setId(339);
        } else {
            selectCity.setName("全国");
            selectCity.setId(ApplicationParams.selectedCity.getId());
        }
        city_name.setText(selectCity.getName());
        city_filter = "0";
    }

    /**
     * isReload=true shows the progress dialog and replaces the list with the returned page; false
     * appends the page to the current list. A call made while another request is in flight sends
     * nothing; if it is a reload, the in-flight result is dropped and the reload is sent when that
     * request completes.
     */
    private void getData(final Boolean isReload) {

        if (isReload) {
            progressDialog.show();
        }

        // This is the single-flight gate. A second call made while a request is pending falls
        // through to the else branch below.
        if (!isRefreshing) {
            isRefreshing = true;

            // Every filter is sent as a multipart string part on each request, so the current
            // field values at call time decide what the server returns.
            List<Part> parts = new ArrayList<Part>();
            parts.add(new StringPart("page", String.valueOf(page)));
            parts.add(new StringPart("pagesize", String.valueOf(pagesize)));
            parts.add(new StringPart("city_id", String.valueOf(selectCity.getId())));
            parts.add(new StringPart("city_filter", city_filter));
            parts.add(new StringPart("order", ORDER));
            parts.add(new StringPart("order_type", orderType));
            parts.add(new StringPart("fid", selectedSort.getId()));
            parts.add(new StringPart("keywords", keywords));

            Ion.with(this)
                    .load(url_jph_lists)
                    .addMultipartParts(parts)
                    .as(new TypeToken<JPHModel<List<SimpleProduct>>>() {
                    })
                    .setCallback(new FutureCallback<JPHModel<List<SimpleProduct>>>() {
                        @Override
                        public void onCompleted(Exception e, JPHModel<List<SimpleProduct>> result) {

                            if (progressDialog.isShowing())
                                progressDialog.dismiss();

                            isRefreshing = false;
                            pull_to_refresh_grid_view.onRefreshComplete();
                            // If a reload was queued during this request, this result is dropped
                            // without being shown, and the queued reload is sent with the filters
                            // as they are now. This runs after isRefreshing is cleared so that the
                            // new getData call is not blocked.
                            if (pendingReload) {
                                pendingReload = false;
                                getData(true);
                                return;
                            }
                            // Three failure paths end here, and each shows a toast: a network or
                            // parse exception, a status other than "success", and an empty data
                            // list. The page counter changes only on the non-empty success path.
                            if (e == null) {
                                if ("success".equals(result.getStatus())) {
                                    if (result.getData() != null && result.getData().size() != 0) {
                                        // A reload swaps in a new list and adapter, and
                                        // re-registers the item click listener. A paged load
                                        // appends to the existing list, which assumes an earlier
                                        // reload has already created the adapter.
                                        if (isReload) {
                                            simpleProducts = result.getData();
                                            simpleProductGridAdapter = new SimpleProductGridAdapter(JPHProductGridActivity.this, simpleProducts, true);
                                            pull_to_refresh_grid_view.setAdapter(simpleProductGridAdapter);
                                            pull_to_refresh_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    // Reads the simpleProducts field at click time, so
                                                    // appended pages are included. The position indexes
                                                    // the same list the adapter shows.
                                                    Intent intent = new Intent(JPHProductGridActivity.this, ProductDetailActivity.class);
                                                    intent.putExtra("product_type", channel);
                                                    intent.putExtra("fid", Integer.valueOf(simpleProducts.get(position).getFid()));
                                                    intent.putExtra("id", Integer.valueOf(simpleProducts.get(position).getId()));
                                                    startActivity(intent);
                                                }
                                            });
                                        } else {
                                            simpleProducts.addAll(result.getData());
                                            simpleProductGridAdapter.notifyDataSetChanged();
                                        }
                                        // Counts this page as loaded, so the next paged request
                                        // asks for the following page.
                                        page++;
                                    } else {
                                        // An empty reload clears the visible grid only when an
                                        // adapter already exists. On the very first load with no
                                        // items, there is nothing to clear, so only the generic
                                        // empty toast is shown.
                                        if (isReload && simpleProductGridAdapter != null) {
                                            simpleProducts.clear();
                                            simpleProductGridAdapter.notifyDataSetChanged();
                                            Toast.makeText(JPHProductGridActivity.this, noMoreToast, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(JPHProductGridActivity.this, "没有数据了", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    // Shows the server's status string itself as the message.
                                    Toast.makeText(JPHProductGridActivity.this, result.getStatus(), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                e.printStackTrace();
                                Toast.makeText(JPHProductGridActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
        } else if (isReload) {
            // A reload asked for while a request is in flight is remembered, not dropped. A paged
            // load in the same situation is simply ignored.
            pendingReload = true;
        }


    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }


    /**
     * Stamps the loading header with the current date and time, then appends the next page. If a
     * request is already pending, it does neither and lets that request's callback end the pull
     * animation.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        String label = DateUtils.formatDateTime(this,
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        if (!isRefreshing) {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

            getData(false);
        }
    }

    /**
     * The first call creates the popup and starts loading its categories, so the lists may be
     * empty for a moment after it opens. Later calls just show the same popup again below the
     * clicked view.
     */
    private void showSelectSortPopUp(View v) {
        if (selectedSortPopupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_select_sort, null);

            sort_base_listview = (ListView) contentView.findViewById(R.id.sort_base_listview);
            sort_data_listview = (ListView) contentView.findViewById(R.id.sort_data_listview);

            setLeftSorts();
            sort_base_listview.setOnItemClickListener(this);
            sort_data_listview.setOnItemClickListener(this);

            // 设置PopupWindow的View
            selectedSortPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            // 设置PopupWindow外部区域是否可触摸
            selectedSortPopupWindow.setFocusable(true); //设置PopupWindow可获得焦点
            selectedSortPopupWindow.setOutsideTouchable(true);
            // A background drawable is set so that touches outside the popup dismiss it. When it
            // closes, the category label goes back to gray.
            selectedSortPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            selectedSortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    sort_name.setTextColor(getResources().getColor(R.color.gray_text));
                }
            });
            selectedSortPopupWindow.showAsDropDown(v);
        } else {
            selectedSortPopupWindow.showAsDropDown(v);
        }
    }

    /**
     * Loads the category tree and shows the top level on the left. It then finds where
     * selectedSort sits in the tree and fills the right list with that group's subcategories,
     * headed by an "all" entry.
     */
    private void setLeftSorts() {
        Ion.with(this)
                .load(url_jph_allSorts)
                .as(new TypeToken<JPHModel<List<SortName>>>() {
                })
                .setCallback(new FutureCallback<JPHModel<List<SortName>>>() {
                    @Override
                    public void onCompleted(Exception e, JPHModel<List<SortName>> result) {
                        if (e == null) {
                            if ("success".equals(result.getStatus())) {
                                allSorts = result.getData();
                                if (allSorts != null) {
                                    leftPopSortChooserAdapter = new PopSortChooserAdapter(JPHProductGridActivity.this, allSorts);
                                    sort_base_listview.setAdapter(leftPopSortChooserAdapter);

                                    // Searches the tree only while currentLeftP is still 0. A
                                    // top-level id match points the right list at its "all" entry,
                                    // and a subcategory match records both indexes. Later matches
                                    // overwrite earlier ones. For example, a match at subItem 2 of
                                    // group 3 gives left 3 and right 2, which is shown at right
                                    // position 3.
                                    if (currentLeftP == 0 && selectedSort!=null) {   //确认要选择的商品分类是什么
                                        for (int i = 0; i < allSorts.size(); i++) {
                                            if (selectedSort.getId().equals(allSorts.get(i).getId())) {
                                                currentLeftP = i;
                                                currentRightP = -1;
                                            }else {
                                                // Reads getSubItem() on every top-level entry whose
                                                // own id does not match, so each of those entries is
                                                // expected to carry a list.
                                                for (int j = 0; j < allSorts.get(i).getSubItem().size(); j++) {
                                                    if (selectedSort.getId().equals(allSorts.get(i).getSubItem().get(j).getId())) {
                                                        currentLeftP = i;
                                                        currentRightP = j;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    leftPopSortChooserAdapter.setPositionId(currentLeftP);
                                    sort_base_listview.setSelection(currentLeftP);

                                    // Position 0 of the right list is a synthetic "all" entry. It
                                    // carries the parent's id, so choosing it filters by the whole
                                    // group, and getSortTrueName holds the parent's name for the
                                    // label.
                                    rightSorts = new ArrayList<>();
                                    SortName sortName = new SortName();
                                    sortName.setId(allSorts.get(currentLeftP).getId());
                                    sortName.setSortName("全部");
                                    sortName.setSortTrueName(allSorts.get(currentLeftP).getSortName());
                                    rightSorts.add(0,sortName);
                                    rightSorts.addAll(allSorts.get(currentLeftP).getSubItem());
                                    setRightSorts(rightSorts);
                                }
                            } else {
                                Toast.makeText(JPHProductGridActivity.this, result.getStatus(), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            e.printStackTrace();
                            Toast.makeText(JPHProductGridActivity.this, "获取分类失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Gives the right list a new adapter on each call. It highlights and scrolls to currentRightP
     * + 1, because the "all" entry shifts every subcategory down by one.
     */
    private void setRightSorts(List<SortName> rightSorts) {

        rightPopSortChooserAdapter = new PopSortChooserAdapter(this, rightSorts, true);
        sort_data_listview.setAdapter(rightPopSortChooserAdapter);
        rightPopSortChooserAdapter.setPositionId(currentRightP+1);
        sort_data_listview.setSelection(currentRightP+1);
    }


    /**
     * Built the same way as the category popup. On first use it inflates the two-list layout and
     * starts loading provinces, which then loads the cities of the first province.
     */
    private void showSelectCityPopUp(View v) {


        if (selectedCityPopupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.activity_horizontal_expansion, null);

            base_listview = (ListView) contentView.findViewById(R.id.base_listview);
            data_listview = (ListView) contentView.findViewById(R.id.data_listview);

            setProvince();
            base_listview.setOnItemClickListener(this);
            data_listview.setOnItemClickListener(this);

            // 设置PopupWindow的View
            selectedCityPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            // 设置PopupWindow外部区域是否可触摸
            selectedCityPopupWindow.setFocusable(true); //设置PopupWindow可获得焦点
            selectedCityPopupWindow.setOutsideTouchable(true);
            selectedCityPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            selectedCityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    city_name.setTextColor(getResources().getColor(R.color.gray_text));
                }
            });
            selectedCityPopupWindow.showAsDropDown(v);
        } else {
            selectedCityPopupWindow.showAsDropDown(v);
        }
    }

    /**
     * Holds three fixed entries: default, ascending price and descending price. Their clicks are
     * handled in onClick, which dismisses this popup before reloading.
     */
    private void showOrderTypePopUp(View v) {


        if (orderTypePopupWindow == null) {

            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_window_order_type, null);

            tv_default = (TextView) contentView.findViewById(R.id.tv_default);
            tv_asc = (TextView) contentView.findViewById(R.id.tv_asc);
            tv_desc = (TextView) contentView.findViewById(R.id.tv_desc);

            tv_default.setOnClickListener(this);
            tv_asc.setOnClickListener(this);
            tv_desc.setOnClickListener(this);

            orderTypePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            // 设置PopupWindow外部区域是否可触摸
            orderTypePopupWindow.setFocusable(true); //设置PopupWindow可获得焦点
            orderTypePopupWindow.setOutsideTouchable(true);
            orderTypePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            orderTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    order_type.setTextColor(getResources().getColor(R.color.gray_text));
                }
            });
            orderTypePopupWindow.showAsDropDown(v);
        } else {
            orderTypePopupWindow.showAsDropDown(v);
        }
    }


    /**
     * Fills the province list. Then, through setCity, it fills the city list for the first
     * province, so the right side is not empty when the popup opens.
     */
    public void setProvince() {
        Ion.with(this)
                .load(ApplicationParams.api_url_jph_region_qbPorvinces)
                .as(new TypeToken<JPHModel<List<City>>>() {
                })
                .setCallback(new FutureCallback<JPHModel<List<City>>>() {
                    @Override
                    public void onCompleted(Exception e, JPHModel<List<City>> result) {
                        if (e == null) {
                            if (result.getStatus().equals("success")) {
                                provinces = result.getData();
                                if (provinces != null) {
                                    provinceAdapter = new HELProvinceChooserAdapter(JPHProductGridActivity.this, provinces);
                                    base_listview.setAdapter(provinceAdapter);      //设置左侧列表
                                    setCity(String.valueOf(provinces.get(0).getId()));
                                }
                            } else {
                                Toast.makeText(JPHProductGridActivity.this, result.getStatus(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            e.printStackTrace();
                            Toast.makeText(JPHProductGridActivity.this, "省数据请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The province id "-1" is handled locally: the city list is reused and cleared, then given one
     * nationwide entry with id 339, and no request is made. Any other id requests that province's
     * cities. On a request failure, the old cities are cleared so they are not shown under the
     * newly chosen province.
     */
    public void setCity(String selectProvinceid) {

        if ("-1".equals(selectProvinceid)) {
            City whole_city = new City();
            whole_city.setName("全国");
            whole_city.setId(339);
            if (cities == null)
                cities = new ArrayList<>();
            cities.clear();
            cities.add(whole_city);
            cityAdapter = new HELCityChooserAdapter(this, cities);
            data_listview.setAdapter(cityAdapter);
        } else {
            Ion.with(this)
                    .load(ApplicationParams.api_url_jph_region_qbcities)
                    .setBodyParameter("province_id", selectProvinceid)
                    .as(new TypeToken<JPHModel<List<City>>>() {
                    })
                    .setCallback(new FutureCallback<JPHModel<List<City>>>() {
                        @Override
                        public void onCompleted(Exception e, JPHModel<List<City>> result) {
                            if (e == null) {
                                if (result.getStatus().equals("success")) {
                                    cities = result.getData();
                                    if (cities != null) {
                                        cityAdapter = new HELCityChooserAdapter(JPHProductGridActivity.this, cities);
                                        data_listview.setAdapter(cityAdapter);
                                    }
                                } else {
                                    // cities may be the list an adapter is showing, so it is
                                    // cleared in place and the adapter is notified, instead of
                                    // being replaced.
                                    if (cities != null)
                                        cities.clear();
                                    if (cityAdapter != null)
                                        cityAdapter.notifyDataSetChanged();
                                    Toast.makeText(JPHProductGridActivity.this, result.getStatus(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                e.printStackTrace();
                                if (cities != null)
                                    cities.clear();
                                if (cityAdapter != null)
                                    cityAdapter.notifyDataSetChanged();
                                Toast.makeText(JPHProductGridActivity.this, "市数据请求失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // The three filter labels turn red and open their popups. The popup's dismiss listener
        // turns them gray again.
        switch (v.getId()) {
            case R.id.city_name:
                city_name.setTextColor(getResources().getColor(R.color.red_jph));
                showSelectCityPopUp(v);
                break;
            case R.id.sort_name:
                sort_name.setTextColor(getResources().getColor(R.color.red_jph));
                showSelectSortPopUp(v);
                break;
            case R.id.order_type:
                order_type.setTextColor(getResources().getColor(R.color.red_jph));
                showOrderTypePopUp(v);
                break;

            // Each order choice copies its entry's text to the label, sets the order pair, and
            // reloads from page 1.
            case R.id.tv_default:
                orderTypePopupWindow.dismiss();
                order_type.setText(tv_default.getText());
                ORDER = "";
                orderType = "";
                reLoad();
                break;
            case R.id.tv_asc:
                orderTypePopupWindow.dismiss();
                order_type.setText(tv_asc.getText());
                ORDER = "price";
                orderType = "asc";
                reLoad();
                break;
            case R.id.tv_desc:
                orderTypePopupWindow.dismiss();
                order_type.setText(tv_desc.getText());
                ORDER = "price";
                orderType = "desc";
                reLoad();
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // All four chooser lists share this handler. Left-list clicks only refresh the right list,
        // while right-list clicks apply the filter and reload.
        switch (parent.getId()) {
            // Rebuilds rightSorts in place for the tapped group, using the same "all"-first layout
            // that setLeftSorts uses. It does not change currentLeftP or currentRightP.
            case R.id.sort_base_listview:
                rightSorts.clear();
                SortName sortName = new SortName();
                sortName.setId(allSorts.get(position).getId());
                sortName.setSortName("全部");
                sortName.setSortTrueName(allSorts.get(position).getSortName());
                rightSorts.add(0,sortName);
                rightSorts.addAll(allSorts.get(position).getSubItem());
                setRightSorts(rightSorts);
                leftPopSortChooserAdapter.setPositionId(position);
                break;
            case R.id.sort_data_listview:
                selectedSortPopupWindow.dismiss();
                selectedSort = rightSorts.get(position);
                // Position 0 is the synthetic "all" entry, whose own name is just "全部". The label
                // shows the parent category's name instead.
                if (position == 0)
                    sort_name.setText(selectedSort.getSortTrueName());
                else
                    sort_name.setText(selectedSort.getSortName());

                rightPopSortChooserAdapter.setPositionId(position);
                reLoad();
                break;
            case R.id.base_listview:
                // Loads the cities for the tapped province. The previous city list stays visible
                // until that request returns.
                setCity(String.valueOf(provinces.get(position).getId()));
                provinceAdapter.setPositionId(position);
                break;
            case R.id.data_listview:
                selectedCityPopupWindow.dismiss();
                selectCity = cities.get(position);
                city_name.setText(selectCity.getName());
                // Any explicit city choice, even the nationwide one, sets city_filter to "1" for
                // the following requests.
                city_filter = "1";
                reLoad();
                break;
            default:
                break;

        }
    }

    /**
     * Restarting at page 1 is needed because getData sends the current page counter. A reload
     * queued through pendingReload also sends page 1, since the reset happens here before getData
     * is called.
     */
    private void reLoad() {
        page = 1;
        getData(true);
    }
}
