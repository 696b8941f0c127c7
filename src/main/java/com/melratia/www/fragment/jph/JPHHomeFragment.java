/*
 * Builds a home screen from three parts: a banner pager, four tab views and an embedded
 * JXSPCardFragment placed in the bpf_module_list container. onCreateView inflates the layout and
 * finds every view, then starts the banner request and registers this fragment as the click
 * listener for all four tabs. The banner request's callback fills the auto-scrolling pager when
 * the server returns a non-empty list, and hides the banner container otherwise. onAttach stores
 * the activity in context, and onClick uses it to build the intents that open other screens.
 */
package com.melratia.www.fragment.jph;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.GenericListView;
import com.melratia.www.activity.jph.StoreHomepageActivity;
import com.melratia.www.adapter.jph.JPHBannersPagerAdapter;
import com.melratia.www.domain.BFModel;
import com.melratia.www.domain.jph.JPHAD;
import com.melratia.www.domain.jph.JPHHomeProduct;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.view.AutoScrollViewPager;
import com.melratia.www.view.CirclePageIndicator;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link JPHHomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class JPHHomeFragment extends Fragment implements  View.OnClickListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Set in onAttach, so it is non-null by the time any tab can be clicked; onClick builds the
     * intents for tabs 1 and 3 from it.
     */
    private Context context;
    /**
     * Its view id is the container id for the child card fragment, both for the lookup and for the
     * add transaction.
     */
    private LinearLayout bpf_module_list;
    private JPHHomeProduct jphHomeProduct;
    /**
     * 商城内商铺
     */
    private RelativeLayout jph_tab_1;
    /**
     * 精品商城
     */
    private RelativeLayout jph_tab_2;
    /**
     * 主材店
     */
    private RelativeLayout jph_tab_3;
    /**
     * 供应商
     */
    private RelativeLayout jph_tab_4;

    /**
     * Gets its adapter only in the banner callback; until then the pager has no pages and does not
     * auto-scroll.
     */
    private AutoScrollViewPager banners_viewpager;
    private CirclePageIndicator banners_viewpagerindictor;
    private JPHBannersPagerAdapter banners_adapter;
    /**
     * Wraps the banner pager and indicator. The banner callback sets it to GONE on a request
     * exception or an empty list.
     */
    private RelativeLayout banner_rela;
    private JXSPCardFragment jxspCardFragment1;
    /**
     * Kept across onCreateView calls and matched against the child fragment manager, so building
     * the view again does not stack a second card into the same container.
     */
    private JXSPCardFragment jxspCardFragment;


    public JPHHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment JPHHomeFragment.
     */
    public static JPHHomeFragment newInstance(String param1, String param2) {
        JPHHomeFragment fragment = new JPHHomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was made through newInstance; without them both
        // params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_building_products, container, false);
        bpf_module_list = (LinearLayout) view.findViewById(R.id.bpf_module_list);
        jph_tab_1 = (RelativeLayout) view.findViewById(R.id.jph_tab_1);
        jph_tab_2 = (RelativeLayout) view.findViewById(R.id.jph_tab_2);
        jph_tab_3 = (RelativeLayout) view.findViewById(R.id.jph_tab_3);
        jph_tab_4 = (RelativeLayout) view.findViewById(R.id.jph_tab_4);
        banners_viewpager = (AutoScrollViewPager) view.findViewById(R.id.banners_viewpager);
        banners_viewpagerindictor = (CirclePageIndicator) view.findViewById(R.id.banners_viewpagerindictor);
        // The interval is configured before the request starts, but scrolling begins only when
        // startAutoScroll runs in the success branch of getHomeImage.
        banners_viewpager.setInterval(2000);
        banner_rela = (RelativeLayout) view.findViewById(R.id.banner_rela);
        // Called after the pager, indicator and banner container are assigned, because the
        // asynchronous callback reads all three fields.
        getHomeImage();

        banner_rela.setFocusable(true);
        banner_rela.setFocusableInTouchMode(true);
        banner_rela.requestFocus();
        // All four tabs share onClick, which tells them apart by view id.
        jph_tab_1.setOnClickListener(this);
        jph_tab_2.setOnClickListener(this);
        jph_tab_3.setOnClickListener(this);
        jph_tab_4.setOnClickListener(this);


        jxspCardFragment1 = new JXSPCardFragment();
        // Looks for a fragment already held in the container, such as one the child fragment
        // manager restored, before creating a new one.
        if(jxspCardFragment == null)  jxspCardFragment = (JXSPCardFragment) getChildFragmentManager().findFragmentById(bpf_module_list.getId());
        if(jxspCardFragment == null)  jxspCardFragment = new JXSPCardFragment();
        // commit() only schedules the add, so the card's onCreateView runs later, after this
        // method returns the view.
        if(!jxspCardFragment.isAdded())  getChildFragmentManager().beginTransaction().add(bpf_module_list.getId(),jxspCardFragment).commit();
        return view;

    }

    /**
     * Posts multipart type "1" plus a cityId. When getCityId() returns 339 the string "-1" is
     * sent; any other id, for example 12, is sent unchanged as "12".
     */
    private void getHomeImage() {
        Ion.with(this)
                .load(ApplicationParams.api_url_jph_get_banner)
                .setMultipartParameter("type", "1")
                .setMultipartParameter("cityId", String.valueOf((ApplicationParams.getCityId() == 339)?-1:ApplicationParams.getCityId()  ))
                .as(new TypeToken<BFModel<List<JPHAD>>>() {
                })
                .setCallback(new FutureCallback<BFModel<List<JPHAD>>>() {
                    @Override
                    public void onCompleted(Exception e, BFModel<List<JPHAD>> result) {
                        // There are three outcomes: an exception hides the banner and shows a
                        // toast; a status other than 1 shows the server's message; a status of 1
                        // shows or hides the banner depending on the list size.
                        if (e == null) {
                            if (1 == result.getStatus()) {
                                if (result.getData().size() > 0) {

                                    // The adapter takes the child fragment manager and the current
                                    // city id as well as the ad list.
                                    banners_adapter = new JPHBannersPagerAdapter(getChildFragmentManager(), result.getData(), ApplicationParams.getCityId());
                                    banners_viewpager.setAdapter(banners_adapter);
                                    banners_viewpager.startAutoScroll();
                                    // The indicator is bound after setAdapter, so it takes its
                                    // page count from the filled pager.
                                    banners_viewpagerindictor.setViewPager(banners_viewpager);
                                } else {
                                    banner_rela.setVisibility(View.GONE);
                                }
                            } else {
                                // On this path the banner container stays visible with an empty
                                // pager; only the server's error message is shown.
                                Toast.makeText(getActivity(), result.getErrMsg(), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            e.printStackTrace();
                            banner_rela.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), "获取轮播广告失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onClick(View v) {
        // tab_2 has no case, so it falls to default and no activity starts.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.jph_tab_1:
                intent = new Intent(context, StoreHomepageActivity.class);
                // Tabs 1 and 3 open the same activity and differ only in the "channel" extra
                // ("shopping" or "shop").
                intent.putExtra("channel", "shopping");
                startActivity(intent);
                break;
            case R.id.jph_tab_3:
                intent = new Intent(context, StoreHomepageActivity.class);
                intent.putExtra("channel", "shop");
                startActivity(intent);
                break;
            case R.id.jph_tab_4:
                // Tab 4 builds its intent from getActivity(), which is the same activity that
                // onAttach stored in context.
                intent = new Intent(getActivity(), GenericListView.class);
                intent.putExtra("cName", "供给");
                intent.putExtra("channel", "supply");
                startActivity(intent);
                break;
            default:
                break;
        }
    }


}
