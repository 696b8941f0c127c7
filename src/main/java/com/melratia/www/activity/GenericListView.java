/*
 * Shows one scrollable list of portal content, chosen by the "channel" extra of the launching
 * intent, with either a search bar or a pair of category spinners above it. onCreate reads the
 * extras, prepares the matching controls and usually calls QueryDatasFromServer. That method
 * builds a request URL, extra parameters and a Gson result type for the channel and sends them
 * through WTHttpUtils. The callback picks a list adapter by the runtime type of the parsed result,
 * creating it for the first page and appending to it for later pages. Scrolling to the end raises
 * page and requests again, and the fields page, adapter, isNoMoreData and currentFid carry paging
 * and filter state between calls. Item clicks and menu actions use the same channel string to open
 * detail, search, filter or login screens.
 */
package com.melratia.www.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.adapter.CompanyListAdapter;
import com.melratia.www.adapter.DocumentListAdapter;
import com.melratia.www.adapter.EmploymentListAdapter;
import com.melratia.www.adapter.MessageListAdapter;
import com.melratia.www.adapter.NewsListAdapter;
import com.melratia.www.adapter.PhotoListAdapter;
import com.melratia.www.adapter.ProductListAdapter;
import com.melratia.www.adapter.ResumeListAdapter;
import com.melratia.www.adapter.SecondSortSpinnerAdapter;
import com.melratia.www.adapter.ShoppingProductListAdapter;
import com.melratia.www.adapter.SupplyListAdapter;
import com.melratia.www.adapter.ThirdSortSpinnerAdapter;
import com.melratia.www.adapter.ZTBNewsListAdapter;
import com.melratia.www.adapter.ZTBSubsiteCityAdapter;
import com.melratia.www.domain.BFNewModel;
import com.melratia.www.domain.GcxmData;
import com.melratia.www.domain.Job;
import com.melratia.www.domain.News;
import com.melratia.www.domain.PhotoJsonModel;
import com.melratia.www.domain.Resume;
import com.melratia.www.domain.SortName;
import com.melratia.www.domain.ZTBCity;
import com.melratia.www.domain.response.DocumentsContainer;
import com.melratia.www.domain.response.EnterpriseTipsContainer;
import com.melratia.www.domain.response.MessageListContainer;
import com.melratia.www.domain.response.ParseJobResult;
import com.melratia.www.domain.response.ParseNewsResult;
import com.melratia.www.domain.response.ParseProductResult;
import com.melratia.www.domain.response.ResumeQueryResult;
import com.melratia.www.domain.response.ShoppingProductJsonResult;
import com.melratia.www.domain.response.SuppliesContainer;
import com.melratia.www.domain.response.ZTBNewsContainer;
import com.melratia.www.service.SortUpdateService;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.DatabaseHelper;
import com.melratia.www.util.StringUtil;
import com.google.gson.reflect.TypeToken;
import com.i5tong.wtandroid.common.WTStringUtils;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the list's scroll listener so that reaching the last row can request the
 * next page.
 */
public class GenericListView extends AppCompatActivity implements AbsListView.OnScrollListener {

    private ListView listView = null;
    private WTHttpUtils wtHttpUtils;
    /**
     * The adapter of the list now on screen. Null means the next parsed response starts a new list
     * instead of appending to it, which is why refreshes and the menu toggle reset it.
     */
    private BaseAdapter adapter = null;
    /**
     * The launch intent is kept because the search action overwrites its keyword extra.
     * QueryDatasFromServer also rereads keyword, categoryId, uid, companyid and city from it on
     * every request, so paging and refreshes reuse those values.
     */
    private Intent intent;
    /**
     * Selects nearly every branch in this class: view setup, request URL and result type, click
     * target and visible menu items. Most checks use equals, but some use contains, such as
     * ztb_card, home_ and the category names near the end of QueryDatasFromServer.
     */
    private String channel;
    /**
     * Display name used in the title and the empty-data message. For the supply and hr channels it
     * also chooses between two endpoints and two detail screens, and the menu toggle switches it.
     */
    private String c_name;
    private String fid;
    /**
     * The value "-1" means search requests add no fid filter; onCreate overwrites it with the
     * search_fid extra.
     */
    private String searchFid = "-1";

    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout spinner_container;
    private Spinner secondTypeSpinner;
    private Spinner thirdTypeSpinner;
    private SecondSortSpinnerAdapter secondSpinnerAdapter;
    private ThirdSortSpinnerAdapter thirdSpinnerAdapter;

    /**
     * Top-level categories for the first spinner, read from the local database with a "全部" entry
     * inserted at position 0 whose id is "-1".
     */
    private List<SortName> sortNames;
    /**
     * Entries for the second spinner: a "全部" entry is always first, followed by the subcategories
     * of the item chosen in the first spinner.
     */
    private List<SortName> sortNames2;
    private RelativeLayout search_container;
    private EditText search_edittext;
    private ImageButton search_clear;
    /**
     * Built lazily by showNoDataDialog and then reused, so repeated empty responses never stack
     * several dialogs.
     */
    private AlertDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // InitView sets the content view and looks up the widgets. The InitViewWith helpers below
        // use those fields, so it has to run first.
        InitView();
        intent = getIntent();
        c_name = intent.getStringExtra("cName");
        channel = intent.getStringExtra("channel");
        fid = intent.getStringExtra("fid");
        searchFid = intent.getStringExtra("search_fid");
        // One instance, bound to this activity, serves every request: first pages, refreshes and
        // later pages.
        wtHttpUtils = new WTHttpUtils(this);

