/*
 * Shows a news screen: a header with a category grid, a city-scoped search box and an
 * auto-scrolling banner sits above a paged news list. onCreate works out the city choices, then
 * sends the category and banner requests. The grid, the first recommended-news page, the expand
 * button and pull-to-refresh are set up only once the category response arrives. Grid taps,
 * pull-to-refresh and reaching the bottom of the list all go to GetHeadNewsList or GetNewsList,
 * chosen by whether the category at _position is 推荐. Those loaders share page, adapter,
 * isNoMoreData and listRequestSeq. A search swaps in a result adapter and stops paging until the
 * next refresh, and each loader installs its own row-click listener that opens WebViewActivity
 * with a detail URL and a photo URL.
 */
package com.melratia.www.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.adapter.BannersPagerAdapter;
import com.melratia.www.adapter.ZiXunGridAdapter;
import com.melratia.www.adapter.ZiXunNewsListAdapter;
import com.melratia.www.adapter.ZiXunNewsSearchListAdapter;
import com.melratia.www.adapter.ZiXunRichNewsListAdapter;
import com.melratia.www.domain.City;
import com.melratia.www.domain.News;
import com.melratia.www.domain.NewsContent;
import com.melratia.www.domain.NewsImgData;
import com.melratia.www.domain.NewsSearch;
import com.melratia.www.domain.SortName;
import com.melratia.www.domain.response.NewsDataContainer;
import com.melratia.www.domain.response.ParseNewsImage;
import com.melratia.www.domain.response.ParseNewsResult;
import com.melratia.www.domain.response.ParseNewsSearchResult;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.StringUtil;
import com.melratia.www.view.AutoScrollViewPager;
import com.melratia.www.view.CirclePageIndicator;
import com.google.gson.reflect.TypeToken;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own listener for three things: the expand button, list row taps before any page
 * has loaded, and list scrolling, which drives paging.
 */
