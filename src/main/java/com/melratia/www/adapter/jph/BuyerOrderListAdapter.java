/*
 * Lays out one item_jph_order_list row per JPHProductsContainer. A nested FullSizeListView lists
 * the order's products through ProductListAdapter, and a tap on one of them starts
 * JPHProductDetailActivity for that product. The rest of the row shows the seller's company name,
 * a status label, the product count, the shipping method with its price, and the total. The status
 * reads awaiting payment when ifpay is "0", else awaiting shipping when ifsend is "0", else
 * shipped. The operate and call-linkman views are hidden on every row.
 */
package com.melratia.www.adapter.jph;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.activity.jph.JPHProductDetailActivity;
import com.melratia.www.domain.jph.JPHProductsContainer;
import com.melratia.www.util.ViewHolder;
import com.melratia.www.view.FullSizeListView;

import java.util.ArrayList;

/**
 * The buyer's orders, one row per order: seller, state, the order's products (a tap opens the
 * product), count, shipping and total.
 */
public class BuyerOrderListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<JPHProductsContainer> productsContainers;

    public BuyerOrderListAdapter(Context context, ArrayList<JPHProductsContainer> productsContainers, int pagerPos) {
        this.context = context;
        this.productsContainers = productsContainers;
    }

    @Override
    public int getCount() {
        return productsContainers.size();
    }

    @Override
    public JPHProductsContainer getItem(int position) {
        return productsContainers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_jph_order_list, parent, false);
        }
        final JPHProductsContainer order = productsContainers.get(position);
        FullSizeListView fullSizeListView = ViewHolder.get(convertView, R.id.product_of_order_list_view);
        // A fresh ProductListAdapter is set on each bind, because a recycled row's nested list
        // would otherwise still show the previous order's products.
        fullSizeListView.setAdapter(new ProductListAdapter(context, order.getProducts_info()));
        // The listener is replaced on each bind as well. It captures this order, so a tap picks
        // the product from the order now shown in the row, not the one the view was first built
        // for.
        fullSizeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int next_position, long id) {
                // Opens the detail screen in shopping mode with the tapped product's fid and pid.
                // Both are parsed from text with Integer.valueOf, which throws
                // NumberFormatException on non-numeric values.
                context.startActivity(new Intent(context, JPHProductDetailActivity.class).putExtra("product_type", "shopping")
                        .putExtra("fid", Integer.valueOf(order.getProducts_info().get(next_position).getFid()))
                        .putExtra("id", Integer.valueOf(order.getProducts_info().get(next_position).getPid())));
            }
        });
        ((TextView) ViewHolder.get(convertView, R.id.company_name)).setText(order.getCompany_name());
        ((TextView) ViewHolder.get(convertView, R.id.order_status)).setText("0".equals(order.getIfpay()) ? "待付款"
                : "0".equals(order.getIfsend()) ? "待发货" : "已发货");
        ((TextView) ViewHolder.get(convertView, R.id.num)).setText("共" + order.getNums() + "样");
        ((TextView) ViewHolder.get(convertView, R.id.shipping_price)).setText(order.getShipping_name() + " ￥" + order.getShipping_price());
        ((TextView) ViewHolder.get(convertView, R.id.totalmoney)).setText("￥" + order.getTotalmoney());
        // Setting GONE on every bind keeps recycled rows consistent with each other.
        ViewHolder.get(convertView, R.id.operate).setVisibility(View.GONE);
        ViewHolder.get(convertView, R.id.call_linkman).setVisibility(View.GONE);
        return convertView;
    }

    public interface OrderRefreshListener {
        void onFragmentInteraction(int position);
    }
}
