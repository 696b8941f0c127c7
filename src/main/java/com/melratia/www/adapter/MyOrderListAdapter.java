/*
 * Binds a list of order records to rows of my_order_item, one row per element, showing shop title,
 * order id, a payment-state label and the total price. Count, items and row content are all read
 * from the list passed to the constructor.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.MyOrderList;

import java.util.List;

public class MyOrderListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held as passed in, not copied, so later changes by the caller are what getCount and getView
     * read.
     */
    private List<MyOrderList> myOrderLists;

    public MyOrderListAdapter(Context context, List<MyOrderList> myOrderLists) {
        this.context = context;
        this.myOrderLists = myOrderLists;
    }

    @Override
    public int getCount() {
        return myOrderLists.size();
    }

    @Override
    public MyOrderList getItem(int position) {
        return myOrderLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when no recycled row is offered; a reused row still shows the
        // previous order, so every field below is overwritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.my_order_item, parent, false);
        }

        TextView myShopName = (TextView) convertView.findViewById(R.id.my_shop_name);
        TextView myOrderId = (TextView) convertView.findViewById(R.id.my_order_id);
        TextView myOrderState = (TextView) convertView.findViewById(R.id.my_order_state);
        TextView myOrderTotalPrice = (TextView) convertView.findViewById(R.id.my_order_total_price);

        myShopName.setText(myOrderLists.get(position).getTitle());
        myOrderId.setText(myOrderLists.get(position).getOrderid());
        // Only the exact string "0" gives 未付款 (unpaid); any other value, including empty, gives
        // 已付款 (paid), and a null ifpay throws NullPointerException.
        if (myOrderLists.get(position).getIfpay().equals("0")) {
            myOrderState.setText("未付款");
        } else {
            myOrderState.setText("已付款");
        }
        // The amount is shown as given after the currency sign, e.g. "35.5" becomes "￥35.5".
        myOrderTotalPrice.setText("￥" + myOrderLists.get(position).getTotalmoney());

        return convertView;
    }
}
