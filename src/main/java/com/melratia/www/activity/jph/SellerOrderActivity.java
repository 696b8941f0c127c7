/*
 * Shows the detail of one seller order, received as the serializable extra "order_info", and
 * offers one action that fits the order's state. UpdataUI fills the labels and picks that action
 * from the payment and shipping flags. The action is changing the amount, shipping with a tracking
 * number, or deleting the order. The two dialogs gather input and pass it to modify_money or
 * send_order. Each of the three request methods posts the session id, the user name and the order
 * id through Ion, then checks for a "success" status. On success it calls setResult(RESULT_OK),
 * and sending or deleting also closes the screen.
 */
package com.melratia.www.activity.jph;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.adapter.jph.ProductListAdapter;
import com.melratia.www.domain.jph.JPHModelNoData;
import com.melratia.www.domain.jph.JPHProductsContainer;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.DIYAcitonBarActivity;
import com.melratia.www.view.FullSizeListView;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.text.SimpleDateFormat;

public class SellerOrderActivity extends DIYAcitonBarActivity {

	private TextView title_name;
	private TextView title_menu;
	private TextView seller_name;
	private TextView order_status;
	private TextView r1_totalmoney_string;
	private TextView r1_shipping_price_string;
	private FullSizeListView product_of_order_list_view;
	private ProductListAdapter productListAdapter;
	private TextView order_username;
	private TextView order_mobphone;

	private TextView order_address;
	private TextView totalmoney;
	private TextView shipping_price;
	private TextView order_id;
	private TextView posttime;
	private TextView operate;

	/**
	 * The order being shown. It is set only from the intent extra. modify_money updates its total
	 * after a successful change, so the field and the labels stay in step.
	 */
	private JPHProductsContainer jphProductsContainer;

