/*
 * Renders one page of home-screen shortcut tiles in a grid and opens the matching screen when a
 * tile is tapped. newInstance stores a page selector in the arguments, and onCreate reads it into
 * mParam1. Both onCreateView and gridOnItemClickListener branch on that value, so the tile list
 * built by setFirstGrids or setSecondGrids and the switch that handles clicks describe the same
 * page. Tiles that need an account start LoginActivity for a result, and onActivityResult
 * continues to the intended screen when the login comes back with RESULT_OK.
 */
package com.melratia.www.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.melratia.www.R;
import com.melratia.www.activity.GCXMActivity;
import com.melratia.www.activity.GenericListView;
import com.melratia.www.activity.LoginActivity;
import com.melratia.www.activity.NewsActivity;
import com.melratia.www.activity.QualityManagement.QualityManagementActivity;
import com.melratia.www.activity.WebViewActivity;
import com.melratia.www.activity.ZTBActivity;
import com.melratia.www.activity.jianxin.chatuidemo.ui.MainActivity;
import com.melratia.www.activity.jph.BuildingProductsNewActivity;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.view.FullSizeGridView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HomeViewPagerFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HomeViewPagerFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request code used when the first tile of the first page sends a signed-out user to log in.
     * onActivityResult opens MainActivity when that login returns RESULT_OK.
     */
    private static final int REQUEST_CODE_JX_LOGIN=120;

    /**
     * The page selector: "1" picks the second page of tiles, and any other string picks the first.
     */
    private String mParam1;

    private FullSizeGridView search_keyword_grid;
    private SimpleAdapter gridAdapter;
    /**
     * Set in onAttach and used as the context for the adapter and for every Intent this fragment
     * builds.
     */
    private Context context;

    public HomeViewPagerFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1; "1" selects the second page of grid items.
     * @return A new instance of fragment HomeViewPagerFragment.
     */
    public static HomeViewPagerFragment newInstance(String param1) {
        HomeViewPagerFragment fragment = new HomeViewPagerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_view_pager, container, false);
        // gridOnItemClickListener repeats this same test on mParam1, which keeps the tile list
        // chosen here and the click switch there on the same page.
        if (mParam1.equals("1")) {
            // SimpleAdapter copies each map's name into R.id.name and its dh_img drawable id into
            // R.id.dh_img. Only the keys listed in the from array are bound, so the url entries in
            // the maps are not shown.
            gridAdapter = new SimpleAdapter(context, setSecondGrids(), R.layout.gridview_item_search_keywords_home,
                    new String[]{"name", "dh_img"}, new int[]{R.id.name, R.id.dh_img});
        } else {
            gridAdapter = new SimpleAdapter(context, setFirstGrids(), R.layout.gridview_item_search_keywords_home,
                    new String[]{"name", "dh_img"}, new int[]{R.id.name, R.id.dh_img});
        }
        search_keyword_grid = (FullSizeGridView) view.findViewById(R.id.search_grid_items);
        // A ColorDrawable with color 0 is fully transparent, so tapping a tile shows no selector
        // highlight.
        search_keyword_grid.setSelector(new ColorDrawable(0));
        search_keyword_grid.setAdapter(gridAdapter);
        search_keyword_grid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every move event, which stops the grid from acting on
                // drags. Down and up events return false and still reach the grid, so taps keep
                // producing item clicks.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;  //拦截GridView的触摸事件
                }
                return false;
            }
        });
        search_keyword_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the tile's index in the list from setFirstGrids or setSecondGrids,
                // and gridOnItemClickListener maps it back by that number.
                gridOnItemClickListener(position);
            }
        });
        return view;
    }

    /**
     * Builds the eight tiles of the first page, positions 0 to 7. Each map's index is its case
     * number in the else branch of gridOnItemClickListener, so adding, removing or reordering a
     * tile here needs the same change there.
     */
    public ArrayList<HashMap<String, Object>> setFirstGrids() {
        ArrayList<HashMap<String, Object>> sc_grids = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("name", "建信");
        map.put("url", "http://wap.baidu.com");
        map.put("dh_img", R.drawable.zx_icon);
        sc_grids.add(map);
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("name", "建筑头条");
        map1.put("url", "http://wap.baidu.com");
        map1.put("dh_img", R.drawable.home_zx_icon_selector);
        sc_grids.add(map1);
        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("name", "招投标");
        map2.put("url", "http://wap.baidu.com");
        map2.put("dh_img", R.drawable.home_ztb_icon_selector);
        sc_grids.add(map2);
        HashMap<String, Object> map3 = new HashMap<String, Object>();
        map3.put("name", "建品会");
        map3.put("url", "http://wap.baidu.com");
        map3.put("dh_img", R.drawable.home_jph_icon_selector);
        sc_grids.add(map3);
        HashMap<String, Object> map4 = new HashMap<String, Object>();
        map4.put("name", "招聘");
        map4.put("url", "http://wap.baidu.com");
        map4.put("dh_img", R.drawable.home_zp_icon_selector);
        sc_grids.add(map4);
        HashMap<String, Object> map5 = new HashMap<String, Object>();
        map5.put("name", "工程项目");
        map5.put("url", "http://wap.baidu.com");
        map5.put("dh_img", R.drawable.home_gcxm_icon_selector);
        sc_grids.add(map5);
        HashMap<String, Object> map6 = new HashMap<String, Object>();
        map6.put("name", "成本控制");
        map6.put("url", "http://wap.baidu.com");
        map6.put("dh_img", R.drawable.home_cbkz_icon_selector);
        sc_grids.add(map6);
        HashMap<String, Object> map7 = new HashMap<String, Object>();
        map7.put("name", "建筑直播");
        map7.put("url", "http://wap.baidu.com");
        map7.put("dh_img", R.drawable.melratia_live);
        sc_grids.add(map7);
        return sc_grids;
    }

    /**
     * Builds the four tiles of the second page. Their order must match cases 0 to 3 of the branch
     * in gridOnItemClickListener that runs when mParam1 is "1".
     */
    public ArrayList<HashMap<String, Object>> setSecondGrids() {
        ArrayList<HashMap<String, Object>> sc_grids = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("name", "质量管理");
        map.put("url", "http://wap.baidu.com");
        map.put("dh_img", R.drawable.home_quality_management_icon_selector);
        sc_grids.add(map);
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("name", "易口碑");
        map1.put("url", "http://wap.baidu.com");
        map1.put("dh_img", R.drawable.home_ykb_icon_selector);
        sc_grids.add(map1);
        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("name", "企业");
        map2.put("url", "http://wap.baidu.com");
        map2.put("dh_img", R.drawable.melratia_company);
        sc_grids.add(map2);
        HashMap<String, Object> map3 = new HashMap<String, Object>();
        map3.put("name", "建筑直播");
        map3.put("url", "http://wap.baidu.com");
        map3.put("dh_img", R.drawable.melratia_live);
        sc_grids.add(map3);
        return sc_grids;
    }

    @Override
    public void onAttach(Activity activity) {
        // onAttach runs before onCreateView, so context is ready when the adapter is built there.
        context = activity;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Maps a tile position to a screen, using the same page choice as onCreateView. Every position
     * the fixed tile lists can produce has a case.
     */
    public void gridOnItemClickListener(int position) {
        if (mParam1.equals("1")) {
            switch (position) {
                case 0://质量管理
                    // A signed-in user goes straight to quality management. Anyone else logs in
                    // first with request code 101, which onActivityResult turns into the same
                    // screen on RESULT_OK.
                    if (ApplicationParams.isLogin){
                        Intent intent = new Intent(context, QualityManagementActivity.class);
                        startActivity(intent);
                    }else {
                        Intent zbt=new Intent(context, LoginActivity.class);
                        startActivityForResult(zbt,101);
                    }
                    break;
                case 1://易口碑
                    // This intent is declared inside case 1 but is scoped to the whole switch
                    // block, which is why cases 2 and 3 assign to it without declaring it.
                    // Removing or moving this case requires moving the declaration too.
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", ApplicationParams.api_url_ykb);
                    intent.putExtra("isYKB", true);
                    startActivity(intent);
                    break;
                case 2://企业
                    intent = new Intent(context, GenericListView.class);
                    intent.putExtra("cName", "企业");
                    intent.putExtra("channel", "yp");
                    startActivity(intent);
                    break;
                case 3://建筑直播
                    intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", "http://appsite.example/zhibo/");
                    startActivity(intent);
                    break;
            }
        } else {
            Intent intent;
            switch (position) {
                case 0://建信
                    // A signed-out user logs in with REQUEST_CODE_JX_LOGIN, so the chat screen
                    // opens automatically after a successful login.
                    if(!ApplicationParams.isLogin){
                        Intent zbt = new Intent(context, LoginActivity.class);
                        startActivityForResult(zbt, REQUEST_CODE_JX_LOGIN);
                    }else {
                        intent = new Intent(context, MainActivity.class);
                        startActivity(intent);
                    }

                    break;
                case 1://建筑头条
                    intent = new Intent(context, NewsActivity.class);
                    startActivity(intent);
                    break;
                case 2://招投标
                    intent = new Intent(context, ZTBActivity.class);
                    startActivity(intent);

                    break;
                case 3://建品会

                    intent = new Intent(context, BuildingProductsNewActivity.class);
                    startActivity(intent);
                    break;
                case 4://招聘

                    intent = new Intent(context, GenericListView.class);
                    intent.putExtra("cName", "招聘");
                    intent.putExtra("channel", "hr");
                    startActivity(intent);
                    break;
                case 5://工程项目
                    // Cases 5 and 6 open the same GCXMActivity and differ only in the Tag extra,
                    // gcxm or cbkz.
                    intent = new Intent(context, GCXMActivity.class);
                    intent.putExtra("Tag", "gcxm");
                    startActivity(intent);
                    break;
                case 6://成本控制
                    intent = new Intent(context, GCXMActivity.class);
                    intent.putExtra("Tag", "cbkz");
                    startActivity(intent);
                    break;
                case 7://建筑直播
                    intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", "http://appsite.example/zhibo/");
                    startActivity(intent);
                    break;
            }
        }
    }


    /**
     * When a request comes back with RESULT_OK, this opens the screen the user was headed to
     * before logging in. Any other result code or request code does nothing. For example, tapping
     * quality management while signed out starts LoginActivity with 101, and a RESULT_OK there
     * opens QualityManagementActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    Intent zbt = new Intent(context, ZTBActivity.class);
                    startActivity(zbt);
                }
                break;
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    Intent quality = new Intent(context, QualityManagementActivity.class);
                    startActivity(quality);
                }
                break;
            case 103:
                if (resultCode == Activity.RESULT_OK) {
                    Intent _intent = new Intent(context, BuildingProductsNewActivity.class);
                    startActivity(_intent);
                }
                break;
            // The braces only scope this case's body. The break after them ends the case, so
            // control does not run on into default.
            case REQUEST_CODE_JX_LOGIN: {
                if (resultCode == Activity.RESULT_OK) {
                    Intent _intent = new Intent(context, MainActivity.class);
                    startActivity(_intent);
                }
            }
            break;
            default:
                break;
        }

    }
}