public class NewsActivity extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    private GridView gridView;
    private ListView listview;
    private ImageButton expandButton;
    /**
     * Whether the category grid is shown expanded; the expand button flips it, and it is passed to
     * every new ZiXunGridAdapter.
     */
    private boolean expandGrid=false;
    // 分类网格适配器
    private ZiXunGridAdapter gridAdapter;

    /**
     * Server categories plus the local 推荐 entry, in sorted order; stays null until the category
     * response arrives, and isScrollCompleted checks that before it pages.
     */
    private List<SortName> sortNames;

    /**
     * The latest values reported by onScroll and onScrollStateChanged, kept so that
     * isScrollCompleted can test for the list bottom once scrolling stops.
     */
    private int currentFirstItemCount;
    private int currentVisibleItemCount;
    private int totalItemCount;
    private int currentScrollState;

    // 新闻适配器
    private BaseAdapter adapter =null;
    private BannersPagerAdapter banners_adapter;
    private AutoScrollViewPager banners_viewpager;
    private CirclePageIndicator banners_viewpagerindictor;
    /**
     * Its refreshing state also serves as the in-flight flag for list loads: each loader switches
     * it on before its request, and isScrollCompleted won't ask for another page while it is on.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The last non-empty page that update handed to its adapter.
     */
    private List<NewsContent> news;

    // 新闻搜索
    private EditText search_edittext;
    private Spinner search_type_spinner;
    /**
     * Spinner choices built in onCreate: the selected city followed by 全国, or 全国 alone;
     * performSearch turns the chosen position into a city id.
     */
    private String[] select_city ;

    private List<String> cityList;
    private ArrayAdapter<String> arrayAdapter;
    private List<NewsSearch> newsSearches;
    private ZiXunNewsSearchListAdapter adapter1;
    /**
     * One instance serves every request; onCreate switches its progress dialog off, which leaves
     * the swipe indicator as the list's loading sign.
     */
    private WTHttpUtils wtHttpUtils;
    /**
     * Grid index of the selected category; pull-to-refresh, paging and the expand button read it
     * to pick the loader and the category id.
     */
    private int _position;
    /**
     * page is 1-based and shared by every list loader; a search always asks for page 1.
     */
    private int page = 1;
    /**
     * Items asked for per page; a page with fewer items than this marks the end of the list.
     */
    private int pageSize = 10;
    /**
     * Raised by every list request; a response whose number is no longer current is dropped.
     */
    private int listRequestSeq = 0;
    /**
     * True once a short or empty page has arrived or search results are shown; only a refresh
     * resets it.
     */
    private boolean isNoMoreData=false;
    /**
     * Built on the first call to showNoDataDialog and reused after that.
     */
    private AlertDialog dialog=null;
    /**
     * City name shown in the no-data message; set to 全国 when no named city is selected.
     */
    private String city;

    /**
     * Timestamps for elapsed-time logs: date1 is taken before the startup requests, date2 when
     * categories arrive, and date3 to date5 when banners or list pages arrive.
     */
    Date date1;
    Date date2;
    Date date3;
    Date date4;
    Date date5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listview=(ListView)findViewById(R.id.listview);

        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.refreshLayout);

        // The header is added before any adapter is set, so every later setAdapter call gets
        // wrapped in a HeaderViewListAdapter with the header at row 0; that is why every click
        // handler subtracts one from the position.
        View head_view= (LinearLayout)LayoutInflater.from(this).inflate(R.layout.head_news, null);
        listview.addHeaderView(head_view);

        // The list stays empty until the first page arrives.
        listview.setAdapter(null);
        listview.setOnItemClickListener(this);
        listview.setOnScrollListener(this);

        gridView=(GridView)head_view.findViewById(R.id.information_grid_menu);

        expandButton=(ImageButton)head_view.findViewById(R.id.expand_more);


        search_edittext=(EditText)head_view.findViewById(R.id.search_edittext);
        search_type_spinner=(Spinner)head_view.findViewById(R.id.search_type);

        // 广图界面
        banners_viewpager =(AutoScrollViewPager)head_view.findViewById(R.id.banners_viewpager);
        // The banner pager advances every 2000 ms once startAutoScroll is called in the banner
        // callback.
        banners_viewpager.setInterval(2000L);
        banners_viewpagerindictor =(CirclePageIndicator)head_view.findViewById(R.id.banners_viewpagerindictor);


        // A selected city with a non-empty name gets two spinner choices, itself and 全国. Otherwise
        // only 全国 is offered. When selectedCity or its name is null, selectedCity is replaced by
        // City(339, 全国), so that performSearch and getNewsImg have an object whose id they can
        // read.
        if(ApplicationParams.selectedCity != null&&ApplicationParams.selectedCity.getName()!=null){
            if (!StringUtil.isEmpty(ApplicationParams.selectedCity.getName())) {
                  city=ApplicationParams.selectedCity.getName();
                  select_city = new String[]{city,"全国"};
            }else{
                  city="全国";
                  select_city = new String[]{"全国"};
            }
        }else{
            // 未选择城市时默认全国
             city="全国";
             select_city = new String[]{"全国"};
             ApplicationParams.selectedCity=new City(339,"全国");
        }
        cityList=new ArrayList<>();
        // The ArrayList copy backs the spinner adapter.
        Collections.addAll(cityList, select_city);

        // spinner 下拉才有效果
        arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cityList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        search_type_spinner.setAdapter(arrayAdapter);

        wtHttpUtils=new WTHttpUtils(this);
        wtHttpUtils.setProgressDialogVisiable(false);

        // Categories and banners load in parallel, and the first news page waits until categories
        // have arrived.
        date1=new Date();
        getSortInfo();
        getNewsImg();

        initClickLinister();
    }


    /**
     * Only the search box gets a listener here; the expand button, the grid and pull-to-refresh
     * are set up in the category callback.
     */
    private void initClickLinister() {


        search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean is_deal = false;
                // Only the keyboard's search action starts a search; returning false for any other
                // action leaves it to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    is_deal = true;
                }
                return is_deal;
            }
        });
    }

    /**
     * Reads the keyword and the spinner position and turns the position into a city id.
     */
    private void performSearch() {
        String keyword = search_edittext.getText().toString();
        int spinner_positon = search_type_spinner.getSelectedItemPosition();
        // The format takes the keyword plus the page and pageSize; a search always asks for the
        // first page.
        String url = String.format(ApplicationParams.m_getnews_api, String.valueOf(keyword),1,pageSize);
        // Position 0 sends selectedCity's id, and position 1 (全国, when a city was selected) sends
        // 339, the id onCreate pairs with 全国. When 全国 is the only choice, position 0 is selected
        // and selectedCity's id is sent.
        switch (spinner_positon){
            case 0:
                search(url,ApplicationParams.selectedCity.getId());
                break;
            case  1:
                search(url,339);
                break;
            default:
                break;
        }
    }

    // 左上角返回事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes the screen; any other item goes to the
        // superclass.
        boolean is_deal = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            is_deal = true;

        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return is_deal || super.onOptionsItemSelected(item);
    }

    //其他点击
    @Override
    public void onClick(View v) {
        // Only the expand button is registered here, and only after categories have arrived, so
        // sortNames is set whenever this runs.
        switch (v.getId()){
            case R.id.expand_more:
             // expand_more
                expandGrid=!expandGrid;
                if(expandGrid)
                    expandButton.setImageResource(R.drawable.arrow_1);
                else
                    expandButton.setImageResource(R.drawable.arrow_2);
                    gridAdapter = new ZiXunGridAdapter(this, sortNames,expandGrid);
                    gridAdapter.notifyDataSetChanged(_position);
                    gridView.setAdapter(gridAdapter);
                break;
            default:
                break;
        }
    }

    // 列表的点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Handles taps before any news page has loaded. Each load callback replaces this listener
        // with its own. Row 0 is the header view, so row n is item n-1 of the wrapped adapter.
        if (position < 1) {
            return;
        }
        // This default handler expects a ZiXunNewsListAdapter behind the header wrapper.
        ZiXunNewsListAdapter newsAdapter = (ZiXunNewsListAdapter) ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter();
        Intent intent = new Intent(this, WebViewActivity.class);
        int nid = ((NewsContent) newsAdapter.getItem(position - 1)).getId();// nid tid
        int tid = ((NewsContent) newsAdapter.getItem(position - 1)).getFid();
        // The detail URL is the format string filled in with the news id; the photo URL goes along
        // as a second extra.
        intent.putExtra("url", String.format(ApplicationParams.api_url_news_detail_page_2, String.valueOf(nid)));
        intent.putExtra("photo", newsAdapter.getItemPhotoUrl(position - 1));
        startActivity(intent);
    }




    /**
     * 获取所有的分类
     */
    private void getSortInfo() {
        // The Gson TypeToken keeps the generic element type, so the response is parsed into a List
        // of SortName rather than into untyped objects.
        Type type = new TypeToken<List<SortName>>() {}.getType();
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_get_sort, 1,type,

                new OnWTHttpRequestCompleteCallback() {
                    @Override
                    public void success(String message) {

                    }
                    @Override
                    public void json(Object result) {
                        date2 = new Date();
                        Log.e("getInfor",String.valueOf(date2.getTime()-date1.getTime()));

                        // The list is changed in place below: 推荐 is added and the list is sorted.
                        List<SortName> sorts = (List<SortName>) result;

                        // 添加"推荐"分类
                        SortName sortName = new SortName();
                        // 推荐 is a local pseudo-category built with only a name. It is added before
                        // sorting, so the SortName comparator decides where it lands in the grid.
                        sortName.setSortName("推荐");
                        sorts.add(0, sortName);
                        // 分类排序
                        if (!sorts.isEmpty()) {
                            Collections.sort(sorts, new SortName());
                        }

                        // Stored before the grid adapter, the paging code and the refresh listener
                        // read it.
                        NewsActivity.this.sortNames = sorts;
                        // 网格声明
                        gridAdapter = new ZiXunGridAdapter(NewsActivity.this, sortNames,expandGrid);
                        gridView.setAdapter(gridAdapter);
                        gridView.requestFocus();

                        // Records the tapped index in _position, then loads page 1 with refresh
                        // true. Tapping 推荐 loads recommended news; any other entry loads its
                        // category id.
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                _position = position;
                                if(sortNames.get(position).getSortName().equals("推荐")){
                                    GetHeadNewsList(true);
                                }else{
                                    GetNewsList(sortNames.get(_position).getId(),true);
                                }
                                gridAdapter.notifyDataSetChanged(position);
                                gridView.requestFocus();
                            }
                        });
                        // 这里请求第一次页面的的
                        GetHeadNewsList(true);

                        // 弹出 更多
                        expandButton.setOnClickListener(NewsActivity.this);
                        // 下拉刷新的回调
                        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                            // Pull-to-refresh reloads page 1 of the category at _position, using
                            // the same choice as a grid tap.
                            @Override
                            public void onRefresh() {
                                if(sortNames.get(_position).getSortName().equals("推荐")){
                                    GetHeadNewsList(true);
                                }else{
                                    GetNewsList(sortNames.get(_position).getId(),true);
                                }
                            }
                        });
                    }

                    @Override
                    public void json(Map<String, Object> stringObjectMap) {

                    }

                    @Override
                    public void fail(String message) {
                        // On failure none of the listeners above are set, so pull-to-refresh and
                        // paging stay inactive and the grid stays empty.
                        Toast.makeText(NewsActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * listview数据初始化
     */
    private void update(String category,boolean refresh) {
        // update requests a page from the news-list endpoint with categoryId, pageIndex and
        // pageSize, parses it as a NewsDataContainer and fills a ZiXunNewsListAdapter. With
        // refresh true it first resets page, adapter and isNoMoreData, so the response builds a
        // new adapter instead of appending.
        if (refresh) {
            page = 1;
            adapter = null;
            isNoMoreData = false;
        }
        // Switched on before the request; the success and fail callbacks switch it off.
        swipeRefreshLayout.setRefreshing(true);
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        // 参数配置
        map.put("categoryId", String.valueOf(category));
        map.put("pageIndex", page);
        map.put("pageSize", pageSize);

        // 实现网络请求,传入此请求类型,设置请求回调
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_news_list, 1, map, NewsDataContainer.class,
                new OnWTHttpRequestCompleteCallback() {
                    @Override
                    public void success(String message) {

                        // While the indicator stays on, isScrollCompleted won't ask for another
                        // page.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void json(Map<String,Object> map) {

                    }

                    @Override
                    public void json(Object result) {
                        date5 = new Date();
                        Log.e("update",String.valueOf(date5.getTime()-date2.getTime()));

                        // A response that arrives after the end of the list was marked, or after a
                        // search, is ignored.
                        if (!isNoMoreData) {
                            NewsDataContainer dataContainer = (NewsDataContainer) result;

                            // Only a message equal to success is treated as data; anything else
                            // shows a toast and leaves the list as it was.
                            if ("success".equals(dataContainer.getMessage())) {
                                List<NewsContent> _news = dataContainer.getData();
                                if (!_news.isEmpty()) {
                                    // Sorting uses the NewsContent comparator within each page, so
                                    // the order holds inside a page but not across appended pages.
                                    Collections.sort(_news, new NewsContent());
                                    news = _news;
                                    if (adapter == null) {
                                        // With pageSize 10, a first page of 7 items builds the
                                        // adapter and marks the end of the list, so scrolling asks
                                        // for nothing more.
                                        if (_news.size() < pageSize) {
                                            isNoMoreData = true;
                                        }
                                        adapter = new ZiXunNewsListAdapter(NewsActivity.this, news);
                                        listview.setAdapter(adapter);
                                    } else {
                                        if (_news.size() < pageSize) {
                                            isNoMoreData = true;
                                        }
                                        ((ZiXunNewsListAdapter) adapter).appendData(news);
                                    }

                                    // Replaces the activity's default row listener with one tied
                                    // to this adapter type.
                                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                            // The list normally reports the header wrapper, so the
                                            // news adapter is taken from inside it and written
                                            // back to the shared adapter field.
                                            if(parent.getAdapter() instanceof HeaderViewListAdapter){
                                                HeaderViewListAdapter listAdapter = (HeaderViewListAdapter) parent.getAdapter();
                                                adapter = (ZiXunNewsListAdapter)listAdapter.getWrappedAdapter();
                                            }else{
                                                adapter = (ZiXunNewsListAdapter) listview.getAdapter();
                                            }
                                            Intent intent = new Intent(NewsActivity.this, WebViewActivity.class);

                                            int nid = ((NewsContent) ((ZiXunNewsListAdapter)adapter).getItem(position-1)).getId();// nid tid
                                            int tid = ((NewsContent) ((ZiXunNewsListAdapter)adapter).getItem(position-1)).getFid();
                                            // 网页展示
                                            intent.putExtra("url", String.format(ApplicationParams.api_url_news_detail_page_2, String.valueOf(nid)));

                                            intent.putExtra("photo", ((ZiXunNewsListAdapter)adapter).getItemPhotoUrl(position-1));
                                            startActivity(intent);
                                        }
                                    });
                                }else{
                                    // An empty page marks the end of the list and shows the
                                    // no-data dialog.
                                    showNoDataDialog();

                                }

                            } else {
                                Toast.makeText(NewsActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void fail(String message) {
                        // A failed scroll load undoes the page++ from isScrollCompleted. If page 3
                        // fails, page goes back to 2 and the next bottom scroll asks for 3 again.
                        // A failed refresh sets page to 1.
                        if(!refresh){
                            page--;
                        }else {
                            page = 1;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(NewsActivity.this, "加载数据失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }



    /**
     * listview数据初始化
     * @param category
     * @param refresh
     */
    private void GetNewsList(String category,boolean refresh) {
        // Loads one category's page from the second news endpoint, sending categoryId with page
        // and pagesize, and shows it in a ZiXunRichNewsListAdapter. With refresh true, page,
        // adapter and isNoMoreData are reset first so the response starts a new adapter.
        if (refresh) {
            page = 1;
            adapter = null;
            isNoMoreData = false;
        }
        swipeRefreshLayout.setRefreshing(true);
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        // 参数配置
        map.put("categoryId", String.valueOf(category));
        map.put("page", page);
        // Each call takes a fresh number. If category B is tapped while A's page is in flight, A's
        // callback holds 5 while listRequestSeq is 6, so A's items never reach B's list.
        final int requestSeq = ++listRequestSeq;
        map.put("pagesize", pageSize);

        // 实现网络请求,传入此请求类型,设置请求回调
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_m_getnews_api_2, 1, map, ParseNewsResult.class,
                new OnWTHttpRequestCompleteCallback() {
                    @Override
                    public void success(String message) {

                        swipeRefreshLayout.setRefreshing(false);
                    }
                    @Override
                    public void json(Object result) {
                        date4 = new Date();
                        Log.e("GetHeadNewsList",String.valueOf(date4.getTime()-date2.getTime()));

                        // Both checks must pass: the end of the list must not be marked, and this
                        // must still be the latest list request.
                        if (!isNoMoreData && requestSeq == listRequestSeq) {
                            ParseNewsResult parseNewsResult = (ParseNewsResult) result;

                           // 错误处理
                            if (!parseNewsResult.getTips().isEmpty()) {
                                // adapter is null right after a refresh, so the first page builds
                                // and installs a new adapter, and later pages append to it.
                                if (adapter == null) {
                                    if (parseNewsResult.getTips().size() < pageSize) {
                                        isNoMoreData = true;
                                    }
                                    // 声明一个Listview控件的适配器
                                    adapter = new ZiXunRichNewsListAdapter(NewsActivity.this, parseNewsResult.getTips());
                                    listview.setAdapter(adapter);
                                } else {
                                    // A short appended page, for example 4 of 10, is added and
                                    // then stops further paging.
                                    if (parseNewsResult.getTips().size() < pageSize) {
                                        isNoMoreData = true;
                                    }
                                    ((ZiXunRichNewsListAdapter) adapter).appendData(parseNewsResult.getTips());
                                }

                                // Set after every page; each new listener resolves the adapter
                                // from the list when tapped, so it reads the current rows.
                                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                        // The shared adapter field is pointed at whatever the list
                                        // shows before the row is read.
                                        if(parent.getAdapter() instanceof HeaderViewListAdapter){
                                            HeaderViewListAdapter listAdapter = (HeaderViewListAdapter) parent.getAdapter();
                                            adapter = (ZiXunRichNewsListAdapter)listAdapter.getWrappedAdapter();
                                        }else{
                                            adapter = (ZiXunRichNewsListAdapter) listview.getAdapter();
                                        }
                                        // Row 0 is the header, which has no news item.
                                        if (position < 1) {
                                            return;
                                        }
                                        Intent intent = new Intent(NewsActivity.this, WebViewActivity.class);

                                        // The ids come back as strings and are parsed to int
                                        // before the URL is built; the format string receives the
                                        // id back as a string.
                                        int nid =Integer.parseInt(((News) adapter.getItem(position-1)).getId());// nid tid
                                        int tid = Integer.parseInt(((News)adapter.getItem(position-1)).getFid());
                                        // 网页展示
                                        intent.putExtra("url", String.format(ApplicationParams.api_url_news_detail_page_2, String.valueOf(nid)));
                                        // The photo URL for the row goes along as a second extra.
                                        intent.putExtra("photo", ((ZiXunRichNewsListAdapter)adapter).getItemPhotoUrl(position-1));

                                        startActivity(intent);
                                    }
                                });
                            }else{
                                showNoDataDialog();
                            }
                        }
                    }

                    @Override
                    public void json(Map<String, Object> stringObjectMap) {

                    }

                    @Override
                    public void fail(String message) {
                        // A failed page load is rolled back the same way as in update: a failed
                        // scroll load gives back its page number, and a failed refresh sets page
                        // to 1.
                        if(!refresh){
                            page--;
                        }else {
                            page = 1;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(NewsActivity.this, "加载数据失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 获取推荐新闻列表
     * @param refresh
     */
    private void GetHeadNewsList(boolean refresh) {
        // Requests recommended news by sending levels=1 instead of a categoryId; the response,
        // paging and row clicks are handled as in GetNewsList.
        if (refresh) {
            page = 1;
            adapter = null;
            isNoMoreData = false;
        }
        swipeRefreshLayout.setRefreshing(true);
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        // 参数配置
        map.put("levels", "1");
        // The counter is shared with GetNewsList, so switching between 推荐 and a category also
        // discards the older response.
        final int requestSeq = ++listRequestSeq;
        map.put("page", page);
        map.put("pagesize", pageSize);

        // 实现网络请求,传入此请求类型,设置请求回调
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_m_getnews_api_2, 1, map, ParseNewsResult.class,
                new OnWTHttpRequestCompleteCallback() {
                    @Override
                    public void success(String message) {

                        swipeRefreshLayout.setRefreshing(false);
                    }
                    @Override
                    public void json(Object result) {
                        date4 = new Date();
                        Log.e("GetHeadNewsList",String.valueOf(date4.getTime()-date2.getTime()));

                        // Stale responses, and responses arriving after the end was marked, are
                        // dropped here too.
                        if (!isNoMoreData && requestSeq == listRequestSeq) {
                            ParseNewsResult parseNewsResult = (ParseNewsResult) result;

                            // 错误处理
                            if (!parseNewsResult.getTips().isEmpty()) {
                                // A first page after a refresh builds the adapter; later pages
                                // append to it.
                                if (adapter == null) {
                                    if (parseNewsResult.getTips().size() < pageSize) {
                                        isNoMoreData = true;
                                    }
                                    // 声明一个Listview控件的适配器
                                    adapter = new ZiXunRichNewsListAdapter(NewsActivity.this, parseNewsResult.getTips());
                                    listview.setAdapter(adapter);
                                } else {
                                    if (parseNewsResult.getTips().size() < pageSize) {
                                        isNoMoreData = true;
                                    }
                                    ((ZiXunRichNewsListAdapter) adapter).appendData(parseNewsResult.getTips());
                                }

                                // Row taps read from the adapter the list currently shows.
                                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                        if(parent.getAdapter() instanceof HeaderViewListAdapter){
                                            HeaderViewListAdapter listAdapter = (HeaderViewListAdapter) parent.getAdapter();
                                            adapter = (ZiXunRichNewsListAdapter)listAdapter.getWrappedAdapter();
                                        }else{
                                            adapter = (ZiXunRichNewsListAdapter) listview.getAdapter();
                                        }
                                        // The header row at position 0 opens nothing.
                                        if (position < 1) {
                                            return;
                                        }
                                        Intent intent = new Intent(NewsActivity.this, WebViewActivity.class);

                                        int nid =Integer.parseInt(((News) adapter.getItem(position-1)).getId());// nid tid
                                        int tid = Integer.parseInt(((News)adapter.getItem(position-1)).getFid());
                                        // 网页展示
                                        intent.putExtra("url", String.format(ApplicationParams.api_url_news_detail_page_2, String.valueOf(nid)));
                                        intent.putExtra("photo", ((ZiXunRichNewsListAdapter)adapter).getItemPhotoUrl(position-1));

                                        startActivity(intent);
                                    }
                                });
                            }else{
                                // An empty page marks the end and shows the no-data dialog.
                                showNoDataDialog();
                            }
                        }
                    }

                    @Override
                    public void json(Map<String, Object> stringObjectMap) {

                    }

                    @Override
                    public void fail(String message) {
                        // A failed scroll load hands its page number back; a failed refresh sets
                        // page to 1.
                        if(!refresh){
                            page--;
                        }else {
                            page = 1;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(NewsActivity.this, "加载数据失败",Toast.LENGTH_SHORT).show();
                    }
                });

    }


    /**
     * 获取新闻轮播图片
     */
    private void getNewsImg() {
        //创建参数
        Map<String,Object> map =ApplicationParams.getBaseRequestParams();
        // The banner request sends only the base parameters; on failure nothing happens and the
        // pager stays empty.
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_getNewsImg_api, 1, map, ParseNewsImage.class,
                new OnWTHttpRequestCompleteCallback() {
                    @Override
                    public void success(String message) {

                    }
                    @Override
                    public void json(Object result) {
                        date3 = new Date();
                        Log.e("getNewsImg",String.valueOf(date3.getTime()-date1.getTime()));

                        ParseNewsImage parseNewsImage = (ParseNewsImage) result;
                        // Banners are built only when the message equals success.
                        if(parseNewsImage.getMessage().equals("success")){
                            List<NewsImgData> newsImgDatas = parseNewsImage.getData();
                            //滚动界面
                            banners_adapter = new BannersPagerAdapter(getSupportFragmentManager(), newsImgDatas, ApplicationParams.selectedCity.getId());
                            banners_viewpager.setAdapter(banners_adapter);
                            // Auto-scroll starts only after the adapter is set, and the indicator
                            // is bound to the pager afterwards so it can read the page count.
                            banners_viewpager.startAutoScroll();
                            //指示器
                            banners_viewpagerindictor.setViewPager(banners_viewpager);
                        }
                    }

                    @Override
                    public void json(Map<String, Object> stringObjectMap) {

                    }

                    @Override
                    public void fail(String message) {
                    }
                });
    }

    // 按城市搜索新闻
    private void search(String url, int city_id) {

        // Sends the chosen city id along with the keyword URL from performSearch.
        Map<String,Object> map= ApplicationParams.getBaseRequestParams();
        map.put("city_id", city_id);
        // 关闭键盘
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard before the request so the results aren't covered.
        imm.hideSoftInputFromWindow(search_edittext.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // 发起搜索请求,设置返回数据类型,实现请求回调
        wtHttpUtils.doHttpRequest(url, 1, map, ParseNewsSearchResult.class, new OnWTHttpRequestCompleteCallback(){
            @Override
            public void success(String message) {
            }

            @Override
            public void json(Object result) {
                ParseNewsSearchResult parseNewsSearchResult = (ParseNewsSearchResult)result;
                newsSearches = parseNewsSearchResult.getTips();
                //对json解析出来的数据做处理
                if (newsSearches.size() != 0) {
                    adapter1 = new ZiXunNewsSearchListAdapter(NewsActivity.this, newsSearches);
                    listview.setAdapter(adapter1);
                    // Stops bottom-scroll paging over search results; the next refresh resets it.
                    isNoMoreData = true;
                    //设置点击事件
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // The shared adapter field is pointed at the search adapter before the
                            // row is read.
                            if(parent.getAdapter() instanceof HeaderViewListAdapter){
                                HeaderViewListAdapter listAdapter = (HeaderViewListAdapter) parent.getAdapter();
                                adapter = (ZiXunNewsSearchListAdapter)listAdapter.getWrappedAdapter();
                            }else{
                                adapter = (ZiXunNewsSearchListAdapter) listview.getAdapter();
                            }
                            if (position < 1) {
                                return;
                            }
                            Intent intent = new Intent(NewsActivity.this, WebViewActivity.class);

                            // Row 0 is the header view.
                            int nid =Integer.parseInt(((NewsSearch) adapter.getItem(position-1)).getId());
                            int tid = Integer.parseInt(((NewsSearch)adapter.getItem(position-1)).getFid());
                            intent.putExtra("url", String.format(ApplicationParams.api_url_news_detail_page_2, String.valueOf(nid)));

                            // Search rows provide their image through getItemPicUrl rather than
                            // getItemPhotoUrl.
                            intent.putExtra("photo", ((ZiXunNewsSearchListAdapter)adapter).getItemPicUrl(position-1));
                            startActivity(intent);
                        }
                    });
                } else {
                    // An empty result shows only a toast and leaves the current list in place.
                    Toast.makeText(NewsActivity.this, "没有搜索结果", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void json(Map<String, Object> stringObjectMap) {

            }

            @Override
            public void fail(String message) {
                // A failed search leaves the list unchanged.
                Toast.makeText(NewsActivity.this, "搜索失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Marks the end of the list, so paging stops, and tells the user the category has no more
     * items.
     */
    private void showNoDataDialog(){
        isNoMoreData=true;
        // Built once, not cancelable, with a single button that just closes it.
        if(dialog==null)
            dialog=new AlertDialog.Builder(this).setCancelable(false).setTitle("提示").setPositiveButton("好的",null).create();
        // Skipped while the dialog is already showing, and when the activity is finishing, because
        // a dialog can't be shown for a window that is going away.
        if(!dialog.isShowing()&&!isFinishing()){
            // The message begins with the city name, 全国 when no city is selected.
            dialog.setMessage(city+"没有此分类下更多信息!");
            dialog.show();
        }
    }

    /**
     * 定义的ListView的监听事件
     * 当前状态是否为空闲或者静止状态,SCROLL_STATE_IDLE,则判断是否滑动到分页,加载新的数据
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Each change of scroll state, including reaching idle, runs the bottom check.
        currentScrollState=scrollState;
        isScrollCompleted();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

      // Only cached here; loading waits until scrolling stops.
      currentFirstItemCount=firstVisibleItem;
      currentVisibleItemCount=visibleItemCount;
      this.totalItemCount=totalItemCount;
    }

    private void isScrollCompleted() {
        // totalItemCount includes the header. With the header plus 10 items (11 in all), first
        // visible 3 and 8 visible, 11-3=8 is less than 9, so the last row is on screen.
        if (totalItemCount-currentFirstItemCount<currentVisibleItemCount+1) {
            // Loads only when scrolling has come to rest, not during a fling.
            if(currentScrollState==SCROLL_STATE_IDLE){
                // Won't load while a request is in flight, after the end of the list is marked, or
                // before categories exist.
                if(!swipeRefreshLayout.isRefreshing()&&!isNoMoreData&&sortNames!=null){
                    // page is raised before the request; the loaders' fail callbacks lower it
                    // again.
                    page++;
                    // Uses the same choice as a grid tap: 推荐 loads recommended news, and any other
                    // entry loads its category id.
                    if(sortNames.get(_position).getSortName().equals("推荐")){
                        GetHeadNewsList(false);
                    }else{
                        GetNewsList(sortNames.get(_position).getId(),false);
                    }

                }
            }
        }
    }

}
