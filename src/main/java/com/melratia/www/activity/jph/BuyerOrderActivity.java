/*
 * Fills the order detail layout from a JPHProductsContainer passed as an intent extra, and lists
 * its products through ProductListAdapter.
 */
package com.melratia.www.activity.jph;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.adapter.jph.ProductListAdapter;
import com.melratia.www.domain.jph.JPHProductsContainer;
import com.melratia.www.util.DIYAcitonBarActivity;
import com.melratia.www.view.FullSizeListView;

import java.text.SimpleDateFormat;

/**
 * Shows one of the buyer's orders passed in the "order_info" extra: seller, state, products,
 * receiver, amounts and time.
 */
public class BuyerOrderActivity extends DIYAcitonBarActivity {

	/**
	 * The state label is the payment-pending one when ifpay is "0", else the shipping-pending one
	 * when ifsend is "0", else the shipped one. posttime is read as whole seconds, so "1500000000"
	 * becomes 1500000000000 ms before formatting. A posttime that is not a number throws
	 * NumberFormatException.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		((TextView) findViewById(R.id.title_name)).setText("订单详情");
		findViewById(R.id.operate).setVisibility(View.GONE);
		JPHProductsContainer order = (JPHProductsContainer) getIntent().getSerializableExtra("order_info");
		// Without an order extra, the screen keeps only its title and the hidden operate view.
		if (order == null) {
			return;
		}
		((TextView) findViewById(R.id.seller_name)).setText(order.getCompany_name());
		((TextView) findViewById(R.id.order_status)).setText("0".equals(order.getIfpay()) ? "待付款"
				: "0".equals(order.getIfsend()) ? "待发货" : "已发货");
		((TextView) findViewById(R.id.r1_totalmoney_string)).setText("总额:  ￥" + order.getTotalmoney());
		((TextView) findViewById(R.id.r1_shipping_price_string)).setText("运费 :  " + order.getShipping_name() + "￥"
				+ order.getShipping_price());
		((TextView) findViewById(R.id.order_username)).setText("收货人：" + order.getOrder_username());
		((TextView) findViewById(R.id.order_mobphone)).setText("联系电话：" + order.getOrder_mobphone());
		((TextView) findViewById(R.id.order_address)).setText("收货地址：" + order.getOrder_address());
		((TextView) findViewById(R.id.totalmoney)).setText("￥" + order.getTotalmoney());
		((TextView) findViewById(R.id.shipping_price)).setText(order.getShipping_name() + "￥" + order.getShipping_price());
		((TextView) findViewById(R.id.order_id)).setText("订单号 ： " + order.getId());
		((TextView) findViewById(R.id.order_posttime)).setText("成交时间 ： "
				+ new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(1000 * Long.valueOf(order.getPosttime())));
		((FullSizeListView) findViewById(R.id.product_of_order_list_view))
				.setAdapter(new ProductListAdapter(this, order.getProducts_info()));
	}
}
