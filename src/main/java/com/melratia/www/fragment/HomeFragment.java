/*
 * Builds the home screen: a banner carousel, an eight-entry navigation grid, a headline strip, a
 * list of subscribed content cards and two fixed recommendation cards. onAttach keeps the host
 * activity as the context. onCreateView binds the views and sizes the banner. onActivityCreated
 * then creates the database and HTTP helpers, shows cached banners and loads every section, and
 * pull-to-refresh repeats those loads. Cards are child fragments placed in two LinearLayout
 * containers; they are removed and re-added whenever a list is rebuilt, which happens after a city
 * change, a card-manage result or a card's move-to-top request. Several clicks start screens for a
 * result, and onActivityResult dispatches those results by request code.
 */
package com.melratia.www.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.BuildingProductsActivity;
import com.melratia.www.activity.jianxin.chatuidemo.ui.CaptureActivity;
import com.melratia.www.activity.CardsManageAdd;
import com.melratia.www.activity.GCXMActivity;
import com.melratia.www.activity.GenericListView;
import com.melratia.www.activity.LoginActivity;
import com.melratia.www.activity.ModifyCityActivity;
import com.melratia.www.activity.NewsActivity;
import com.melratia.www.activity.SearchPageActivity;
import com.melratia.www.activity.UserDynamicActivity;
import com.melratia.www.activity.WebViewActivity;
import com.melratia.www.activity.ZTBActivity;
import com.melratia.www.activity.jianxin.chatuidemo.ui.GroupAddActivity;
import com.melratia.www.activity.jianxin.chatuidemo.ui.MainActivity;
import com.melratia.www.activity.jianxin.chatuidemo.ui.PersonDetailActivity;
import com.melratia.www.adapter.BannersPagerAdapter;
import com.melratia.www.adapter.HomeViewPagerAdapter;
import com.melratia.www.domain.BuildingHeadData;
import com.melratia.www.domain.City;
import com.melratia.www.domain.NewsImgData;
import com.melratia.www.domain.SubscribeCards;
import com.melratia.www.domain.response.ParseNewsImage;
import com.melratia.www.fragment.cards.ImageTextNewsCard;
import com.melratia.www.fragment.cards.RecommendCompanyCard;
import com.melratia.www.fragment.cards.RecommendProductsCard;
import com.melratia.www.fragment.cards.RichNewsCard;
import com.melratia.www.fragment.cards.ZTBPostsCard;
import com.melratia.www.fragment.cards.ZTBSumaryCard;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.DatabaseHelper;
import com.melratia.www.util.PreferencesUtils;
import com.melratia.www.view.AutoScrollViewPager;
import com.melratia.www.view.CirclePageIndicator;
import com.melratia.www.view.FullSizeGridView;
import com.melratia.www.view.MySwipeRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.update.UmengUpdateAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the move-to-top callback of four card types, so any of those cards can ask this
 * fragment to reorder its subscription and rebuild the card list.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, RichNewsCard.MoveToTop, ImageTextNewsCard.MoveToTop, ZTBSumaryCard.MoveToTop, ZTBPostsCard.MoveToTop {
    /**
     * Request codes matched in onActivityResult; city selection uses the literal 100 and the QR
     * scan the literal 202, so any new code must avoid those values as well as these three.
     */
    public static final int REQUEST_CODE_LOGIN = 200;
    public static final int REQUEST_CODE_CARD_MANAGE = 201;
    public static final int REQUEST_CODE_JX_LOGIN = 203;
    private FullSizeGridView search_keyword_grid;
    private TextView search_text;
    private TextView jx_news;
    private TextView add_cards_btn;
    private RelativeLayout add_cards_bottom_btn;
    private RelativeLayout jx_news_point;
    private AutoScrollViewPager home_viewpager;
    private CirclePageIndicator home_viewpagerindictor;
    /**
     * Set in onAttach and used for helpers, intents and toasts, so it is null until the fragment
     * is attached.
     */
    private Context context;
    /**
     * Replaced with a new instance every time loadStaticCardList runs; onActivityResult calls it
     * directly after a city change.
     */
    public RecommendCompanyCard recommendCompanyCard;
    private TextView index_city;
    private LinearLayout main_cards_list;
    private AutoScrollViewPager banners_viewpager;
    private LinearLayout building_head_ll;
    private ImageView building_head_iv;
    private TextView building_head_tv;
    private CirclePageIndicator banners_viewpagerindictor;
    private LinearLayout extra_static_cards_list;
    private DatabaseHelper databaseHelper;
    /**
     * Rows read from the database with star = 1, in the order loadCardsList turns them into cards.
     */
    private List<SubscribeCards> current_subscribeCards;
    private WTHttpUtils wtHttpUtils;
    private RelativeLayout banner_rela;
    private BannersPagerAdapter banners_adapter;
    private HomeViewPagerAdapter homeViewPagerAdapter;
    private MySwipeRefreshLayout swipeRefreshLayout;
    /**
     * Filled from the first headline entry by ionGetBuildingHead and passed as the "url" extra
     * when the headline strip is tapped; it stays null until that response arrives.
     */
    private String url_text;
    public ZTBPostsCard ztbFragment1;
    public ZTBPostsCard ztbFragment2;
    public ZTBPostsCard ztbFragment3;
    public ZTBPostsCard ztbFragment4;
    public ZTBPostsCard ztbFragment5;
    public ZTBPostsCard ztbFragment6;
    public ZTBPostsCard ztbFragment7;
    /**
     * One shared loader instance, used only to show the headline image.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        //友盟更新：非WiFi网络下也检测更新
        UmengUpdateAgent.setUpdateOnlyWifi(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_index, container, false);
        banners_viewpager = (AutoScrollViewPager) rootView.findViewById(R.id.banners_viewpager);
        banners_viewpagerindictor = (CirclePageIndicator) rootView.findViewById(R.id.banners_viewpagerindictor);
        search_keyword_grid = (FullSizeGridView) rootView.findViewById(R.id.search_grid_items);
        // A transparent selector, so tapped grid cells show no highlight.
        search_keyword_grid.setSelector(new ColorDrawable(0));


        banner_rela = (RelativeLayout) rootView.findViewById(R.id.banner_rela);

        jx_news_point = (RelativeLayout) rootView.findViewById(R.id.jx_news_point);

        add_cards_btn = (TextView) rootView.findViewById(R.id.index_news_manage_add_card);
        add_cards_bottom_btn = (RelativeLayout) rootView.findViewById(R.id.index_news_manage_add_card_bottom);
        main_cards_list = (LinearLayout) rootView.findViewById(R.id.main_cards_list);
        extra_static_cards_list = (LinearLayout) rootView.findViewById(R.id.extra_static_cards_list);
        index_city = (TextView) rootView.findViewById(R.id.index_city);
        search_text = (TextView) rootView.findViewById(R.id.search_text);
        jx_news = (TextView) rootView.findViewById(R.id.jx_news);
        building_head_ll = (LinearLayout) rootView.findViewById(R.id.building_head_ll);
        building_head_tv = (TextView) rootView.findViewById(R.id.building_head_tv);
        building_head_iv = (ImageView) rootView.findViewById(R.id.building_head_iv);
        swipeRefreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // With no city chosen the label falls back to "全国", the same name the card filters in
        // loadCardsList treat as nationwide.
        if (ApplicationParams.selectedCity != null) {
            index_city.setText(ApplicationParams.selectedCity.getName());
        } else {
            index_city.setText("全国");
        }

        // All six clickable views share onClick, which tells them apart by view id.
        search_text.setOnClickListener(this);
        add_cards_btn.setOnClickListener(this);
        add_cards_bottom_btn.setOnClickListener(this);
        index_city.setOnClickListener(this);
        jx_news.setOnClickListener(this);
        building_head_ll.setOnClickListener(this);

        Display d = getActivity().getWindowManager().getDefaultDisplay();//为获取屏幕宽、高
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        // Example: on a screen 1080 px wide the banner becomes 540 px high, a fixed 2:1 ratio.
        int mDisplayHeigh = d.getWidth() / 2;//轮播图高度为屏幕宽度的一半


        // The cast requires banner_rela to sit directly inside a LinearLayout in fragment_index;
        // changing its parent type would throw here.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) banner_rela.getLayoutParams();
        lp.height = mDisplayHeigh;
        banner_rela.setLayoutParams(lp);

        home_viewpager = (AutoScrollViewPager) rootView.findViewById(R.id.home_viewpager);
        home_viewpagerindictor = (CirclePageIndicator) rootView.findViewById(R.id.home_viewpagerindictor);
        // initSearchKewordsGrid hides this indicator, so the red fill only shows if that call is
        // changed.
        home_viewpagerindictor.setFillColor(Color.RED);
        // The banner advances every 2000 ms once startAutoScroll is called in getCache.
        banners_viewpager.setInterval(2000);

        // The refresh spinner cycles through these four colors while a refresh runs.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both helpers use the context stored in onAttach, which runs before this callback.
        databaseHelper = new DatabaseHelper(context);
        wtHttpUtils = new WTHttpUtils(context);
        // Turns off the progress dialog so background loads and refreshes do not block the screen.
        wtHttpUtils.setProgressDialogVisiable(false);

        // Cached banners load before any network call, so the banner shows offline data first.
        // The cache read has its own try block, so an exception there does not skip the later
        // steps.
        try {
            getCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These loads share one try block, so an exception in one step skips every later step in
        // the block.
        try {
            initSearchKewordsGrid();
            loadCardsList();
            loadStaticCardList();
            initSearchTypeSpinner();
            getHomeImage();
            ionGetBuildingHead();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A refresh repeats the initial loads except the cache read. The spinner is stopped only
        // by the success or fail callback of getHomeImage, so the other loads can still be running
        // when it disappears.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initSearchKewordsGrid();
                loadCardsList();
                loadStaticCardList();
                initSearchTypeSpinner();
                getHomeImage();
                ionGetBuildingHead();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // androidx renews the child fragment manager itself on detach; nulling it by reflection
        // (the support library work-around) makes performDetach fail.
    }

    /**
     * 读取本地离线配置
     */
    private void getCache() {
        // Reads the raw banner response that getHomeImage saved on its last success. On a first
        // launch nothing is stored, Gson returns null for a null string, and the banner stays
        // empty until the network result arrives.
        Gson gson = new Gson();
        String json = PreferencesUtils.getString(context, "api_url_index_banner_images");
        ParseNewsImage parseNewsImage = gson.fromJson(json, ParseNewsImage.class);

        if (parseNewsImage != null) {
            List<NewsImgData> newsImgDatas = parseNewsImage.getData();
            // Default city id used when no city is selected; getHomeImage uses the same default,
            // so cached and fresh banners are built for the same city.
            int city = 339;
            if (ApplicationParams.selectedCity != null) {
                city = ApplicationParams.selectedCity.getId();
            }
            banners_adapter = new BannersPagerAdapter(getChildFragmentManager(), newsImgDatas, city);
            banners_viewpager.setAdapter(banners_adapter);
            // Auto-scroll is started only here; getHomeImage sets a new adapter on the same pager
            // but does not call startAutoScroll again.
            banners_viewpager.startAutoScroll();
            banners_viewpagerindictor.setViewPager(banners_viewpager);
        }

    }

    private void initSearchKewordsGrid() {
        // A new adapter is created on every call, so a refresh replaces the pager's pages.
        homeViewPagerAdapter = new HomeViewPagerAdapter(getChildFragmentManager());
        home_viewpager.setAdapter(homeViewPagerAdapter);
        home_viewpagerindictor.setViewPager(home_viewpager);
        home_viewpagerindictor.setVisibility(View.GONE);

        // Entry order defines the positions handled by gridOnItemClickListener (0 news through 7
        // the web page). Reordering these maps without changing that switch would open the wrong
        // screens. The "url" values are not bound by the adapter below.
        ArrayList<HashMap<String, Object>> grids = new ArrayList<HashMap<String, Object>>();

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("name", "资讯");
        map.put("url", "http://wap.baidu.com");
        map.put("dh_img", R.drawable.home_zx_icon_selector);
        grids.add(map);

        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("name", "招投标");
        map1.put("url", "http://wap.baidu.com");
        map1.put("dh_img", R.drawable.home_ztb_icon_selector);
        grids.add(map1);

        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("name", "建品会");
        map2.put("url", "http://wap.baidu.com");
        map2.put("dh_img", R.drawable.home_jph_icon_selector);
        grids.add(map2);


        HashMap<String, Object> map7 = new HashMap<String, Object>();
        map7.put("name", "招聘");
        map7.put("url", "http://wap.baidu.com");
        map7.put("dh_img", R.drawable.home_zp_icon_selector);
        grids.add(map7);


        HashMap<String, Object> map4 = new HashMap<String, Object>();
        map4.put("name", "工程项目");
        map4.put("url", "http://wap.baidu.com");
        map4.put("dh_img", R.drawable.home_gcxm_icon_selector);
        grids.add(map4);

        HashMap<String, Object> map5 = new HashMap<String, Object>();
        map5.put("name", "专业承包");
        map5.put("url", "http://wap.baidu.com");
        map5.put("dh_img", R.drawable.home_zyfb_icon_selector);
        grids.add(map5);

        HashMap<String, Object> map6 = new HashMap<String, Object>();
        map6.put("name", "成本控制");
        map6.put("url", "http://wap.baidu.com");
        map6.put("dh_img", R.drawable.home_cbkz_icon_selector);
        grids.add(map6);


        HashMap<String, Object> last = new HashMap<String, Object>();
        last.put("name", "易口碑");
        last.put("url", "http://wap.baidu.com");
        last.put("dh_img", R.drawable.home_ykb_icon_selector);
        grids.add(last);


        // Only "name" and "dh_img" are bound: the name fills the text view R.id.name and the
        // drawable resource id becomes the image of R.id.dh_img.
        SimpleAdapter gridAdapter = new SimpleAdapter(context,
                grids, R.layout.gridview_item_search_keywords_home, new String[]{"name", "dh_img"},
                new int[]{R.id.name, R.id.dh_img});
        search_keyword_grid.setAdapter(gridAdapter);
        // Returning true for ACTION_MOVE consumes move events; down and up events fall through, so
        // a plain tap still reaches the item click listener.
        search_keyword_grid.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // 当滚球动或者手指拉住列表移动时, 不处理点击事件
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        search_keyword_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                gridOnItemClickListener(position);
            }
        });
    }


    /**
     * 载入动态添加的内容卡片列表（从数据库读取）
     */
    private void loadCardsList() {
        // Guard against running before onCreateView has bound the container.
        if (main_cards_list != null) {

            //除去原有卡片列表
            main_cards_list.removeAllViews();
            // Removing the views does not detach the card fragments, so they are also removed from
            // the child manager. Transactions run in commit order, so this removal runs before the
            // adds below.
            removeCardFragments(main_cards_list.getId());
            //获取订阅状态
            current_subscribeCards = databaseHelper.selectSubscribeStatus("where star = 1");

            // The index passed to each card counts only cards actually added. Example: rows 1, 7,
            // 2 with a city lacking tender data give the RichNewsCard index 0, skip 7, and give
            // the "设计" card index 1.
            int i = 0;
            for (SubscribeCards subscribeCards : current_subscribeCards) {

                // Card ids 1 to 12 are handled; a row with any other id adds nothing and does not
                // advance the index.
                int fid = subscribeCards.getId();

                // 已选城市没有对应数据（且不是全国）时跳过该卡片
                switch (fid) {
                    case 1:
                        // Each card is added in its own transaction with commitAllowingStateLoss,
                        // so adding still works if the state has already been saved, at the cost
                        // of the change being lost on restore.
                        getChildFragmentManager().beginTransaction().add(main_cards_list.getId(), RichNewsCard.newInstance("头条推荐", 493, i)).commitAllowingStateLoss();
                        i++;
                        break;
                    case 2:
                        getChildFragmentManager().beginTransaction().add(main_cards_list.getId(), ImageTextNewsCard.newInstance("设计", "sheji", i)).commitAllowingStateLoss();
                        i++;
                        break;
                    case 3:
                        getChildFragmentManager().beginTransaction().add(main_cards_list.getId(), ImageTextNewsCard.newInstance("BIM", "bim", i)).commitAllowingStateLoss();
                        i++;
                        break;
                    case 4:
                        // The card is shown when no city is selected, when the city's doc flag
                        // equals 1, or when the city is named "全国"; otherwise the empty branch
                        // skips it and the index stays the same.
                        if (ApplicationParams.selectedCity != null && ApplicationParams.selectedCity.getExists_doc() != 1 && !"全国".equals(ApplicationParams.selectedCity.getName())) {

                        } else {
                            getChildFragmentManager().beginTransaction().add(main_cards_list.getId(), ZTBPostsCard.newInstance("成本控制", i)).commitAllowingStateLoss();
                            i++;
                        }

                        break;
                    case 5:
                        getChildFragmentManager().beginTransaction().add(main_cards_list.getId(), ImageTextNewsCard.newInstance("建材", "jiancai", i)).commitAllowingStateLoss();
                        i++;
                        break;
                    case 6:
                        getChildFragmentManager().beginTransaction().add(main_cards_list.getId(), ImageTextNewsCard.newInstance("施工", "shigong", i)).commitAllowingStateLoss();
                        i++;
                        break;
                    case 7:
                        // Ids 7 to 10 all test the same ztb flag, so one city either shows all
                        // four tender cards or none of them; id 11 tests the zxm flag and id 12
                        // the sub flag.
                        if (ApplicationParams.selectedCity != null && ApplicationParams.selectedCity.getExists_ztb() != 1 && !"全国".equals(ApplicationParams.selectedCity.getName())) {

                        } else {
                            getChildFragmentManager().beginTransaction().add(main_cards_list.getId(), ZTBPostsCard.newInstance("工程建设招投标公告", i)).commitAllowingStateLoss();
                            i++;
                        }
                        break;
                    case 8://政府招标
                        if (ApplicationParams.selectedCity != null && ApplicationParams.selectedCity.getExists_ztb() != 1 && !"全国".equals(ApplicationParams.selectedCity.getName())) {

                        } else {
                            getChildFragmentManager().beginTransaction().add(main_cards_list.getId(), ZTBPostsCard.newInstance("政府采购招投标公告", i)).commitAllowingStateLoss();
                            i++;
                        }
                        break;
                    case 9://土地招标
                        if (ApplicationParams.selectedCity != null && ApplicationParams.selectedCity.getExists_ztb() != 1 && !"全国".equals(ApplicationParams.selectedCity.getName())) {

                        } else {
                            getChildFragmentManager().beginTransaction().add(main_cards_list.getId(), ZTBPostsCard.newInstance("土地矿产招投标公告", i)).commitAllowingStateLoss();
                            i++;
                        }
                        break;
                    case 10://产权招标
                        if (ApplicationParams.selectedCity != null && ApplicationParams.selectedCity.getExists_ztb() != 1 && !"全国".equals(ApplicationParams.selectedCity.getName())) {

                        } else {
                            getChildFragmentManager().beginTransaction().add(main_cards_list.getId(), ZTBPostsCard.newInstance("产权交易招投标公告", i)).commitAllowingStateLoss();
                            i++;
                        }
                        break;
                    case 11://工程项目
                        if (ApplicationParams.selectedCity != null && ApplicationParams.selectedCity.getExists_zxm() != 1 && !"全国".equals(ApplicationParams.selectedCity.getName())) {

                        } else {
                            getChildFragmentManager().beginTransaction().add(main_cards_list.getId(), ZTBPostsCard.newInstance("工程项目", i)).commitAllowingStateLoss();
                            i++;
                        }
                        break;
                    case 12://专业承包
                        if (ApplicationParams.selectedCity != null && ApplicationParams.selectedCity.getExists_sub() != 1 && !"全国".equals(ApplicationParams.selectedCity.getName())) {

                        } else {

                            getChildFragmentManager().beginTransaction().add(main_cards_list.getId(), ZTBPostsCard.newInstance("专业承包", i)).commitAllowingStateLoss();
                            i++;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Removes every child fragment whose container id equals containerId, all in one transaction.
     * A fragment's getId is the id of the container it was added to, so cards in the other
     * container are kept.
     */
    private void removeCardFragments(int containerId) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment != null && fragment.getId() == containerId) {
                transaction.remove(fragment);
            }
        }
        // Committed even when nothing matched, which leaves an empty transaction.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Rebuilds the two fixed cards, product recommendations then companies; they are added in
     * separate transactions committed in that order, so the views appear in that order.
     */
    private void loadStaticCardList() {
        if (extra_static_cards_list != null) {
            extra_static_cards_list.removeAllViews();
            removeCardFragments(extra_static_cards_list.getId());
            // Uses the layout id directly; it equals extra_static_cards_list.getId(), which
            // removeCardFragments matched above.
            getChildFragmentManager().beginTransaction().add(R.id.extra_static_cards_list, RecommendProductsCard.newInstance("商品推荐", 0)).commitAllowingStateLoss();
            // The company card is kept in a field so onActivityResult can ask it to reload after a
            // city change.
            recommendCompanyCard = RecommendCompanyCard.newInstance("推荐公司");
            getChildFragmentManager().beginTransaction().add(R.id.extra_static_cards_list, recommendCompanyCard).commitAllowingStateLoss();
        }
    }

    private void initSearchTypeSpinner() {


    }

    /**
     * 首页导航按钮点击事件
     */
    public void gridOnItemClickListener(int position) {
        // Positions follow the order of the grid maps built in initSearchKewordsGrid. Example:
        // position 3 opens the generic list with cName "招聘" and channel "hr". Positions 4 to 6
        // open the same activity and differ only in the Tag extra.
        Intent intent = null;
        switch (position) {
            case 0:
                intent = new Intent(context, NewsActivity.class);
                break;
            case 1:
                intent = new Intent(context, ZTBActivity.class);
                break;
            case 2:
                intent = new Intent(context, BuildingProductsActivity.class);
                break;
            case 3:
                intent = new Intent(context, GenericListView.class);
                intent.putExtra("cName", "招聘");
                intent.putExtra("channel", "hr");
                break;
            case 4:
                intent = new Intent(context, GCXMActivity.class);
                intent.putExtra("Tag", "gcxm");
                break;
            case 5:
                intent = new Intent(context, GCXMActivity.class);
                intent.putExtra("Tag", "zyfb");
                break;
            case 6:
                intent = new Intent(context, GCXMActivity.class);
                intent.putExtra("Tag", "cbkz");
                break;
            case 7:
                intent = new Intent(context, WebViewActivity.class);
                // The last tile opens a web page whose address comes from ApplicationParams.
                intent.putExtra("url", ApplicationParams.api_url_ykb);
                break;
        }
        startActivity(intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the whole attachment; onActivityCreated and every click handler depend on it.
        context = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // androidx renews the child fragment manager itself on detach; nulling it by reflection
        // (the support library work-around) makes performDetach fail.
    }


    @Override
    public void onClick(final View v) {

        // Dispatch by view id; request codes started here return through onActivityResult.
        switch (v.getId()) {
            case R.id.index_city:

                Intent intent = new Intent(context, ModifyCityActivity.class);
                // The city picker uses request code 100, handled in onActivityResult.
                startActivityForResult(intent, 100);

                break;

            case R.id.search_text:


                Intent intent4 = new Intent(context, SearchPageActivity.class);
                startActivity(intent4);

                break;
            case R.id.jx_news:
                // The chat screen needs a login: without one the login screen is opened for a
                // result, and REQUEST_CODE_JX_LOGIN then opens the chat main screen on success.
                if (!ApplicationParams.isLogin) {
                    Intent intentjx = new Intent(context, LoginActivity.class);
                    startActivityForResult(intentjx, REQUEST_CODE_JX_LOGIN);
                } else {
                    Intent intent5 = new Intent(context, MainActivity.class);
                    startActivity(intent5);
                }
                break;

            case R.id.building_head_ll:
                // url_text is null until ionGetBuildingHead has succeeded, so a tap before that
                // passes a null url.
                Intent intent6 = new Intent(getActivity(), WebViewActivity.class);
                intent6.putExtra("url", url_text);
                startActivity(intent6);
                break;
            case R.id.index_news_manage_add_card:


                // Both add-card buttons, top and bottom, open the same card manager with the same
                // request code, so the list is rebuilt either way.
                Intent i = new Intent(context, CardsManageAdd.class);
                startActivityForResult(i, REQUEST_CODE_CARD_MANAGE);

                break;
            case R.id.index_news_manage_add_card_bottom:

                Intent ii = new Intent(context, CardsManageAdd.class);
                startActivityForResult(ii, REQUEST_CODE_CARD_MANAGE);

                break;
            default:

                break;

        }
    }

    /**
     * Fetches banner data for the current parameters. The raw response string goes to the cache
     * that getCache reads, and the parsed object rebuilds the banner pager.
     */
    private void getHomeImage() {
        Map<String, Object> params = ApplicationParams.getBaseRequestParams();
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_index_banner_images, 1, params, ParseNewsImage.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String response) {
                // Stores the raw response under the key getCache reads, so the next launch shows
                // these banners before any network call.
                PreferencesUtils.putString(context, "api_url_index_banner_images", response);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void fail(String response) {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void json(Map<String, Object> data) {
            }

            // The parsed object is a ParseNewsImage because that class was passed to
            // doHttpRequest. The pager is rebuilt only when its message equals "success";
            // otherwise the current banners stay.
            @Override
            public void json(Object o) {
                ParseNewsImage parseNewsImage = (ParseNewsImage) o;
                if (parseNewsImage.getMessage().equals("success")) {
                    List<NewsImgData> newsImgDatas = parseNewsImage.getData();
                    int city = 339;
                    if (ApplicationParams.selectedCity != null) {
                        city = ApplicationParams.selectedCity.getId();
                    }
                    banners_adapter = new BannersPagerAdapter(getChildFragmentManager(), newsImgDatas, city);
                    banners_viewpager.setAdapter(banners_adapter);
                    banners_viewpagerindictor.setViewPager(banners_viewpager);
                }
            }
        });
    }

    /**
     * 建筑头条
     */
    public void ionGetBuildingHead() {
        // Ion.with(this) ties the request to this fragment. The POST carries no body, and Gson
        // maps the reply to BuildingHeadData through the TypeToken.
        Ion.with(this)
                .load("POST", ApplicationParams.api_url_building_head_text)
                .as(new TypeToken<BuildingHeadData>() {
                })
                .setCallback(new FutureCallback<BuildingHeadData>() {
                    @Override
                    public void onCompleted(Exception e, BuildingHeadData result) {
                        // Only the first data entry is used, supplying the text, the click address
                        // and the image. A connection error shows a toast and leaves the strip
                        // unchanged.
                        if (e == null) {
                            if (result != null && result.getStatus().equals("success")) {
                                building_head_tv.setText(result.getData().get(0).getScrollText());
                                url_text = result.getData().get(0).getClickUrl();
                                imageLoader.displayImage(result.getData().get(0).getImageurl(), building_head_iv);
                            }
                        } else {
                            Toast.makeText(getActivity(), "服务器连接失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled, so a cancelled picker, login or scan changes
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 100:
                    if (data != null) {
                        // The selected city is global state: the banner city id and every card
                        // filter in loadCardsList read it, so it is set before the reloads below.
                        ApplicationParams.selectedCity = (City) data.getSerializableExtra("city");
                        ((com.melratia.www.activity.MainActivity) context).supportInvalidateOptionsMenu();
                        getHomeImage();
                        recommendCompanyCard.GetRecomendEnterprise();
                        loadCardsList();
                        loadStaticCardList();
                        Log.e("HomeFragment", "modify city");

                        index_city.setText(ApplicationParams.selectedCity
                                .getName().toString());
                    }
                    break;
                // After this login succeeds the QR scanner opens, and its result comes back under
                // request code 202.
                case REQUEST_CODE_LOGIN:
                    Intent intent6 = new Intent(context, CaptureActivity.class);
                    startActivityForResult(intent6, 202);
                    break;
                case REQUEST_CODE_CARD_MANAGE:
                    loadCardsList();
                    break;
                case REQUEST_CODE_JX_LOGIN:
                    startActivity(new Intent(context, MainActivity.class));
                    break;
                case 202:
                    if (data != null) {
                        String result1 = data.getStringExtra("scan_result");
                        // A null scan_result makes contains throw; the catch turns that into the
                        // same toast as an unknown code.
                        try {
                            String userid = null;
                            // The "melratia" marker is removed wherever it occurs. Example:
                            // "buildfacegroup12" contains "group", so the group id becomes "12";
                            // "melratia34" opens the person page for "34".
                            if (result1.contains("melratia")) {
                                userid = result1.replace("melratia", "");
                                if (result1.contains("group")) {
                                    String groupId = userid.replace("group", "");
                                    startActivity(new Intent(getActivity(), GroupAddActivity.class).putExtra("groupid", groupId));
                                } else {
                                    startActivity(new Intent(getActivity(), PersonDetailActivity.class).putExtra("username", userid));
                                }
                            } else {
                                Toast.makeText(context, "非建筑网用户二维码", Toast.LENGTH_SHORT).show();
                            }
                            // Runs only for person codes carrying the marker.
                            if (userid != null && !result1.contains("group")) {
                                // For a person code such as "melratia34" this starts a second
                                // screen: PersonDetailActivity opens with "34" above, and then
                                // this dynamic page opens with uid "34".
                                Intent intent = new Intent(context, UserDynamicActivity.class);
                                intent.putExtra("uid", String.valueOf(userid));
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "非建筑网用户二维码", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void MoveToTop(int fid) {
        // The database changes the card's order first, and the list is then rebuilt from the
        // database so the new order shows.
        databaseHelper.SetSubscribeIndexTop(fid);
        loadCardsList();
    }
}
