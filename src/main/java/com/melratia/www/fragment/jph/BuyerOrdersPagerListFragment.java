/*
 * Shows one page of the buyer's order list for the order type passed in, with pull-to-refresh and
 * more pages loaded when the list is scrolled to its end. getData(true) starts over at page 1 with
 * a new list and adapter, and getData(false) appends the next page. The scroll callbacks record
 * the list position and call getData(false) once the user stops at the bottom. pager_position
 * serves both as the adapter's mode value and as the request code for the order detail screen,
 * whose OK result triggers a full reload. isReload lets a rebuilt view reuse orders already loaded
 * instead of fetching them again.
 */
package com.melratia.www.fragment.jph;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.jph.BuyerOrderActivity;
import com.melratia.www.adapter.jph.BuyerOrderListAdapter;
import com.melratia.www.domain.jph.JPHModel;
import com.melratia.www.domain.jph.JPHProductsContainer;
import com.melratia.www.util.ApplicationParams;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class BuyerOrdersPagerListFragment extends Fragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private Context context;

    /**
     * Passed to the adapter and used as the request code, so each pager page reacts only to
     * results from the screen it opened.
     */
    private int pager_position;
    /**
     * Sent as the type parameter of every orders request.
     */
    private String mParam2;
    private ProgressDialog progressDialog;
    private BuyerOrderListAdapter sellerOrderListAdapter;
    private ArrayList<JPHProductsContainer> orders;
    private ListView selled_orders_list_view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView no_data;
    /**
     * True until the first successful load has updated the UI; after that, onCreateView reuses
     * orders and ReGetData is allowed to run.
     */
    private Boolean isReload = true;

    /**
     * Current page, starting at 1; it is incremented before a load-more request and stepped back
     * if that request fails.
     */
    private int page = 1;
    private int pagesize = 5;
    /**
     * Set when a page returns fewer than pagesize orders; it blocks further requests until a
     * refresh clears it.
     */
    private boolean isNoMoreData = false;

    private OnFragmentInteractionListener mListener;

    public static BuyerOrdersPagerListFragment newInstance(String param2, int pager_position) {
        BuyerOrdersPagerListFragment fragment = new BuyerOrdersPagerListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, pager_position);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public BuyerOrdersPagerListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pager_position = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_seller_orders_pager_list, container, false);
        selled_orders_list_view = (ListView)view.findViewById(R.id.selled_orders_list_view);
        no_data = (TextView)view.findViewById(R.id.no_data);
        selled_orders_list_view.setOnItemClickListener(this);

        selled_orders_list_view.setOnScrollListener(this);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("请稍后");

        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.refreshLayout);
        // Pull-to-refresh clears the end flag first, then reloads from page 1.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isNoMoreData = false;
                getData(true);
            }
        });
        // On a rebuilt view with data already loaded, a new adapter wraps the existing orders, so
        // no request is sent and the list keeps every page loaded so far.
        if(isReload){
            getData(true);
        }else{
            sellerOrderListAdapter = new BuyerOrderListAdapter(context,orders,pager_position);
            selled_orders_list_view.setAdapter(sellerOrderListAdapter);
            UpdataUI();
        }
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    private void UpdataUI(){
        isReload = false;
        // On an empty list no_data is shown with the empty-data text.
        if( orders.size()>0){
            no_data.setVisibility(View.GONE);
        }else{
            no_data.setText("没有数据");
            no_data.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Loads page `page` and appends it to orders. With refresh true it first starts over from page
     * 1 with an empty list and a fresh adapter, so earlier rows disappear at once.
     */
    public void getData(final boolean refresh) {
        if (refresh){
            page = 1;
            orders = new ArrayList<JPHProductsContainer>();
            isNoMoreData = false;
            sellerOrderListAdapter = new BuyerOrderListAdapter(context,orders,pager_position);
            selled_orders_list_view.setAdapter(sellerOrderListAdapter);
        }


        if (!isNoMoreData){
            no_data.setText("数据加载中...");

            // The refresh spinner also marks a load in flight; isScrollCompleted checks it, so a
            // second load-more cannot start in the meantime.
            swipeRefreshLayout.setRefreshing(true);
            // Remembers which list this request fills, so a response that arrives after a refresh
            // has replaced orders can be recognised.
            final ArrayList<JPHProductsContainer> requestOrders = orders;


            Ion.with(context)
                    .load(ApplicationParams.api_url_jph_my_orders)
                    .setMultipartParameter("mobile_sid", ApplicationParams.mobile_sid)
                    .setMultipartParameter("mobile_username", ApplicationParams.user.getUsername())
                    .setMultipartParameter("type",mParam2)
                    .setMultipartParameter("page",String.valueOf(page))
                    .setMultipartParameter("pagesize", String.valueOf(pagesize))
                    .as(new TypeToken<JPHModel<ArrayList<JPHProductsContainer>>>(){})
                    .setCallback(new FutureCallback<JPHModel<ArrayList<JPHProductsContainer>>>() {

                        @Override
                        public void onCompleted(Exception e, JPHModel<ArrayList<JPHProductsContainer>> result) {
                            // Drops a stale response: if a refresh created a new orders list while
                            // this request was pending, its rows would land on the wrong list, so
                            // it returns without touching the spinner.
                            if (requestOrders != orders) {
                                return;
                            }
                            swipeRefreshLayout.setRefreshing(false);

                            if(e == null){
                                orders.addAll(result.getData());
                                sellerOrderListAdapter.notifyDataSetChanged();

                                // A short page means the server has no more orders; with pagesize
                                // 5, a page of 3 sets isNoMoreData and stops further scroll loads.
                                if(result.getData().size()<pagesize){
                                    isNoMoreData = true;
                                }
                                UpdataUI();

                            }else {
                                // A failed load-more steps page back so the next scroll asks for
                                // the same page again: if page 3 fails, page returns to 2 and the
                                // next scroll asks for 3 again. A failed refresh stays at page 1.
                                if (!refresh) {
                                    page--;
                                }
                                no_data.setText("暂无数据");
                                Toast.makeText(context,"网络请求失败",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

        }
    }


    // 重新请求数据
    public void ReGetData(Context c){
        // Runs only after the list has been shown once, since it needs the adapter and the orders
        // made by that load. The request omits page and pagesize and replaces the contents of the
        // same orders list in place, so the adapter keeps working without being set again and the
        // paging counters are left as they were.
        if(!isReload){
            Ion.with(c)
                    .load(ApplicationParams.api_url_jph_my_orders)
                    .setMultipartParameter("mobile_sid", ApplicationParams.mobile_sid)
                    .setMultipartParameter("mobile_username", ApplicationParams.user.getUsername())
                    .setMultipartParameter("type", mParam2)
                    .as(new TypeToken<JPHModel<ArrayList<JPHProductsContainer>>>(){})
                    .setCallback(new FutureCallback<JPHModel<ArrayList<JPHProductsContainer>>>() {

                        @Override
                        public void onCompleted(Exception e, JPHModel<ArrayList<JPHProductsContainer>> result) {
                            if(e == null){
                                orders.clear();
                                orders.addAll(result.getData());
                                sellerOrderListAdapter.notifyDataSetChanged();
                                UpdataUI();

                            }else {
                                Toast.makeText(context,"网络请求失败",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }




    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        // Hosts must implement OnFragmentInteractionListener; otherwise attaching fails with a
        // ClassCastException that names the activity.
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for this page's own request code reloads, so a detail screen opened
        // from a sibling page does not refresh this list.
        if(Activity.RESULT_OK == resultCode && pager_position == requestCode){
            getData(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the order detail with the tapped adapter item as the order_info extra, using
        // pager_position as the request code so onActivityResult can match the result.
        startActivityForResult(new Intent(context, BuyerOrderActivity.class)
                .putExtra("order_info", ((BuyerOrderListAdapter)parent.getAdapter()).getItem(position)),pager_position);
    }




    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }


    /**
     * Latest values from onScroll, kept so that onScrollStateChanged can test the position once
     * scrolling stops.
     */
    private int currentFirstItemCount;
    private int currentVisibleItemCount;

    private int currentScrollState;
    private int totalItemCount;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        currentScrollState = scrollState;
        this.isScrollCompleted();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        this.currentFirstItemCount = firstVisibleItem;

        this.currentVisibleItemCount = visibleItemCount;

        this.totalItemCount = totalItemCount;

    }

    /**
     * Triggers a load-more only when the last item is in view, scrolling is idle, no load is
     * running and more data may exist.
     */
    private void isScrollCompleted() {
        // The first test holds once the visible range reaches the end: with 10 items, first
        // visible 6 and 4 visible, 10 - 6 = 4 is below 5, so the next page is requested.
        if (this.totalItemCount - this.currentFirstItemCount < (this.currentVisibleItemCount + 1)
                && this.currentScrollState == SCROLL_STATE_IDLE
                && !swipeRefreshLayout.isRefreshing()
                && !isNoMoreData) {
            // page is advanced before the call because getData sends its current value;
            // getData(false) keeps the existing list and adapter.
            page++;
            getData(false);

        }

    }
}
