/*
 * Shows one type of seller orders as a paged list: mParam2 is sent as the type, each page of
 * pagesize orders is appended to orders, and the adapter is notified. Pull-to-refresh, a first
 * view and a successful return from an order screen restart at page one with a new list and
 * adapter. Scrolling that comes to rest at the end requests the next page. onScroll records the
 * list geometry that onScrollStateChanged then checks. The swipe layout's refreshing flag serves
 * as the in-flight guard, and isNoMoreData stops paging after a short page.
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
import com.melratia.www.activity.jph.SellerOrderActivity;
import com.melratia.www.adapter.jph.SellerOrderListAdapter;
import com.melratia.www.domain.jph.JPHModel;
import com.melratia.www.domain.jph.JPHProductsContainer;
import com.melratia.www.util.ApplicationParams;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link SellerOrdersPagerListFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link SellerOrdersPagerListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SellerOrdersPagerListFragment extends Fragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Only argument newInstance stores; sent unchanged as the type field of every request.
     */
    private String mParam2;
    private int totalItemCount;
    /**
     * One-based; incremented by isScrollCompleted before a next-page request and stepped back if
     * that request fails.
     */
    private int page = 1;
    /**
     * Also the end-of-data threshold: a reply with fewer items than this sets isNoMoreData.
     */
    private int pagesize = 5;
    /**
     * Scroll state and geometry recorded by the two scroll callbacks so isScrollCompleted can
     * combine them.
     */
    private int currentScrollState;
    private int currentVisibleItemCount;
    private int currentFirstItemCount;
    private boolean isNoMoreData = false;
    /**
     * Null until the first getData(true); a refresh replaces it with a new list rather than
     * clearing it, so a request still in flight can tell that its list is stale.
     */
    private ArrayList<JPHProductsContainer> orders;

    private OnFragmentInteractionListener mListener;
    private SellerOrderListAdapter sellerOrderListAdapter;
    private Context context;
    private ProgressDialog progressDialog;
    private ListView selled_orders_list_view;
    private TextView no_data;
    private SwipeRefreshLayout swipeRefreshLayout;

    public SellerOrdersPagerListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SellerOrdersPagerListFragment.
     */
    public static SellerOrdersPagerListFragment newInstance(String param2) {
        SellerOrdersPagerListFragment fragment = new SellerOrdersPagerListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM2, param2);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_seller_orders_pager_list, container, false);
        selled_orders_list_view = (ListView) view.findViewById(R.id.selled_orders_list_view);
        no_data = (TextView) view.findViewById(R.id.no_data);
        selled_orders_list_view.setOnItemClickListener(this);
        selled_orders_list_view.setOnScrollListener(this);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("请稍后");

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getData(true);
            }
        });
        // A list kept from an earlier view gets a fresh adapter on the new ListView and no request
        // is sent.
        if (orders == null) {
            getData(true);
        } else {
            sellerOrderListAdapter = new SellerOrderListAdapter(context, orders);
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

    private void UpdataUI() {
        if (orders.size() > 0) {
            no_data.setVisibility(View.GONE);
        } else {
            no_data.setVisibility(View.VISIBLE);
            no_data.setText("没有数据");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * refresh true restarts at page 1 with a new list and adapter; false appends to the current
     * list using the page the caller already incremented.
     */
    private void getData(boolean refresh) {
        if (refresh) {
            page = 1;
            orders = new ArrayList<>();
            isNoMoreData = false;
            sellerOrderListAdapter = new SellerOrderListAdapter(context, orders);
            selled_orders_list_view.setAdapter(sellerOrderListAdapter);
        }
        // Once the end is reached, no request is sent and the refresh spinner is not started.
        if (!isNoMoreData) {
            no_data.setText("数据加载中...");
            swipeRefreshLayout.setRefreshing(true);
            // The list this request will fill, compared by identity in the callback.
            final ArrayList<JPHProductsContainer> requestOrders = orders;
            Ion.with(context).load(ApplicationParams.api_url_jph_seller_order)
                    .setMultipartParameter("mobile_sid", ApplicationParams.mobile_sid)
                    .setMultipartParameter("mobile_username", ApplicationParams.user.getUsername())
                    .setMultipartParameter("type", mParam2)
                    .setMultipartParameter("page", String.valueOf(page))
                    .setMultipartParameter("pagesize", String.valueOf(pagesize))
                    .as(new TypeToken<JPHModel<ArrayList<JPHProductsContainer>>>() {
                    }).setCallback(new FutureCallback<JPHModel<ArrayList<JPHProductsContainer>>>() {
                @Override
                public void onCompleted(Exception e, JPHModel<ArrayList<JPHProductsContainer>> result) {
                    // A refresh during the request replaced orders, so this older reply is dropped
                    // instead of being appended to the new list; for example, a page 2 reply that
                    // arrives after a pull-to-refresh is ignored.
                    if (requestOrders != orders) {
                        return;
                    }
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (e == null) {
                        // With pagesize 5, a reply of 3 orders is appended and sets isNoMoreData;
                        // a full reply of 5 leaves it false, so the next request may return an
                        // empty page, which then sets it.
                        orders.addAll(result.getData());
                        sellerOrderListAdapter.notifyDataSetChanged();
                        // a short page means the last page was reached
                        if (result.getData().size() < pagesize) {
                            isNoMoreData = true;
                        }
                        UpdataUI();

                    } else {
                        // The page steps back so the next scroll to the end asks for the same page
                        // again; page 1 stays 1.
                        no_data.setText("暂无数据");
                        if (page > 1) {
                            page--;
                        }
                        Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        try {
            // Attaching to an activity that lacks the interface fails immediately with a
            // ClassCastException naming that activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once cleared, onButtonPressed does nothing until the fragment is attached again.
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 100, which onItemClick launches, with RESULT_OK reloads from page one;
        // other results leave the list as it is.
        if (Activity.RESULT_OK == resultCode && 100 == requestCode) {
            getData(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the clicked order object from the adapter, under request code 100, so a
        // successful return triggers a reload.
        startActivityForResult(new Intent(context, SellerOrderActivity.class)
                        .putExtra("order_info", ((SellerOrderListAdapter) parent.getAdapter())
                                .getItem(position))
                , 100);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The end-of-list check runs only on state changes, so it fires when scrolling stops
        // rather than on every scroll step.
        currentScrollState = scrollState;
        isScrollCompleted();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Only records values; the load decision waits for onScrollStateChanged.
        currentFirstItemCount = firstVisibleItem;
        currentVisibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    // loads the next page once the list has come to rest at its end
    private void isScrollCompleted() {
        // True when the last item is on screen: with total 10, first 6 and visible 4, 10 - 6 = 4 <
        // 5 passes, while first 5 gives 5, which does not; the list must also be idle.
        if (totalItemCount - currentFirstItemCount < currentVisibleItemCount + 1
                && currentScrollState == SCROLL_STATE_IDLE) {

            // The refreshing flag stays true from the start of a request until its callback, so it
            // blocks a second page request while one is in flight.
            if (!swipeRefreshLayout.isRefreshing() && !isNoMoreData) {
                page++;
                getData(false);
            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives a URI from onButtonPressed while the fragment is attached.
         */
        public void onFragmentInteraction(Uri uri);
    }

}