	/**
	 * Shown only while a delete request is running.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Created once in initialize. It formats the order time as year.month.day hour:minute:second
	 * in the device's default time zone.
	 */
	private SimpleDateFormat simpleDateFormat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		initialize();
	}

	/**
	 * The views are bound first, and the UI is filled only when the extra exists. Without it, the
	 * labels keep their layout text and the operate button never gets a listener, so no request
	 * method can run with a null order.
	 */
	private void initialize() {
		title_name = (TextView) findViewById(R.id.title_name);
		title_menu = (TextView) findViewById(R.id.title_menu);
		seller_name = (TextView) findViewById(R.id.seller_name);
		order_status = (TextView) findViewById(R.id.order_status);
		r1_totalmoney_string = (TextView) findViewById(R.id.r1_totalmoney_string);
		r1_shipping_price_string = (TextView) findViewById(R.id.r1_shipping_price_string);
		order_username = (TextView) findViewById(R.id.order_username);
		order_mobphone = (TextView) findViewById(R.id.order_mobphone);
		totalmoney = (TextView) findViewById(R.id.totalmoney);
		order_address = (TextView) findViewById(R.id.order_address);
		shipping_price = (TextView) findViewById(R.id.shipping_price);
		order_id = (TextView) findViewById(R.id.order_id);
		posttime = (TextView) findViewById(R.id.order_posttime);
		operate = (TextView) findViewById(R.id.operate);
		product_of_order_list_view = (FullSizeListView) findViewById(R.id.product_of_order_list_view);

		title_name.setText("订单详情");
		simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍后");

		// 数据来源
		jphProductsContainer = (JPHProductsContainer) getIntent()
				.getSerializableExtra("order_info");
		if (jphProductsContainer != null) {
			UpdataUI(jphProductsContainer);
		}
	}

	/**
	 * The order of checks decides the state. A payment flag of "0" wins whatever the shipping flag
	 * says. A shipping flag of "0" counts only for paid orders. Every other combination, including
	 * null flags (since "0".equals(null) is false), is treated as shipped and offers deletion.
	 */
	private void UpdataUI(JPHProductsContainer jphProductsContainer) {
		// 判断订单状态设置底边操作按钮
		if ("0".equals(jphProductsContainer.getIfpay())) {
			order_status.setText("待付款");
			operate.setText("修改金额");
			operate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showEditMoneyDialog();
				}
			});
		} else if ("0".equals(jphProductsContainer.getIfsend())) {
			order_status.setText("待发货");
			operate.setText("立即发货");
			operate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showEditExpressNoDialog();
				}
			});
		} else {
			order_status.setText("已发货");
			operate.setText("删除订单");
			operate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					delete_order();
				}
			});
		}

		seller_name.setText(jphProductsContainer.getCompany_name());
		r1_totalmoney_string.setText("总额:  ￥"
				+ jphProductsContainer.getTotalmoney());
		r1_shipping_price_string.setText("运费 :  "
				+ jphProductsContainer.getShipping_name() + "￥"
				+ jphProductsContainer.getShipping_price());
		order_username
				.setText("收货人：" + jphProductsContainer.getOrder_username());
		order_mobphone
				.setText("联系电话：" + jphProductsContainer.getOrder_mobphone());
		order_address.setText("收货地址：" + jphProductsContainer.getOrder_address());
		totalmoney.setText("￥" + jphProductsContainer.getTotalmoney());
		shipping_price.setText(jphProductsContainer.getShipping_name() + "￥"
				+ jphProductsContainer.getShipping_price());
		order_id.setText("订单号 ： " + jphProductsContainer.getId());
		// The stored time is read as seconds and multiplied by 1000 to get milliseconds. For
		// example, "1500000000" becomes 1500000000000 before formatting. Long times int gives a
		// long, so the product does not overflow here.
		posttime.setText("成交时间 ： "
				+ simpleDateFormat
						.format(1000 * Long.valueOf(jphProductsContainer
								.getPosttime())));
		// A new adapter is built on every call, so calling UpdataUI again replaces the product
		// list instead of appending to it.
		productListAdapter = new ProductListAdapter(this,
				jphProductsContainer.getProducts_info());
		product_of_order_list_view.setAdapter(productListAdapter);
	}

	/**
	 * 创建修改金额dialog
	 */
	private void showEditMoneyDialog() {
		// Setting an EditText as the view and clearing FLAG_ALT_FOCUSABLE_IM lets the soft
		// keyboard appear for the edit text in the custom layout. The window content is replaced
		// only after show(), because AlertDialog installs its own layout when it is first shown
		// and would overwrite an earlier setContentView.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dlg.setView(new EditText(this));
		dlg.show();

		Window window = dlg.getWindow();
		// 设置窗口的内容页面,对话框.xml文件中定义view内容
		window.setContentView(R.layout.jph_order_edit_money_dialog);
		window.setGravity(Gravity.CENTER);

		TextView title = (TextView) window.findViewById(R.id.title);
		final EditText edittext = (EditText) window.findViewById(R.id.edittext);
		TextView confirm = (TextView) window.findViewById(R.id.confirm);
		TextView cancel = (TextView) window.findViewById(R.id.cancel);

		title.setText("请输入金额");
		// Number input allows digits only, so a value like 12.5 cannot be typed. An empty field is
		// still passed on unchanged to modify_money.
		edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
		edittext.requestFocus();
		confirm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The dialog is closed before the request starts, so the result is reported by
				// toast and not inside the dialog.
				dlg.cancel();
				modify_money(edittext.getText().toString());
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	/**
	 * 修改金额
	 * 
	 * @param money
	 */
	private void modify_money(final String money) {

		// No progress dialog is shown for this request. On success the local total and both total
		// labels are rewritten with the entered string, so the screen matches the server without
		// reloading. setResult(RESULT_OK) marks the change for the caller, but the activity stays
		// open so the amount can be edited again.
		Ion.with(this)
				.load(ApplicationParams.api_url_jph_order_modify_money)
				.setMultipartParameter("mobile_sid",
						ApplicationParams.mobile_sid)
				.setMultipartParameter("mobile_username",
						ApplicationParams.user.getUsername())
				.setMultipartParameter("id", jphProductsContainer.getId())
				.setMultipartParameter("money", money)
				.as(new TypeToken<JPHModelNoData>() {
				}).setCallback(new FutureCallback<JPHModelNoData>() {

					@Override
					public void onCompleted(Exception e, JPHModelNoData result) {
						// A non-null exception covers network or parsing failures. A reply that
						// arrives with any status other than "success" shows the server's own
						// message.
						if (e == null) {
							if ("success".equals(result.getStatus())) {
								Toast.makeText(SellerOrderActivity.this,
										"订单金额修改成功", Toast.LENGTH_SHORT).show();
								jphProductsContainer.setTotalmoney(money);
								r1_totalmoney_string.setText("总额:  ￥" + money);
								totalmoney.setText("￥" + money);

								setResult(RESULT_OK);
							} else {
								Toast.makeText(SellerOrderActivity.this,
										result.getMsg(), Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							Toast.makeText(SellerOrderActivity.this, "网络请求失败",
									Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

	/**
	 * 创建修改快递单号dialog
	 */
	private void showEditExpressNoDialog() {
		// This dialog reuses the amount layout with only a different title. It leaves the input
		// type as the layout defines it, so the tracking number is not limited to digits by this
		// code.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dlg.setView(new EditText(this));
		dlg.show();

		Window window = dlg.getWindow();
		// 设置窗口的内容页面,对话框.xml文件中定义view内容
		window.setContentView(R.layout.jph_order_edit_money_dialog);
		window.setGravity(Gravity.CENTER);

		TextView title = (TextView) window.findViewById(R.id.title);
		final EditText edittext = (EditText) window.findViewById(R.id.edittext);
		TextView confirm = (TextView) window.findViewById(R.id.confirm);
		TextView cancel = (TextView) window.findViewById(R.id.cancel);

		title.setText("请输入快递单号");
		edittext.requestFocus();
		confirm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
				send_order(edittext.getText().toString());
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	/**
	 * 发货
	 * 
	 * @param express_no
	 */
	private void send_order(final String express_no) {

		// The screen closes after a successful send. Once shipped, the order needs the delete
		// action, and this screen only picks its action when UpdataUI runs.
		Ion.with(this)
				.load(ApplicationParams.api_url_jph_order_send)
				.setMultipartParameter("mobile_sid",
						ApplicationParams.mobile_sid)
				.setMultipartParameter("mobile_username",
						ApplicationParams.user.getUsername())
				.setMultipartParameter("id", jphProductsContainer.getId())
				.setMultipartParameter("express_no", express_no)
				.as(new TypeToken<JPHModelNoData>() {
				}).setCallback(new FutureCallback<JPHModelNoData>() {

					@Override
					public void onCompleted(Exception e, JPHModelNoData result) {
						if (e == null) {
							if ("success".equals(result.getStatus())) {
								Toast.makeText(SellerOrderActivity.this,
										"发货成功", Toast.LENGTH_SHORT).show();
								setResult(RESULT_OK);
								finish();
							} else {
								Toast.makeText(SellerOrderActivity.this,
										result.getMsg(), Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							Toast.makeText(SellerOrderActivity.this, "网络请求失败",
									Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

	/**
	 * This is the one request with a progress dialog. The callback dismisses it before checking
	 * anything, so it closes on success, on server refusal and on network failure alike.
	 */
	private void delete_order() {
		progressDialog.show();
		Ion.with(this)
				.load(ApplicationParams.api_url_jph_order_delete_seller_order)
				.setMultipartParameter("mobile_sid",
						ApplicationParams.mobile_sid)
				.setMultipartParameter("mobile_username",
						ApplicationParams.user.getUsername())
				.setMultipartParameter("id", jphProductsContainer.getId())
				.as(new TypeToken<JPHModelNoData>() {
				}).setCallback(new FutureCallback<JPHModelNoData>() {

					@Override
					public void onCompleted(Exception e, JPHModelNoData result) {
						progressDialog.dismiss();
						if (e == null) {
							if ("success".equals(result.getStatus())) {
								Toast.makeText(SellerOrderActivity.this,
										"删除订单成功", Toast.LENGTH_SHORT).show();
								setResult(RESULT_OK);
								finish();
							} else {
								Toast.makeText(SellerOrderActivity.this,
										result.getMsg(), Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							// Only this failure path logs the exception stack trace before showing
							// the toast.
							e.printStackTrace();
							Toast.makeText(SellerOrderActivity.this, "网络请求失败",
									Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

}