        // Without a channel extra nothing beyond InitView is set up and no request is sent, so the
        // list stays empty.
        if (channel != null) {
            if (c_name != null) {
                this.setTitle(c_name + "列表");
            }
            // Search channels show the search bar and browsing channels fill the two category
            // spinners. The remaining channels only need the list that InitView prepared, and sift
            // also reads its filter extras.
            if (channel.equals("search_product")) {
                InitViewWithSearchBar();
            } else if (channel.equals("search_company")) {
                InitViewWithSearchBar();
            } else if (channel.equals("search_supply")) {
                InitViewWithSearchBar();
            } else if (channel.equals("search_news")) {
                InitViewWithSearchBar();
            } else if (channel.equals("search_shopping")) {
                InitViewWithSearchBar();
            } else if (channel.equals("search_yuding")) {
                InitViewWithSearchBar();
            } else if (channel.equals("search_shop")) {
                InitViewWithSearchBar();
            } else if (channel.equals("news")) {
                InitViewWithSpinners(channel);
            } else if (channel.equals("ztb")) {

            } else if (channel.equals("shopping")) {
                InitViewWithSpinners(channel);
            } else if (channel.equals("yuding")) {
                InitViewWithSpinners(channel);
            } else if (channel.equals("shop")) {
                InitViewWithSpinners(channel);
            } else if (channel.equals("supply")) {
                InitViewWithSpinners(channel);
            } else if (channel.equals("photo")) {
                InitViewWithSpinners(channel);
            } else if (channel.equals("docshare")) {
                InitViewWithSpinners(channel);
            } else if (channel.equals("yp")) {
                InitViewWithSpinners(channel);
            } else if (channel.equals("search_ztb")) {
                InitViewWithSearchBar();
            } else if (channel.equals("hr")) {
                InitViewWithSpinners(channel);
            }
            else if (channel.equals("home_news") || channel.equals("home_other") || channel.equals("home_ztb")){

            }
            else if (channel.equals("company_news")){

            }
            else if (channel.equals("company_product")){

            }
            else if (channel.equals("company_shopping")){

            }
            else if (channel.equals("company_jobs")){

            }
            else if (channel.equals("company_supply")){

            }
            else if (channel.equals("company_buy")){

            }
            else if (channel.equals("ztb_subsites")){

            }
            else if (channel.equals("message")){

            }
            else if (channel.equals("shigong")){

            }
            else if (channel.equals("sift")) {
                // Filter values for the sift channel, later sent as request parameters. Spaces are
                // removed from the keyword, so "java dev" is sent as "javadev".
                wage = intent.getStringExtra("wage");
                school_age = intent.getStringExtra("school_age");
                sex = intent.getStringExtra("sex");
                workyear = intent.getStringExtra("workyear");
                keyWord = intent.getStringExtra("keyword");
                if (!StringUtil.isEmpty(keyWord)) {
                    keyWord = keyWord.replace(" ", "");
                }
                sift_type = intent.getStringExtra("type");
                sift_fid = intent.getStringExtra("siftFid");
            }
            // Spinner channels load only when categories were found. Otherwise
            // InitViewWithSpinners has started the category update and called finish, so the
            // request is skipped. Every other channel, including ztb, loads its first page at
            // once.
            if ((sortNames != null && !sortNames.isEmpty()) ||
                    (!channel.equals("news") && !channel.equals("shopping") && !channel.equals("yuding") &&
                            !channel.equals("shop") && !channel.equals("supply") && !channel.equals("photo") &&
                            !channel.equals("docshare") && !channel.equals("yp") && !channel.equals("hr"))
                    ) {
                // Passing true resets paging, so this call fetches page 1 into a new adapter.
                QueryDatasFromServer(true);
            }
        }
    }

    private void InitView() {
        setContentView(R.layout.activity_generic_list_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView = (ListView) findViewById(R.id.listview);
        // Scroll callbacks feed onScroll and onScrollStateChanged, which drive paging.
        listView.setOnScrollListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        spinner_container = (LinearLayout) findViewById(R.id.spinner_container);
        secondTypeSpinner = (Spinner) findViewById(R.id.spinner1);
        thirdTypeSpinner = (Spinner) findViewById(R.id.spinner2);
        search_container = (RelativeLayout) findViewById(R.id.search_container);
        search_edittext = (EditText) findViewById(R.id.search_edittext);
        search_clear = (ImageButton) findViewById(R.id.search_clear);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // sortNames2 is non-null only after categories were loaded, and its first entry is
                // always the "全部" placeholder. So in spinner channels a pull only stops the
                // indicator, while other channels reload page 1.
                if (sortNames2 != null && sortNames2.get(0).getSortName().equals("全部")) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    QueryDatasFromServer(true);
                }

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatches on channel; perfromListClick casts the adapter to the class that each
                // channel's result type installs.
                perfromListClick(parent, view, position, id);
            }
        });


    }


    private void InitViewWithSearchBar() {
        search_container.setVisibility(View.VISIBLE);
        // Prefills the field with the keyword extra, the same value onCreate's first request uses,
        // so a search opened with a keyword shows its results at once.
        search_edittext.setText(getIntent().getStringExtra("keyword"));
        search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A new term starts over, so paging is re-enabled before the reload.
                    isNoMoreData = false;
                    String keyword = search_edittext.getText().toString();
                    // The keyword is written back into the intent because QueryDatasFromServer
                    // reads it from there. Later pages and pull refreshes then reuse the same
                    // term.
                    intent.putExtra("keyword", keyword);
                    QueryDatasFromServer(true);
                    // Only the search action is consumed; other editor actions return false and
                    // keep their default handling.
                    flag = true;
                }
                return flag;
            }
        });
        search_edittext.addTextChangedListener(new TextWatcher() {
            // Text length after the latest edit, captured in onTextChanged and read in
            // afterTextChanged.
            int length = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                length = s.length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is enabled only while the field holds text. Before the first
                // edit it keeps the state the layout gives it.
                if (length > 0) {
                    search_clear.setEnabled(true);
                } else {
                    search_clear.setEnabled(false);
                }
            }
        });

        search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing only empties the field. The list keeps its results until the next
                // search action.
                search_edittext.setText("");
            }
        });
    }

    private void InitViewWithSpinners(String channel) {
        spinner_container.setVisibility(View.VISIBLE);
        // Reads the categories stored for this channel. Each entry's getSubItem supplies the
        // choices for the second spinner.
        sortNames = new DatabaseHelper(this).querySortByChannel(channel, null);
        if (sortNames != null && !sortNames.isEmpty()) {
            sortNames2 = new ArrayList<SortName>();
            // One placeholder object is shared by both lists and reused when the first spinner
            // returns to "全部", so its id "-1" becomes the starting currentFid.
            SortName sortName = new SortName();
            sortName.setSortName("全部");
            sortName.setId("-1");
            sortNames.add(0, sortName);
            sortNames2.add(0, sortName);
            secondSpinnerAdapter = new SecondSortSpinnerAdapter(this, sortNames);
            secondTypeSpinner.setAdapter(secondSpinnerAdapter);
            thirdSpinnerAdapter = new ThirdSortSpinnerAdapter(this, sortNames2);
            thirdTypeSpinner.setAdapter(thirdSpinnerAdapter);
            // currentFid starts as "-1". Most channels add it only once a spinner leaves position
            // 0, but news, photo, docshare and the resume list format it into every request.
            currentFid = sortNames2.get(0).getId();
            // Position 0 is selected before the listeners are attached.
            secondTypeSpinner.setSelection(0, true);
            secondTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Each first-spinner choice rebuilds sortNames2 and gives the second spinner a
                    // new adapter. For a real category, the new "全部" entry carries that category's
                    // id. With a parent id of "5" and two subcategories the list becomes 全部(5)
                    // followed by both subcategories, so choosing its first entry filters by the
                    // parent.
                    if (sortNames.get(position).getSortName().equals("全部")) {
                        sortNames2.clear();
                        sortNames2.add(0, sortName);
                    } else {
                        sortNames2.clear();
                        SortName sortName = new SortName();
                        sortName.setSortName("全部");
                        sortName.setId(sortNames.get(position).getId());
                        sortNames2.add(0, sortName);
                        sortNames2.addAll(sortNames.get(position).getSubItem());
                    }
                    thirdSpinnerAdapter = new ThirdSortSpinnerAdapter(GenericListView.this, sortNames2);
                    thirdTypeSpinner.setAdapter(thirdSpinnerAdapter);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            thirdTypeSpinner.setSelection(0, true);
            thirdTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A null id leaves the previous currentFid in place rather than clearing it.
                    if (sortNames2.get(position).getId() != null) {
                        currentFid = sortNames2.get(position).getId();
                    }
                    // Every second-spinner selection shows the indicator and reloads page 1 with
                    // the new currentFid.
                    swipeRefreshLayout.setRefreshing(true);
                    QueryDatasFromServer(true);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            // With no stored categories, the category update service is started and the screen
            // closes. onCreate then skips loading because sortNames is empty.
            SortUpdateService.startActionFoo(this);
            Toast.makeText(this, "栏目正在初始化,请稍后查看!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Opens the detail screen for the tapped row. Each branch casts the adapter to the class
     * QueryDatasFromServer installs for that channel's result type: ParseProductResult gives
     * ProductListAdapter and ShoppingProductJsonResult gives ShoppingProductListAdapter. A
     * channel's request type and its branch here therefore have to change together, or the cast
     * fails.
     */
    private void perfromListClick(AdapterView<?> parent, View view, int position, long id) {
        if (channel.equals("search_product")) {
            Intent intent = new Intent(this, ProductDetailActivity.class);
            intent.putExtra("product_type", "product");
            // ProductDetailActivity gets fid and id as ints parsed from the item's strings. The
            // supply branches pass the values unparsed.
            intent.putExtra("fid", Integer.parseInt(((ProductListAdapter) parent.getAdapter()).getItem(position).getFid()));
            intent.putExtra("id", Integer.parseInt(((ProductListAdapter) parent.getAdapter()).getItem(position).getId()));
            startActivity(intent);
        } else if (channel.equals("search_company")) {
            Intent intent = new Intent(this, CompanyActivity.class);
            intent.putExtra("uid", ((CompanyListAdapter) parent.getAdapter()).getItem(position).getUid());
            startActivity(intent);
        } else if (channel.equals("search_supply")) {
            Intent intent = new Intent(this, SupplyDetailActivity.class);
            intent.putExtra("fid", ((SupplyListAdapter) parent.getAdapter()).getItem(position).getFid());
            intent.putExtra("id", ((SupplyListAdapter) parent.getAdapter()).getItem(position).getId());
            startActivity(intent);
        } else if (channel.equals("search_news")) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", String.format(ApplicationParams.api_url_news_detail_page_2, ((NewsListAdapter) parent.getAdapter()).getItem(position).getId()));
            startActivity(intent);

        } else if (channel.equals("news")) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", String.format(ApplicationParams.api_url_news_detail_page_2, ((NewsListAdapter) parent.getAdapter()).getItem(position).getId()));
            startActivity(intent);

        } else if (channel.equals("ztb") || channel.contains("ztb_card")) {
            News news = ((ZTBNewsListAdapter) parent.getAdapter()).getItem(position);
            // ztb rows go through readNews, which checks age and membership before opening.
            // search_ztb below opens the same detail page directly.
            readNews(news);

        } else if (channel.equals("shopping") || channel.equals("search_shopping")) {
            Intent intent = new Intent(this, ProductDetailActivity.class);
            intent.putExtra("product_type", "shopping");
            intent.putExtra("fid", Integer.parseInt(((ShoppingProductListAdapter) parent.getAdapter()).getItem(position).getFid()));
            intent.putExtra("id", Integer.parseInt(((ShoppingProductListAdapter) parent.getAdapter()).getItem(position).getId()));
            startActivity(intent);

        } else if (channel.equals("yuding") || channel.equals("search_yuding")) {
            Intent intent = new Intent(this, ProductDetailActivity.class);
            intent.putExtra("product_type", "yuding");
            intent.putExtra("fid", Integer.parseInt(((ProductListAdapter) parent.getAdapter()).getItem(position).getFid()));
            intent.putExtra("id", Integer.parseInt(((ProductListAdapter) parent.getAdapter()).getItem(position).getId()));
            // Booking rows also pass the whole item as an extra in addition to fid and id.
            intent.putExtra("yuding", ((ProductListAdapter) parent.getAdapter()).getItem(position));
            startActivity(intent);

        } else if (channel.equals("shop") || channel.equals("search_shop")) {
            Intent intent = new Intent(this, ProductDetailActivity.class);
            intent.putExtra("product_type", "product");
            intent.putExtra("fid", Integer.parseInt(((ProductListAdapter) parent.getAdapter()).getItem(position).getFid()));
            intent.putExtra("id", Integer.parseInt(((ProductListAdapter) parent.getAdapter()).getItem(position).getId()));
            startActivity(intent);

        } else if (channel.equals("supply")) {
            Intent intent = new Intent(this, SupplyDetailActivity.class);
            intent.putExtra("fid", ((SupplyListAdapter) parent.getAdapter()).getItem(position).getFid());
            intent.putExtra("id", ((SupplyListAdapter) parent.getAdapter()).getItem(position).getId());
            startActivity(intent);
        } else if (channel.equals("photo")) {

        } else if (channel.equals("docshare")) {

        } else if (channel.equals("yp")) {
            Intent intent = new Intent(this, CompanyActivity.class);
            intent.putExtra("uid", ((CompanyListAdapter) parent.getAdapter()).getItem(position).getUid());
            startActivity(intent);

        } else if (channel.equals("search_ztb")) {
            News news = ((ZTBNewsListAdapter) parent.getAdapter()).getItem(position);
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", String.format(ApplicationParams.api_url_ztb_web_detail, news.getFid(), news.getId()));
            startActivity(intent);

        } else if (channel.equals("hr") || channel.equals("sift")) {
            // c_name chooses the detail screen. The two 招聘 names open job details with id and fid;
            // any other name opens a resume with only its id.
            if (c_name.equals("招聘") || c_name.equals("招聘筛选结果")) {
                Intent intent = new Intent(this, EmploymentDetailActivity.class);
                intent.putExtra("id", ((Job) ((EmploymentListAdapter) parent.getAdapter()).getItem(position)).getId());
                intent.putExtra("fid", ((Job) ((EmploymentListAdapter) parent.getAdapter()).getItem(position)).getFid());
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, ResumeDetailActivity.class);
                intent.putExtra("id", ((Resume) ((ResumeListAdapter) parent.getAdapter()).getItem(position)).getId());
                startActivity(intent);
            }
        }
        else if (channel.equals("company_news")){
            Intent intent1 = new Intent(this, WebViewActivity.class);
            // Company news builds its page address by appending the item id to a fixed address and
            // also passes the item title. The other news branches format
            // api_url_news_detail_page_2 instead.
            intent1.putExtra("url", "http://www.demo-portal.example/mobile_webview/companynews_detail.php?id=" + ((NewsListAdapter) parent.getAdapter()).getItem(position).getId());
            intent1.putExtra("title", ((NewsListAdapter) parent.getAdapter()).getItem(position).getTitle());
            startActivity(intent1);
        }
        else if (channel.equals("company_product")){
            Intent intent = new Intent(this, ProductDetailActivity.class);
            intent.putExtra("product_type", "product");
            intent.putExtra("fid", Integer.parseInt(((ProductListAdapter) parent.getAdapter()).getItem(position).getFid()));
            intent.putExtra("id", Integer.parseInt(((ProductListAdapter) parent.getAdapter()).getItem(position).getId()));
            startActivity(intent);
        }
        else if (channel.equals("company_shopping")){
            Intent intent = new Intent(this, ProductDetailActivity.class);
            intent.putExtra("product_type", "shopping");
            intent.putExtra("fid", Integer.parseInt(((ProductListAdapter) parent.getAdapter()).getItem(position).getFid()));
            intent.putExtra("id", Integer.parseInt(((ProductListAdapter) parent.getAdapter()).getItem(position).getId()));
            startActivity(intent);
        }
        else if (channel.equals("company_jobs")){
            // Unlike the hr branch, company jobs pass only the id.
            Intent intent = new Intent(this, EmploymentDetailActivity.class);
            intent.putExtra("id", ((Job) ((EmploymentListAdapter) parent.getAdapter()).getItem(position)).getId());
            startActivity(intent);
        }
        else if (channel.equals("company_supply")){
            Intent intent = new Intent(this, SupplyDetailActivity.class);
            intent.putExtra("fid", ((SupplyListAdapter) parent.getAdapter()).getItem(position).getFid());
            intent.putExtra("id", ((SupplyListAdapter) parent.getAdapter()).getItem(position).getId());
            startActivity(intent);
        }
        else if (channel.equals("company_buy")){
            Intent intent = new Intent(this, SupplyDetailActivity.class);
            intent.putExtra("fid", ((SupplyListAdapter) parent.getAdapter()).getItem(position).getFid());
            intent.putExtra("id", ((SupplyListAdapter) parent.getAdapter()).getItem(position).getId());
            startActivity(intent);
        }
        else if (channel.equals("ztb_subsites")){
            // The city extra this screen was opened with is forwarded to the subsite screen. The
            // row's title plus 招投标 becomes that screen's name.
            ZTBCity city = (ZTBCity) this.intent.getSerializableExtra("city");
            Intent intent = new Intent(this, ZTBSubsiteActicity.class);
            intent.putExtra("cName", ((ZTBSubsiteCityAdapter) parent.getAdapter()).getItem(position).getTitle() + "招投标");
            intent.putExtra("uid", ((ZTBSubsiteCityAdapter) parent.getAdapter()).getItem(position).getUid());
            intent.putExtra("city", city);
            startActivity(intent);
        }
        else if (channel.equals("message")){
            Intent intent = new Intent();
            intent.setClass(this, MessageChatActivity.class);
            // The chat's fid comes from the adapter's item id and its name from the string form of
            // the item.
            intent.putExtra("fid", String.valueOf(((MessageListAdapter) parent.getAdapter()).getItemId(position)));
            intent.putExtra("name", String.valueOf(((MessageListAdapter) parent.getAdapter()).getItem(position)));
            startActivity(intent);
        }
        else if (channel.equals("shigong")){
            Intent intent = new Intent(this, WebViewActivity.class);
            // The item's picture URL is passed along with the news detail address.
            intent.putExtra("photo", ((NewsListAdapter) parent.getAdapter()).getItem(position).getPicurl());
            intent.putExtra("url", String.format(ApplicationParams.api_url_news_detail_page_2, ((NewsListAdapter) parent.getAdapter()).getItem(position).getId()));
            startActivity(intent);
        }
        else if (channel.equals("home_news") || channel.equals("home_other") || channel.equals("home_ztb")){
            Intent intent = new Intent(this, WebViewActivity.class);
            // Same target as shigong: the picture URL plus the news detail address built from the
            // item id.
            intent.putExtra("photo", ((NewsListAdapter) parent.getAdapter()).getItem(position).getPicurl());
            intent.putExtra("url", String.format(ApplicationParams.api_url_news_detail_page_2, ((NewsListAdapter) parent.getAdapter()).getItem(position).getId()));
            startActivity(intent);
        }

    }

    /**
     * Opens the tender detail page formatted with the item's fid and id, with no checks of its
     * own. readNews calls it once access is allowed.
     */
    public void  isRight(News news){
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", String.format(ApplicationParams.api_url_ztb_web_detail, news.getFid(), news.getId()));
        startActivity(intent);

    }


    /**
     * posttime holds epoch seconds. The difference to now is cast to int and then divided down to
     * whole days, so an item posted 8 days and 5 hours ago gives 8.
     */
    public void readNews(News news) {
        //判断该条是7天前的,如果是直接看,不需要付费
        int day = (int) (System.currentTimeMillis() / 1000 - Long.parseLong(news.getPosttime())) / 60 / 60 / 24;
        // Items 7 or more days old open for everyone; newer ones go through the login and
        // membership checks below.
        if (day >= 7) {
            isRight(news);
            return;
        }

        if (ApplicationParams.user == null) {
            // 跳转到登录界面
            Toast.makeText(GenericListView.this, "请先登录", Toast.LENGTH_SHORT).show();
            // Login is started with request code 103, and this call ends without opening the item.
            startActivityForResult(new Intent(GenericListView.this, LoginActivity.class), 103);
            return;
        } else {
            // Access to a newer item needs group_id "9" or "10", or is_ztb equal to "2" with
            // ztb_end_date, in epoch seconds, later than now. Because of short-circuit evaluation,
            // ztb_end_date is parsed only when is_ztb is "2".
            String isZtb = ApplicationParams.user.getIs_ztb();
            String ztbEndDate = ApplicationParams.user.getZtb_end_date();
            String groupId = ApplicationParams.user.getGroup_id();
            if ("9".equals(groupId) || "10".equals(groupId)) {
                isRight(news);
                return;
            }
            // 普通用户 show 付费用户Dialog
            if (isZtb == null || !isZtb.equals("2")
                    || (int) (System.currentTimeMillis() / 1000) >= Integer.valueOf(ztbEndDate)) {
                // 会员到期了 show付费用户Dialog
                showDialog(this, 3);
                return;
            }
        }
        // Reached only by a user whose membership is still running.
        isRight(news);
    }


    /**
     * Only type 3 adds content: a title, a message chosen by channel, a buy button and a cancel
     * button. Any other type shows a builder with nothing set.
     */
    public void showDialog(Context context, int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        switch (type) {
            case 3:
                builder.setTitle("付费用户功能");
                if (channel.equals("ztb")) {
                    builder.setMessage("只有开通了\"示例平台即时信息服务\"的会员才能查看最新招投标信息！");
                } else {
                    builder.setMessage("只有开通了\"示例平台即时信息服务\"的会员才能查看最新找项目信息！");
                }
                builder.setPositiveButton("立即购买", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        // The purchase page gets the user's sid and username as query parameters.
                        // ApplicationParams.user is read when the button is tapped, not when the
                        // dialog is built.
                        String url = ApplicationParams.url_buy_member + "?mobile_sid=" + ApplicationParams.user.getSid()
                                + "&mobile_username=" + ApplicationParams.user.getUsername();
                        intent.putExtra("url", url);
                        startActivity(intent);

                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
        builder.show();

    }


    /**
     * Builds and sends one page request for the current channel. URL templates from
     * ApplicationParams are filled with String.format, mostly with page and pageSize as the last
     * arguments. The map starts from the base parameters and may gain channel-specific keys. type
     * names the class Gson parses into, and that class decides which adapter the callback
     * installs.
     */
    private void QueryDatasFromServer(boolean refresh) {

        // A refresh restarts at page 1 and drops the adapter, so the first result replaces the
        // list instead of being appended.
        if (refresh) {
            page = 1;
            adapter = null;
            isNoMoreData = false;
        }

        // The indicator is turned on here and turned off in the success and fail callbacks. While
        // it is on, isScrollCompleted requests no further pages.
        swipeRefreshLayout.setRefreshing(true);
        String keyword = intent.getStringExtra("keyword");
        if (!StringUtil.isEmpty(keyword)) {
            // Spaces are stripped, so a typed "steel pipe" is sent as "steelpipe".
            keyword = keyword.replace(" ", "");
        }
        String ztb_fid = intent.getStringExtra("categoryId");
        String ztb_copy_from = intent.getStringExtra("uid");
        String company_id = intent.getStringExtra("companyid");
        ZTBCity city = (ZTBCity) intent.getSerializableExtra("city");
        // Search channels send nothing until a keyword is present; all other channels always send.
        if (!channel.contains("search") || !WTStringUtils.isAllEmpty(keyword)) {
            Map<String, Object> map = ApplicationParams.getBaseRequestParams();
            String requestUrl = null;
            Type type = null;
            if (channel.equals("search_company")) {
                requestUrl = String.format(ApplicationParams.m_search_company_api, Uri.encode(keyword), page, pageSize);
                type = new TypeToken<EnterpriseTipsContainer>() {
                }.getType();
            } else if (channel.equals("search_supply")) {
                // The search name chooses between the supply and buy endpoints. The names ending
                // in 搜索 come from the menu search, which sets cName to the list name plus 搜索.
                if (c_name.equals("供给") || c_name.equals("供给搜索")) {
                    // With searchFid "-1" no fid is added. Otherwise "&fid=" plus the value is
                    // appended to the template before formatting, so page and pageSize still fill
                    // the template's placeholders. The URI-encoded keyword is appended after
                    // formatting.
                    if (searchFid.equals("-1")) {
                        requestUrl = String.format(ApplicationParams.api_url_supply_m_getsupply_api, page, pageSize) + "&key=" + Uri.encode(keyword);
                    } else {
                        requestUrl = String.format(ApplicationParams.api_url_supply_m_getsupply_api + "&fid=" + searchFid, page, pageSize) + "&key=" + Uri.encode(keyword);
                    }

                } else if (c_name.equals("求购") || c_name.equals("求购搜索")) {
                    if (searchFid.equals("-1")) {
                        requestUrl = String.format(ApplicationParams.api_url_buy_m_getsupply_api, page, pageSize) + "&key=" + Uri.encode(keyword);
                    } else {
                        requestUrl = String.format(ApplicationParams.api_url_buy_m_getsupply_api + "&fid=" + searchFid, page, pageSize) + "&key=" + Uri.encode(keyword);
                    }
                } else {
                    requestUrl = String.format(ApplicationParams.api_url_getsupply_api, page, pageSize) + "&key=" + Uri.encode(keyword);
                }
                type = new TypeToken<SuppliesContainer>() {
                }.getType();
            } else if (channel.equals("search_news")) {
                requestUrl = String.format(ApplicationParams.m_getnews_api, Uri.encode(keyword), page, pageSize);
                type = new TypeToken<ParseNewsResult>() {
                }.getType();
            } else if (channel.equals("search_shopping")) {
                // For these three product searches the keyword travels in the parameter map as
                // key, not in the URL.
                map.put("key", String.valueOf(keyword));
                if (searchFid.equals("-1")) {
                    requestUrl = String.format(ApplicationParams.m_getshopping_product_list_api, page, pageSize);
                } else {
                    requestUrl = String.format(ApplicationParams.m_getshopping_product_list_api + "&fid=" + searchFid, page, pageSize);
                }
                type = new TypeToken<ShoppingProductJsonResult>() {
                }.getType();
            } else if (channel.equals("search_yuding")) {
                map.put("key", String.valueOf(keyword));
                if (searchFid.equals("-1")) {
                    requestUrl = String.format(ApplicationParams.api_url_m_getproducts_list_api, page, pageSize);
                } else {
                    requestUrl = String.format(ApplicationParams.api_url_m_getproducts_list_api + "&fid=" + searchFid, page, pageSize);
                }
                type = new TypeToken<ParseProductResult>() {
                }.getType();
            } else if (channel.equals("search_shop") || channel.equals("search_product")) {
                map.put("key", String.valueOf(keyword));
                if (searchFid.equals("-1")) {
                    requestUrl = String.format(ApplicationParams.api_url_shop_m_getproducts_list_api, page, pageSize);
                } else {
                    requestUrl = String.format(ApplicationParams.api_url_shop_m_getproducts_list_api + "&fid=" + searchFid, page, pageSize);
                }
                type = new TypeToken<ParseProductResult>() {
                }.getType();
            } else if (channel.equals("news")) {
                // news, photo and docshare always format currentFid into the template, so "-1" is
                // sent while the spinners show 全部.
                requestUrl = String.format(ApplicationParams.api_url_m_getnews_api, currentFid, page, pageSize);
                type = new TypeToken<ParseNewsResult>() {
                }.getType();
            } else if (channel.equals("ztb")) {
                // A missing cityId extra defaults to 339. That value removes city_id from the map;
                // any other value is sent as a string.
                int cityid = getIntent().getIntExtra("cityId", 339);
                if (cityid != 339) {
                    map.put("city_id", String.valueOf(cityid));
                } else {
                    map.remove("city_id");
                }

                // categoryId is always put into the map, and String.valueOf turns a missing extra
                // into "null". uid is added only when non-empty.
                map.put("categoryId", String.valueOf(ztb_fid));
                if (!StringUtil.isEmpty(ztb_copy_from)) {
                    map.put("uid", String.valueOf(ztb_copy_from));
                }
                requestUrl = String.format(ApplicationParams.api_url_ztb_main_news_list, page, pageSize);
                type = new TypeToken<ZTBNewsContainer>() {
                }.getType();
            } else if (channel.equals("shopping")) {
                // The fid filter is added only when either spinner is off position 0. For example,
                // choosing a parent with id 5 leaves the second spinner on its 全部 entry, whose id
                // is 5, so the URL gains &fid=5.
                if (secondTypeSpinner.getSelectedItemPosition() == 0 && thirdTypeSpinner.getSelectedItemPosition() == 0) {
                    requestUrl = String.format(ApplicationParams.m_getshopping_product_list_api, page, pageSize);
                } else {
                    requestUrl = String.format(ApplicationParams.m_getshopping_product_list_api + "&fid=" + currentFid, page, pageSize);
                }
                type = new TypeToken<ShoppingProductJsonResult>() {
                }.getType();
            } else if (channel.equals("yuding")) {
                if (secondTypeSpinner.getSelectedItemPosition() == 0 && thirdTypeSpinner.getSelectedItemPosition() == 0) {
                    requestUrl = String.format(ApplicationParams.api_url_m_getproducts_list_api, page, pageSize);
                } else {
                    requestUrl = String.format(ApplicationParams.api_url_m_getproducts_list_api + "&fid=" + currentFid, page, pageSize);
                }
                type = new TypeToken<ParseProductResult>() {
                }.getType();
            } else if (channel.equals("shop")) {
                if (secondTypeSpinner.getSelectedItemPosition() == 0 && thirdTypeSpinner.getSelectedItemPosition() == 0) {
                    requestUrl = String.format(ApplicationParams.api_url_shop_m_getproducts_list_api, page, pageSize);
                } else {
                    requestUrl = String.format(ApplicationParams.api_url_shop_m_getproducts_list_api + "&fid=" + currentFid, page, pageSize);
                }
                type = new TypeToken<ParseProductResult>() {
                }.getType();
            } else if (channel.equals("supply")) {
                // c_name, which the menu toggle flips between 供给 and 求购, chooses the supply or the
                // buy endpoint; both parse into SuppliesContainer.
                if (c_name.equals("供给")) {
                    if (secondTypeSpinner.getSelectedItemPosition() == 0
                            && thirdTypeSpinner.getSelectedItemPosition() == 0) {
                        requestUrl = String.format(ApplicationParams.api_url_supply_m_getsupply_api, page, pageSize);
                    } else {
                        requestUrl = String.format(ApplicationParams.api_url_supply_m_getsupply_api + "&fid=" + currentFid, page, pageSize);
                    }
                    type = new TypeToken<SuppliesContainer>() {
                    }.getType();
                } else {
                    if (secondTypeSpinner.getSelectedItemPosition() == 0
                            && thirdTypeSpinner.getSelectedItemPosition() == 0) {
                        requestUrl = String.format(ApplicationParams.api_url_buy_m_getsupply_api, page, pageSize);
                    } else {
                        requestUrl = String.format(ApplicationParams.api_url_buy_m_getsupply_api + "&fid=" + currentFid, page, pageSize);
                    }
                    type = new TypeToken<SuppliesContainer>() {
                    }.getType();
                }

            } else if (channel.equals("photo")) {
                requestUrl = String.format(ApplicationParams.m_getphoto_api, currentFid, page, pageSize);
                type = new TypeToken<PhotoJsonModel>() {
                }.getType();
            } else if (channel.equals("docshare")) {

                requestUrl = String.format(ApplicationParams.m_getcompany_api, currentFid, page, pageSize);

                type = new TypeToken<DocumentsContainer>() {
                }.getType();
            } else if (channel.equals("yp")) {
                if (secondTypeSpinner.getSelectedItemPosition() == 0 && thirdTypeSpinner.getSelectedItemPosition() == 0) {
                    requestUrl = String.format(ApplicationParams.m_getcompany_api, page, pageSize);
                } else {
                    requestUrl = String.format(ApplicationParams.m_getcompany_api + "&fid=" + currentFid, page, pageSize);
                }
                type = new TypeToken<EnterpriseTipsContainer>() {
                }.getType();
            } else if (channel.equals("search_ztb")) {
                // Same city rule as ztb, but the keyword is also sent as a map parameter for the
                // search endpoint.
                int cityid = getIntent().getIntExtra("cityId", 339);
                if (cityid != 339) {
                    map.put("city_id", String.valueOf(cityid));
                } else {
                    map.remove("city_id");
                }
                map.put("categoryId", String.valueOf(ztb_fid));
                map.put("keyword", keyword);
                requestUrl = String.format(ApplicationParams.api_url_ztb_news_search, page, pageSize);
                type = new TypeToken<ZTBNewsContainer>() {
                }.getType();
            } else if (channel.equals("home_news")) {
                requestUrl = String.format(ApplicationParams.api_url_m_getnews_api + "?levels=1&page=" + page + "&pagesize=" + pageSize);
                type = new TypeToken<ParseNewsResult>() {
                }.getType();
            } else if (channel.equals("home_other")) {
                requestUrl = String.format(ApplicationParams.api_url_m_getnews_api + "?fid=" + fid + "&page=" + page + "&pagesize=" + pageSize);
                type = new TypeToken<ParseNewsResult>() {
                }.getType();
            } else if (channel.equals("home_ztb")) {
                requestUrl = String.format(ApplicationParams.api_url_m_getnews_api + "?fid=" + fid + "&page=" + page + "&pagesize=" + pageSize);
                type = new TypeToken<ParseNewsResult>() {
                }.getType();
            } else if (channel.equals("hr")) {
                // For 招聘, a chosen category is sent both in the map and in the URL. The resume
                // list always formats currentFid into its URL.
                if (c_name.equals("招聘")) {

                    if (secondTypeSpinner.getSelectedItemPosition() == 0
                            && thirdTypeSpinner.getSelectedItemPosition() == 0) {
                        requestUrl = String.format(ApplicationParams.api_url_m_getjob_api, page, pageSize);
                    } else {
                        map.put("fid", currentFid);
                        requestUrl = String.format(ApplicationParams.api_url_m_getjob_api + "&fid=" + currentFid, page, pageSize);
                    }
                    type = new TypeToken<ParseJobResult>() {
                    }.getType();
                } else {
                    requestUrl = String.format(ApplicationParams.api_url_m_getresume_api + "&fid=" + currentFid, page, pageSize);
                    type = new TypeToken<ResumeQueryResult>() {
                    }.getType();
                }
            } else if (channel.equals("company_news")) {
                requestUrl = String.format(ApplicationParams.m_getcompanynewslist_api, company_id, page, pageSize);
                type = new TypeToken<ParseNewsResult>() {
                }.getType();
            } else if (channel.equals("company_product")) {
                requestUrl = String.format(ApplicationParams.m_getcompanyproduct_api, company_id, page, pageSize);
                type = new TypeToken<ParseProductResult>() {
                }.getType();
            } else if (channel.equals("company_shopping")) {
                requestUrl = String.format(ApplicationParams.m_getCompanyShopping_api, company_id, page, pageSize);
                type = new TypeToken<ParseProductResult>() {
                }.getType();
            } else if (channel.equals("company_jobs")) {
                requestUrl = String.format(ApplicationParams.m_getcompanyjoblist_api, company_id, page, pageSize);
                type = new TypeToken<ParseJobResult>() {
                }.getType();
            } else if (channel.equals("company_supply")) {
                requestUrl = String.format(ApplicationParams.m_getuserpublishsupply_api, company_id, page, pageSize);
                type = new TypeToken<SuppliesContainer>() {
                }.getType();
            } else if (channel.equals("company_buy")) {
                requestUrl = String.format(ApplicationParams.m_getuserpublishbuy_api, company_id, page, pageSize);
                type = new TypeToken<SuppliesContainer>() {
                }.getType();
            } else if (channel.equals("ztb_subsites")) {
                // The subsite list reads its fid from the city extra and asks for a plain List of
                // ZTBCity, which the List branch of the callback handles.
                requestUrl = String.format(ApplicationParams.ztb_ztbInfo, String.valueOf(city.getFid()), page, pageSize);
                type = new TypeToken<List<ZTBCity>>() {
                }.getType();
            } else if (channel.equals("message")) {
                requestUrl = String.format(ApplicationParams.m_mymsg_list_api, page, pageSize);
                type = new TypeToken<MessageListContainer>() {
                }.getType();
            } else if (channel.equals("shigong")) {
                // This list's fid string is fixed in code rather than taken from currentFid.
                requestUrl = String.format(ApplicationParams.api_url_m_getnews_api, "349_354_359_366_397_495", page, pageSize);
                type = new TypeToken<ParseNewsResult>() {
                }.getType();
            }

            else if (channel.equals("sift")){
                // sift sends keyword, sex and school_age for both kinds, and wage and workyear
                // only for resumes. A sift_type of "job" chooses the job endpoint; any other value
                // chooses the resume one.
                map.put("school_age", school_age);
                map.put("sex", sex);
                map.put("keyword", keyWord);
                // No selected city, or a city id of 0, is sent as "339".
                if (ApplicationParams.selectedCity == null || ApplicationParams.selectedCity.getId() == 0) {
                    map.put("city_id", "339");
                } else {
                    map.put("city_id", String.valueOf(ApplicationParams.selectedCity.getId()));
                }
                if (sift_type.equals("job")){
                    requestUrl = String.format(ApplicationParams.api_url_sift_job, page, pageSize);
                    type = new TypeToken<ParseJobResult>() {
                    }.getType();
                }else{
                    map.put("wage", wage);
                    map.put("workyear", workyear);
                    requestUrl = String.format(ApplicationParams.api_url_sift_resume, page, pageSize);
                    type = new TypeToken<ResumeQueryResult>() {
                    }.getType();
                }

            }


            else if (channel.contains("工程建筑")) {
                // These names are matched with contains and tested after all exact names, so any
                // channel string that merely includes the category name also takes the branch.
                requestUrl = String.format(ApplicationParams.api_url_ztb_construction, page, pageSize);
                type = new TypeToken<ZTBNewsContainer>() {
                }.getType();
            } else if (channel.contains("政府采购")) {
                requestUrl = String.format(ApplicationParams.api_url_ztb_procurement, page, pageSize);
                type = new TypeToken<ZTBNewsContainer>() {
                }.getType();
            } else if (channel.contains("土地矿产")) {
                requestUrl = String.format(ApplicationParams.api_url_ztb_mineral, page, pageSize);
                type = new TypeToken<ZTBNewsContainer>() {
                }.getType();
            } else if (channel.contains("产权交易")) {
                requestUrl = String.format(ApplicationParams.api_url_ztb_transaction, page, pageSize);
                type = new TypeToken<ZTBNewsContainer>() {
                }.getType();
            } else if (channel.contains("工程项目")) {
                requestUrl = String.format(ApplicationParams.api_url_gcxm_lists, page, pageSize);
                type = new TypeToken<BFNewModel<List<GcxmData>>>() {
                }.getType();
            }

            // subsite and card lists use the alternate request method
            int HttpMethod = 1;
            if (channel.equals("ztb_subsites") || channel.contains("ztb_card")) {
                HttpMethod = 2;
            }
            // The URL and the parameter map are logged at error level on every request.
            Log.e("devlog", requestUrl);
            Log.e("devlog", map.toString());
            // The refresh flag is captured by the callback so that fail knows whether to undo a
            // page increment.
            wtHttpUtils.doHttpRequest(requestUrl, HttpMethod, map, type, new OnWTHttpRequestCompleteCallback() {
                @Override
                public void json(Map<String, Object> jsonMap) {
                }

                @Override
                public void json(Object jsonObj) {
                    // Once isNoMoreData is set, results that still arrive are ignored.
                    if (!isNoMoreData) {
                        // Every branch follows one pattern. A null or empty list shows the no-data
                        // dialog. Otherwise the first result creates and attaches the adapter,
                        // marking the end if it has fewer than pageSize rows, and later results
                        // are appended to that adapter. With pageSize 20, a first page of 12 rows
                        // sets isNoMoreData, so scrolling requests nothing more.
                        if (jsonObj instanceof ParseNewsResult) {
                            // 新闻列表
                            ParseNewsResult newsResult = (ParseNewsResult) jsonObj;
                            if (newsResult.getTips() == null || newsResult.getTips().isEmpty()) {
                                // 提示, 数据为空
                                showNoDataDialog();
                            } else {
                                // The row count is checked only when the adapter is created.
                                // Appended pages rely on a later empty response to end paging.
                                if (adapter == null) {
                                    if (newsResult.getTips().size() < pageSize) {
                                        isNoMoreData = true;
                                    }
                                    adapter = new NewsListAdapter(GenericListView.this, newsResult.getTips(), channel);
                                    listView.setAdapter(adapter);
                                } else {
                                    ((NewsListAdapter) adapter).appendData(newsResult.getTips(), channel);
                                }
                            }
                        } else if (jsonObj instanceof ParseProductResult) {
                            // 产品列表
                            ParseProductResult parseProductResult = (ParseProductResult) jsonObj;
                            if (parseProductResult.getTips() == null || parseProductResult.getTips().isEmpty()) {
                                // 提示, 数据为空
                                showNoDataDialog();
                            } else {
                                if (adapter == null) {
                                    if (parseProductResult.getTips().size() < pageSize) {
                                        isNoMoreData = true;
                                    }
                                    adapter = new ProductListAdapter(GenericListView.this, parseProductResult.getTips());
                                    listView.setAdapter(adapter);
                                } else {
                                    ((ProductListAdapter) adapter).appendData(parseProductResult.getTips());
                                }
                            }
                        } else if (jsonObj instanceof EnterpriseTipsContainer) {
                            // 企业列表
                            EnterpriseTipsContainer enterpriseTipsContainer = (EnterpriseTipsContainer) jsonObj;
                            if (enterpriseTipsContainer.getTips() == null || enterpriseTipsContainer.getTips().isEmpty()) {
                                // 提示, 数据为空
                                showNoDataDialog();
                            } else {
                                if (adapter == null) {
                                    if (enterpriseTipsContainer.getTips().size() < pageSize) {
                                        isNoMoreData = true;
                                    }
                                    adapter = new CompanyListAdapter(GenericListView.this, enterpriseTipsContainer.getTips());
                                    listView.setAdapter(adapter);
                                } else {
                                    ((CompanyListAdapter) adapter).appendData(enterpriseTipsContainer.getTips());
                                }
                            }
                        } else if (jsonObj instanceof DocumentsContainer) {
                            // 文档分享列表
                            DocumentsContainer documentsContainer = (DocumentsContainer) jsonObj;
                            if (documentsContainer.getTips() == null || documentsContainer.getTips().isEmpty()) {
                                // 提示, 数据为空
                                showNoDataDialog();
                            } else {
                                if (adapter == null) {
                                    if (documentsContainer.getTips().size() < pageSize) {
                                        isNoMoreData = true;
                                    }
                                    adapter = new DocumentListAdapter(GenericListView.this, documentsContainer.getTips());
                                    listView.setAdapter(adapter);
                                } else {
                                    ((DocumentListAdapter) adapter).appendData(documentsContainer.getTips());
                                }
                            }
                        } else if (jsonObj instanceof ParseJobResult) {
                            // 招聘列表
                            ParseJobResult jobResult = (ParseJobResult) jsonObj;
                            if (jobResult.getTips() == null || jobResult.getTips().isEmpty()) {
                                // 提示, 数据为空
                                showNoDataDialog();
                            } else {
                                if (adapter == null) {
                                    if (jobResult.getTips().size() < pageSize) {
                                        isNoMoreData = true;
                                    }
                                    adapter = new EmploymentListAdapter(GenericListView.this, jobResult.getTips());
                                    listView.setAdapter(adapter);
                                } else {
                                    ((EmploymentListAdapter) adapter).appendData(jobResult.getTips());
                                }
                            }
                        } else if (jsonObj instanceof SuppliesContainer) {
                            // 供给,求购列表
                            SuppliesContainer suppliesContainer = (SuppliesContainer) jsonObj;
                            if (suppliesContainer.getTips() == null || suppliesContainer.getTips().isEmpty()) {
                                // 提示, 数据为空
                                showNoDataDialog();
                            } else {
                                if (adapter == null) {
                                    if (suppliesContainer.getTips().size() < pageSize) {
                                        isNoMoreData = true;
                                    }
                                    adapter = new SupplyListAdapter(GenericListView.this, suppliesContainer.getTips());
                                    listView.setAdapter(adapter);
                                } else {
                                    ((SupplyListAdapter) adapter).appendData(suppliesContainer.getTips());
                                }
                            }
                        } else if (jsonObj instanceof ZTBNewsContainer) {
                            // 招投标列表
                            ZTBNewsContainer ztbContainer = (ZTBNewsContainer) jsonObj;
                            if (ztbContainer.getData() == null || ztbContainer.getData().isEmpty()) {
                                // 提示, 数据为空
                                showNoDataDialog();
                            } else {
                                if (adapter == null) {
                                    if (ztbContainer.getData().size() < pageSize) {
                                        isNoMoreData = true;
                                    }
                                    adapter = new ZTBNewsListAdapter(GenericListView.this, ztbContainer.getData());
                                    listView.setAdapter(adapter);
                                } else {
                                    ((ZTBNewsListAdapter) adapter).appendData(ztbContainer.getData());
                                }
                            }
                        } else if (jsonObj instanceof ShoppingProductJsonResult) {
                            // 商城产品列表
                            ShoppingProductJsonResult shoppingProductJsonResult = (ShoppingProductJsonResult) jsonObj;
                            if (shoppingProductJsonResult.getTips() == null || shoppingProductJsonResult.getTips().isEmpty()) {
                                // 提示, 数据为空
                                showNoDataDialog();
                            } else {
                                if (adapter == null) {
                                    if (shoppingProductJsonResult.getTips().size() < pageSize) {
                                        isNoMoreData = true;
                                    }
                                    adapter = new ShoppingProductListAdapter(GenericListView.this, shoppingProductJsonResult.getTips());
                                    listView.setAdapter(adapter);
                                } else {
                                    ((ShoppingProductListAdapter) adapter).appendData(shoppingProductJsonResult.getTips());
                                }
                            }
                        } else if (jsonObj instanceof PhotoJsonModel) {
                            // 图片列表
                            PhotoJsonModel photoJsonModel = (PhotoJsonModel) jsonObj;
                            if (photoJsonModel.getTips() == null || photoJsonModel.getTips().isEmpty()) {
                                // 提示, 数据为空
                                showNoDataDialog();
                            } else {
                                if (adapter == null) {
                                    if (photoJsonModel.getTips().size() < pageSize) {
                                        isNoMoreData = true;
                                    }
                                    adapter = new PhotoListAdapter(GenericListView.this, photoJsonModel.getTips());
                                    listView.setAdapter(adapter);
                                } else {
                                    ((PhotoListAdapter) adapter).appendData(photoJsonModel.getTips());
                                }
                            }
                        } else if (jsonObj instanceof ResumeQueryResult) {
                            // 简历列表
                            ResumeQueryResult resumeResult = (ResumeQueryResult) jsonObj;
                            if (resumeResult.getTips() == null || resumeResult.getTips().isEmpty()) {
                                // 提示, 数据为空
                                showNoDataDialog();
                            } else {
                                if (adapter == null) {
                                    if (resumeResult.getTips().size() < pageSize) {
                                        isNoMoreData = true;
                                    }
                                    adapter = new ResumeListAdapter(GenericListView.this, resumeResult.getTips());
                                    listView.setAdapter(adapter);
                                } else {
                                    ((ResumeListAdapter) adapter).appendData(resumeResult.getTips());
                                }
                            }
                        } else if (jsonObj instanceof MessageListContainer) {
                            // 消息列表
                            MessageListContainer message = (MessageListContainer) jsonObj;
                            if (message.getTips() == null || message.getTips().isEmpty()) {
                                // 提示, 数据为空
                                showNoDataDialog();
                            } else {
                                if (adapter == null) {
                                    if (message.getTips().size() < pageSize) {
                                        isNoMoreData = true;
                                    }
                                    adapter = new MessageListAdapter(GenericListView.this, message.getTips());
                                    listView.setAdapter(adapter);
                                } else {
                                    ((MessageListAdapter) adapter).appendData(message.getTips());
                                }
                            }
                        } else if (jsonObj instanceof List) {
                            // Only lists whose first element is a ZTBCity get an adapter; the
                            // subsite request is the one that asks for a List type.
                            List list = (List) jsonObj;
                            if (list == null || list.isEmpty()) {
                                //提示，数据为空
                                showNoDataDialog();
                            } else {
                                if (list.get(0) instanceof ZTBCity) {
                                    if (adapter == null) {
                                        if (list.size() < pageSize) {
                                            isNoMoreData = true;
                                        }
                                        adapter = new ZTBSubsiteCityAdapter(GenericListView.this, list);
                                        listView.setAdapter(adapter);
                                    } else {
                                        ((ZTBSubsiteCityAdapter) adapter).appendData(list);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void fail(String failString) {
                    Log.e("devlog", failString);
                    // A failed load-more undoes the increment made in isScrollCompleted, so the
                    // next scroll retries the same page. A failed refresh stays on page 1.
                    if (!refresh) {
                        page--;
                    } else {
                        page = 1;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(GenericListView.this, "加载数据失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void success(String successString) {
                    // Turning the indicator off here lets isScrollCompleted request further pages.
                    swipeRefreshLayout.setRefreshing(false);
                    Log.e("devlog", successString);
                }

            });
        }
    }

    /**
     * Sets isNoMoreData so scrolling stops requesting, then shows a non-cancelable dialog that
     * names c_name. On the supply list, for example, the message reads 没有供给信息!.
     */
    private void showNoDataDialog() {
        isNoMoreData = true;
        // An empty first page after a refresh also clears the rows of the previous list.
        if (adapter == null) {
            listView.setAdapter(null);
        }
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this).setCancelable(false).setTitle("提示").setPositiveButton("好的", null).create();
        }
        // Skipped while the dialog is already showing or the activity is finishing, so several
        // empty responses in a row show one dialog.
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.setMessage("没有" + c_name + "信息!");
            dialog.show();
        }
    }

    /**
     * Items are addressed by position 0, 1 and 2 in generic_list_menu, so reordering that menu
     * changes which item each branch hides or renames. The menu toggle calls
     * supportInvalidateOptionsMenu, which runs this again so titles follow the new c_name.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.generic_list_menu, menu);
        if (channel.equals("supply")) {
            menu.getItem(2).setVisible(false);
            if (c_name.equals("供给")) {
                // Item 0 is titled with the name c_name would switch to, for example 求购 while the
                // supply list shows 供给.
                menu.getItem(0).setTitle("求购");
            } else {
                menu.getItem(0).setTitle("供给");
            }
            this.setTitle(c_name + "列表");
        } else if (channel.equals("hr")) {
            if (c_name.equals("求职")) {
                menu.getItem(0).setTitle("招聘");
                menu.getItem(1).setVisible(false);
                // The resume list hides the category spinners and the job list shows them.
                spinner_container.setVisibility(View.GONE);
            } else {
                menu.getItem(0).setTitle("求职");
                menu.getItem(1).setVisible(false);
                spinner_container.setVisibility(View.VISIBLE);
            }
            this.setTitle(c_name + "列表");
        }
        else if (channel.equals("sift")){
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(false);
            menu.getItem(2).setVisible(false);
        }
        else if (channel.equals("ztb") || channel.equals("ztb_subsites") || channel.contains("home_") || channel.contains("ztb_card")) {
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(false);
            menu.getItem(2).setVisible(false);
        } else {
            menu.getItem(0).setVisible(false);
            menu.getItem(2).setVisible(false);
            // Item 1 stays visible only for the remaining browsing channels, such as news,
            // shopping, yuding, shop, yp and shigong.
            if (channel.contains("search") || channel.contains("company_") || channel.equals("message") || channel.equals("photo") || channel.equals("docshare") || channel.equals("hr")) {
                menu.getItem(1).setVisible(false);
            } else {
                menu.getItem(1).setVisible(true);
            }

        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.search:
            // Search opens a new instance of this activity with the matching search_ channel. The
            // current category is carried as search_fid so the search keeps the filter.
            Intent _intent = new Intent(this, GenericListView.class);
            if (channel.equals("news") || channel.equals("shigong")) {
                _intent.putExtra("channel", "search_news");
            } else if (channel.equals("shopping")) {
                _intent.putExtra("channel", "search_shopping");
                _intent.putExtra("search_fid", currentFid);
            } else if (channel.equals("yuding")) {
                _intent.putExtra("channel", "search_yuding");
                _intent.putExtra("search_fid", currentFid);
            } else if (channel.equals("shop")) {
                _intent.putExtra("channel", "search_shop");
                _intent.putExtra("search_fid", currentFid);
            } else if (channel.equals("supply")) {
                _intent.putExtra("channel", "search_supply");
                _intent.putExtra("search_fid", currentFid);
                _intent.putExtra("cName", c_name);
            } else if (channel.equals("photo") || channel.equals("docshare")) {

            } else if (channel.equals("yp")) {
                _intent.putExtra("channel", "search_company");
                _intent.putExtra("search_fid", currentFid);
            } else if (channel.equals("hr")) {
                _intent.putExtra("channel", "search_hr");
                _intent.putExtra("search_fid", currentFid);
            }

            // This overwrites any cName set above with the list name plus 搜索, for example 供给搜索,
            // the name QueryDatasFromServer checks for supply searches.
            _intent.putExtra("cName", c_name + "搜索");
            // photo, docshare and any unlisted channel set no channel extra, so nothing is started
            // for them.
            if (WTStringUtils.isAllNotEmpty(_intent.getStringExtra("channel"))) {
                startActivity(_intent);
            }
            return super.onOptionsItemSelected(item);

            case R.id.menu:
                // Toggles supply between 供给 and 求购 and hr between 求职 and 招聘, then clears the
                // adapter, rebuilds the menu and reloads page 1 under the new name.
                if (channel.equals("supply")) {
                    if (c_name.equals("供给")) {
                        c_name = "求购";
                    } else {
                        c_name = "供给";
                    }
                } else if (channel.equals("hr")) {
                    if (c_name.equals("求职")) {
                        c_name = "招聘";
                    } else {
                        c_name = "求职";
                    }
                }
                adapter = null;
                supportInvalidateOptionsMenu();
                QueryDatasFromServer(true);
                return true;

            case R.id.sift:
                // Opens the filter screen with the current list kind as type. Only the job list
                // also passes the selected category as siftFid.
                Intent intent = new Intent(this,HrSiftListActivity.class);
                if (c_name.equals("求职")){
                    // type is the String field declared below, not the local Type used in
                    // QueryDatasFromServer.
                    type = "求职";
                }else{
                    type = "招聘";
                    intent.putExtra("siftFid", currentFid);
                }
                intent.putExtra("type", type);
                startActivity(intent);
                return super.onOptionsItemSelected(item);

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Last scroll state and positions reported by the list, compared by isScrollCompleted.
     */
    private int currentScrollState;
    private int currentFirstItemCount;
    private int currentVisibleItemCount;
    private int totalItemCount;
    /**
     * Category id chosen in the spinners, "-1" for 全部. It is also handed to the search and filter
     * screens.
     */
    private String currentFid;
    /**
     * Page being requested. It starts at 1, is raised by isScrollCompleted and is lowered again by
     * a failed load-more.
     */
    private int page = 1;
    /**
     * Rows per request; a first page shorter than this marks the list as complete.
     */
    private int pageSize = 20;
    /**
     * Set when the list is known to be complete. It blocks scroll paging and drops late results,
     * and a refresh or a new search clears it.
     */
    private boolean isNoMoreData = false;
    /**
     * Filter values copied from the sift intent extras in onCreate and sent as request parameters.
     */
    private String school_age;
    private String sex;
    private String wage;
    private String workyear;
    private String keyWord;
    private String sift_type;
    private String type;
    private String sift_fid;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging is checked only when the scroll state changes, using positions stored by
        // onScroll, so it fires once scrolling settles.
        currentScrollState = scrollState;
        isScrollCompleted();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        currentFirstItemCount = firstVisibleItem;
        currentVisibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    private void isScrollCompleted() {
        // Requests the next page when the last row is on screen, since total minus first below
        // visible plus one means first plus visible reaches total. With 20 rows, first visible 12
        // and 8 visible, 8 < 9 holds, so page becomes 2. The list must also be idle, not
        // refreshing and not complete.
        if ((totalItemCount - currentFirstItemCount) < (currentVisibleItemCount + 1) && currentScrollState == SCROLL_STATE_IDLE && !swipeRefreshLayout.isRefreshing() && !isNoMoreData) {
            page += 1;
            QueryDatasFromServer(false);
        }

    }
}
