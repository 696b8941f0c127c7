/*
 * Checkout screen that turns the purchase passed in by the launching intent into an order.
 * onCreate reads the price, ids, quantity, shop name and a source tag, then calls getAddress.
 * getAddress picks the default address, which triggers getExpress to load one shipping-choice
 * group per row into the list. Each pick the user makes in the express dialog comes back through
 * expressSelected, which reruns calculateTotalPrice to rebuild the total and the express parts.
 * The send button branches on the source tag to one of four order requests. Request code 0x20F
 * reloads the address on return, and 0x72 closes this screen when the next screen returns.
 */
package com.melratia.www.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.domain.BFNewModel;
import com.melratia.www.domain.Express;
import com.melratia.www.domain.NAddress;
import com.melratia.www.domain.Tips;
import com.melratia.www.domain.TipsContainer;
import com.melratia.www.domain.response.ParseGetAddress;
import com.melratia.www.domain.response.ParseSendOrder;
import com.melratia.www.fragment.ExpressListChooserDialog;
import com.melratia.www.pay.demo.PayDemoActivity;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.StringUtil;
import com.google.gson.reflect.TypeToken;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.body.Part;
import com.koushikdutta.async.http.body.StringPart;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

//结算
public class SettleAccountsActivity extends AppCompatActivity implements View.OnClickListener,ExpressListChooserDialog.OnExpressSelectedLisenter{

	private RelativeLayout addressClick;

	private RelativeLayout payWayClick;

	private RelativeLayout sendClick;

	private ImageButton sendOrder;

	private TextView realPay;
	private TextView payWay;
	private TextView sendWay;

	//支付方式对话框按钮
	private Button alipayClient;
	private Button alipayWeb;

	//送货时间对话框按钮
	private Button sendAnytime;
	private Button sendWorkday;
	private Button sendWeekend;
	private Button sendNight;
	private Button btnCancel;

	/**
	 * Used by the request methods built on WTHttpUtils (getSendAddress, SendOrder,
	 * ShopCartSendOrder); the other requests go through Ion.
	 */
	private WTHttpUtils wtHttpUtils;

	private String linkMan;
	private String telPhone;
	private String address;
	/**
	 * Sent as "ordertime"; the send-time dialog buttons overwrite it with fixed labels.
	 */
	private String sendTime;
	/**
	 * Sent as "paytype" and passed on to the next screen as "payWay"; the pay-way dialog
	 * overwrites it with one of two fixed labels.
	 */
	private String payType;

	/**
	 * Product total plus every selected shipping fee, rebuilt from productsPrice on each
	 * calculateTotalPrice call.
	 */
	private BigDecimal TotalPrice;
	/**
	 * Kept as the intent string and parsed with new BigDecimal in calculateTotalPrice, so it must
	 * hold a plain decimal number or that parse throws NumberFormatException.
	 */
	private String productsPrice;
	/**
	 * Holds cart ids or a single product id depending on from; it is posted as "cart_ids",
	 * "product_id" or "cid" to match.
	 */
	private String productIds;
	private String shopNum;
	private String shopName;
	/**
	 * Source tag that decides which shipping request getExpress makes and which submit method the
	 * send button calls.
	 */
	private String from;

	//快递列表
	@ViewInject(id = R.id.express_list_view)
	ListView listView;

	//收货人姓名、电话、地址显示
	private TextView buyerName;
	private TextView buyerTel;
	private TextView buyerAddress;
	/**
	 * One row per Tips group; its positions match copy_tips, which is why the dialog position can
	 * index copy_tips directly.
	 */
	private QuickAdapter<Tips> adapter;
	/**
	 * Default address found by setDefaultAddress; its rid is posted as "address_id". It stays null
	 * until an entry flagged "1" is found.
	 */
	private NAddress nAddress;

	/**
	 * Multipart fields of the form express_ids[uid] = shipping_id, one per group with a chosen
	 * express, cleared and refilled on each recalculation.
	 */
	private List<Part> express_ids = new ArrayList<>();
	/**
	 * Same list handed to adapter.replaceAll, so setting a selection on an element here changes
	 * what the adapter draws.
	 */
	List<Tips> copy_tips;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settle_accounts);
		// Must run after setContentView so the @ViewInject listView can be found in the inflated
		// layout.
		FinalActivity.initInjectedView(this);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		wtHttpUtils = new WTHttpUtils(this);

		// Defaults equal the labels the dialogs assign, so an order can be sent without opening
		// either dialog.
		this.sendTime = "任何时间";
		this.payType = "网页上支付";

		//与前一activity通信
		Intent intent = getIntent();
		productsPrice = intent.getStringExtra("total_price");
		productIds = intent.getStringExtra("product_id");
		shopNum = intent.getStringExtra("shop_num");
		shopName = intent.getStringExtra("shop_name");

		// 判断来源
		from = intent.getStringExtra("from");
		//地址容器
		addressClick = (RelativeLayout) findViewById(R.id.buyer_address_click);
		//支付方式容器
		payWayClick = (RelativeLayout) findViewById(R.id.pay_way_click);
		//送货方式容器
		sendClick = (RelativeLayout) findViewById(R.id.send_click);
		//发送订单按钮
		sendOrder = (ImageButton) findViewById(R.id.send_order);

		buyerName = (TextView) findViewById(R.id.buyer_name);
		buyerTel = (TextView) findViewById(R.id.buyer_tel);
		buyerAddress = (TextView) findViewById(R.id.buyer_address);

		//实际支付的价格
		realPay = (TextView) findViewById(R.id.real_pay);

		payWay = (TextView) findViewById(R.id.pay_way);
		sendWay = (TextView) findViewById(R.id.send_way);

		addressClick.setOnClickListener(this);
		payWayClick.setOnClickListener(this);
		sendClick.setOnClickListener(this);
		sendOrder.setOnClickListener(this);

		// Each row shows the group title and either the placeholder "请选择" with an empty fee, or
		// the chosen express name and its fee followed by "元".
		adapter = new QuickAdapter<Tips>(this, R.layout.item_express_list) {
			@Override
			protected void convert(final BaseAdapterHelper helper, final Tips item) {
				helper.setText(R.id.title, item.getTitle());
				if (item.getSelectedExpress() == null) {
					helper.setText(R.id.shipping_name, "请选择")
							.setText(R.id.total_shipping, "");
				} else {
					helper.setText(R.id.shipping_name, item.getSelectedExpress().getShipping_name())
							.setText(R.id.total_shipping, item.getSelectedExpress().getTotal_shipping() + "元");
				}

				//点击 item 出现 选中列表
				helper.setOnClickListener(R.id.item, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the row position and that group's options; the dialog reports the
						// choice back through expressSelected(position, express).
						ExpressListChooserDialog.newInstance(helper.getPosition(), item.getExpress_lists())
								.show(getSupportFragmentManager(), "express");
					}
				});
			}
		};
		listView.setAdapter(adapter);
		// Starts the chain address, then shipping list; the list stays empty until a default
		// address arrives.
		getAddress();

		// Shows the goods total only; shipping fees are added once expressSelected triggers
		// calculateTotalPrice.
		realPay.setText("￥" + productsPrice);
	}

	/**
	 * Posts sid and username as multipart fields and parses a BFNewModel of addresses. A non-null
	 * result with status "success" and non-null lists goes to setDefaultAddress; null lists open a
	 * prompt. A non-success status or an exception shows a toast, while a null result without an
	 * exception does nothing.
	 */
	private void getAddress(){
		Ion.with(this)
				.load(ApplicationParams.api_url_modify_get_address)
				.setMultipartParameter("mobile_sid", ApplicationParams.mobile_sid)
				.setMultipartParameter("mobile_username", ApplicationParams.user.getUsername())
				.as(new TypeToken<BFNewModel<List<NAddress>>>() {
				})
				.setCallback(new FutureCallback<BFNewModel<List<NAddress>>>() {
					@Override
					public void onCompleted(Exception e, BFNewModel<List<NAddress>> result) {
						if (e == null) {
							if (result != null) {
								if (result.getStatus().equals("success")) {
									//get data
									if(result.getLists()!=null) {
										setDefaultAddress(result.getLists());
									} else {

										//提示 完 善资料并跳转
										new AlertDialog.Builder(SettleAccountsActivity.this)
												.setTitle("提示")
												.setMessage("请先完善收货地址！")
												.setPositiveButton("确定", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														Intent intent = new Intent(SettleAccountsActivity.this, ModifyAddressActivity.class);
														// 0x20F is the code onActivityResult answers by
														// calling getAddress again, so a newly filled
														// address is picked up on return.
														startActivityForResult(intent, 0x20F);
													}
												})
												.show();
									}
								} else {
									Toast.makeText(SettleAccountsActivity.this,"收货地址请求失败",Toast.LENGTH_SHORT).show();
								}
							}

						} else {
			//exception
							Toast.makeText(SettleAccountsActivity.this,"收货地址请求失败",Toast.LENGTH_SHORT).show();
						}
					}
				});
	}



	/**
	 * Clears the contact views, list rows, selection flag, express parts and shown total before
	 * scanning, so a reload after an address change never keeps shipping choices tied to the old
	 * address.
	 */
	private void setDefaultAddress(List<NAddress> list) {
		buyerName.setText("");
		buyerTel.setText("");
		buyerAddress.setText("");
		nAddress = null;

		adapter.clear();
		exitsExpressUnSelected = true;
		express_ids.clear();
		realPay.setText("￥" + productsPrice);

		// Each entry whose is_default is "1" overwrites the views and nAddress and starts its own
		// getExpress call; with no such entry the contact stays blank, nAddress stays null and no
		// shipping list is loaded.
		for (NAddress i : list) {
				if ("1".equals(i.getIs_default())) {
					buyerName.setText(i.getOrder_username());
					buyerTel.setText(i.getOrder_phone());
					// Detail and address text are joined with no separator.
					buyerAddress.setText(i.getDetail() + i.getOrder_address());
					nAddress = i;

					getExpress(from);
				}

		}
	}

	/**
	 * 根据已选快递,重新计算总价
	 */
	boolean exitsExpressUnSelected = true;
	/**
	 * Starts from productsPrice and adds each chosen fee with BigDecimal, keeping the larger
	 * scale. For example, "100.00" plus fees "10" and "5.5" gives 110.00, then 115.50, shown as
	 * "￥115.50".
	 */
	private void calculateTotalPrice() {
		//最终确认支付的总额包括(商品总额1）+（快递费2）；
		exitsExpressUnSelected = false;
		express_ids.clear();
		BigDecimal bp = new BigDecimal(productsPrice);
		TotalPrice = bp;
		// listView.getCount() comes from the adapter, which holds copy_tips, so i stays within
		// copy_tips.
		for(int i =0; i<listView.getCount();i++){
			//选好快递,则加上快递费用start
			if(copy_tips.get(i).getSelectedExpress()!=null) {
				BigDecimal total_shipping = new BigDecimal(copy_tips.get(i).getSelectedExpress().getTotal_shipping());
				if (total_shipping != null) {
					//选完快递,则把相应的 变量传入 给express_ids
					express_ids.add(new StringPart("express_ids[" + copy_tips.get(i).getUid() + "]", copy_tips.get(i).getSelectedExpress().getShipping_id()));

					TotalPrice = TotalPrice.add(total_shipping);
				}
			} else {
				// A single unselected group is enough to keep submission blocked, but the fees of
				// the selected groups are still added.
				exitsExpressUnSelected = true;
			}

		}
		realPay.setText("￥" + TotalPrice);
	}








	/**
	 * "shop_cart" asks the cart endpoint with operation "express" and cart_ids, while
	 * "buy_now_shop" uses operation "buy_now" with product_id and num. For any other source no
	 * request is made, so the list stays empty. nAddress must already be set, which holds because
	 * setDefaultAddress assigns it just before calling this.
	 */
	private void getExpress(String  from ){
		if ("shop_cart".equals(from)) {

		Log.e("Shop_cart_cart_ids",this.productIds);
		Ion.with(this).
				load(ApplicationParams.api_url_shop_car).
				setMultipartParameter("mobile_sid",ApplicationParams.mobile_sid).
				setMultipartParameter("mobile_username", ApplicationParams.user.getUsername()).
				setMultipartParameter("operation", "express").
				setMultipartParameter("address_id", nAddress.getRid()).
				setMultipartParameter("cart_ids", productIds).
				as(new TypeToken<TipsContainer>() {
				}).
				setCallback(new FutureCallback<TipsContainer>() {
					@Override
					public void onCompleted(Exception e,TipsContainer result){
						if(result != null && "success".equals(result.getStatus())){

							// A successful response replaces both copy_tips and the adapter
							// contents; a null result or another status only shows a toast.
							copy_tips = result.getTips();

							adapter.replaceAll(copy_tips);
						} else {
							Toast.makeText(SettleAccountsActivity.this,"获取运费列表失败",Toast.LENGTH_SHORT).show();
						}


					}
				});

		} else  if ("buy_now_shop".equals(from) ) {

		Log.e("Buy_now_shop_product_id",this.productIds);
		Ion.with(this).
				load(ApplicationParams.api_url_shop_car).
				setMultipartParameter("mobile_sid", ApplicationParams.mobile_sid).
				setMultipartParameter("mobile_username", ApplicationParams.user.getUsername()).
				setMultipartParameter("operation", "buy_now").
				setMultipartParameter("address_id", nAddress.getRid()).
				setMultipartParameter("product_id", productIds).
				setMultipartParameter("num", shopNum).
				as(new TypeToken<TipsContainer>() {
				}).
				setCallback(new FutureCallback<TipsContainer>() {
					@Override
					public void onCompleted(Exception e,TipsContainer result){
						if(result != null && "success".equals(result.getStatus())){
							copy_tips = result.getTips();
							adapter.replaceAll(copy_tips);
						} else {
							Toast.makeText(SettleAccountsActivity.this,"获取运费列表失败",Toast.LENGTH_SHORT).show();
						}


					}
				});

		}
	}


	//获取收货地址
	private void getSendAddress() {
		// Work happens only in the json(Object) callback. All three of contact name, phone and
		// address must be non-empty to be shown; otherwise the user is prompted to complete the
		// address.
		Map<String, Object> map = ApplicationParams.getBaseRequestParams();
		wtHttpUtils.doHttpRequest(ApplicationParams.api_url_send_address, 1, map, ParseGetAddress.class, new OnWTHttpRequestCompleteCallback() {
			@Override
			public void success(String s) {

			}

			@Override
			public void fail(String s) {

			}

			@Override
			public void json(Map<String, Object> stringObjectMap) {

			}

			@Override
			public void json(Object o) {
				ParseGetAddress parseGetAddress = (ParseGetAddress) o;
				if (!StringUtil.isEmpty(parseGetAddress.getTips().getLinkMan())
						&& !StringUtil.isEmpty(parseGetAddress.getTips().getTelephone())
						&& !StringUtil.isEmpty(parseGetAddress.getTips().getAddress())) {
					buyerName.setText(parseGetAddress.getTips().getLinkMan());
					buyerTel.setText(parseGetAddress.getTips().getTelephone());
					buyerAddress.setText(parseGetAddress.getTips().getAddress());
				} else {
					//提示 完 善资料并跳转
					new AlertDialog.Builder(SettleAccountsActivity.this)
							.setTitle("提示")
							.setMessage("请先完善收货地址！")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(SettleAccountsActivity.this, ModifyAddressActivity.class);
									// Request code 100 matches neither branch of onActivityResult,
									// so returning from here does not trigger a reload.
									startActivityForResult(intent, 100);
								}
							})
							.show();
				}
			}
		});
	}



	/**
	 * Cart checkout posts operation "order_forms" with the cart ids, fixed sendtype "快递", payType,
	 * sendTime and every express_ids part from calculateTotalPrice.
	 */
	private void NewShopCarSendOrder(){

		if(exitsExpressUnSelected ){
			Toast.makeText(this,"请完善快递信息",Toast.LENGTH_SHORT).show();
		} else {

			//多个参数：  express_ids[]
		Log.e("express_ids", express_ids.toString());
		Ion.with(this).
				load(ApplicationParams.api_url_shop_car).
				setMultipartParameter("mobile_sid", ApplicationParams.mobile_sid).
				setMultipartParameter("mobile_username", ApplicationParams.user.getUsername()).
				setMultipartParameter("operation", "order_forms").
				setMultipartParameter("address_id", nAddress.getRid()).
				setMultipartParameter("cart_ids", this.productIds).
				setMultipartParameter("sendtype", "快递").
				setMultipartParameter("paytype", this.payType).
				setMultipartParameter("ordertime", this.sendTime).
				addMultipartParts(express_ids).
				as(new TypeToken<ParseSendOrder>() {
				}).
				setCallback(new FutureCallback<ParseSendOrder>() {
			@Override
			public void onCompleted(Exception e, ParseSendOrder result) {
				if (e != null) {
					Toast.makeText(SettleAccountsActivity.this, "提交订单失败", Toast.LENGTH_SHORT).show();
				} else {
					// Success is matched against the literal "order  success" exactly as written.
					// Known empty_* statuses show a matching toast, and any other status shows
					// nothing.
					if (result.getStatus().equals("order  success")) {
						Intent intent = new Intent(SettleAccountsActivity.this, PayDemoActivity.class);
						//修改订单iD

						if (from.equals("yuding_cart") || from.equals("buy_now_yuding")) {
							// Orders from the two yuding sources get a "y" prefix on the id passed
							// to the payment screen.
							intent.putExtra("order_id", "y" + result.getOrderid());
						} else {
							intent.putExtra("order_id", result.getOrderid());
						}

						// Backslashes are stripped from the shop name before it is passed on;
						// NewSendOrder passes it unchanged.
						shopName = shopName.replace("\\", "");
						intent.putExtra("total_price", result.getTotalmoney());
						intent.putExtra("shop_name",shopName);
						intent.putExtra("payWay", payType);
						// 0x72 makes onActivityResult finish this screen when the payment screen
						// returns.
						startActivityForResult(intent, 0x72);


					} else if (result.getStatus().equals("empty_linkMan")) {
						Toast.makeText(SettleAccountsActivity.this, "联系人不能为空", Toast.LENGTH_SHORT).show();
					} else if (result.getStatus().equals("empty_address")) {
						Toast.makeText(SettleAccountsActivity.this, "地址不能为空", Toast.LENGTH_SHORT).show();
					} else if (result.getStatus().equals("empty_sendtype")) {
						Toast.makeText(SettleAccountsActivity.this, "送货地址不能为空", Toast.LENGTH_SHORT).show();
					} else if (result.getStatus().equals("empty_ordertime")) {
						Toast.makeText(SettleAccountsActivity.this, "送货时间不能为空", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});


		}
	}








	/**
	 * Buy-now checkout posts operation "post_buy_now" with product id and quantity. Only the first
	 * group's chosen shipping id is sent as "express_id", and the unselected flag guarantees that
	 * choice is non-null.
	 */
	private void NewSendOrder() {

		if(exitsExpressUnSelected ){
			Toast.makeText(this,"请完善快递信息",Toast.LENGTH_SHORT).show();
		} else {
		Ion.with(this)
				.load(ApplicationParams.api_url_shop_car)
				.setMultipartParameter("mobile_sid", ApplicationParams.mobile_sid)
				.setMultipartParameter("mobile_username", ApplicationParams.user.getUsername())
				.setMultipartParameter("operation", "post_buy_now")
				.setMultipartParameter("address_id", nAddress.getRid())
				.setMultipartParameter("product_id", productIds)
				.setMultipartParameter("num", shopNum)
				.setMultipartParameter("express_id", copy_tips.get(0).getSelectedExpress().getShipping_id())
						//sendtype paytype ordertime
				.setMultipartParameter("sendtype", "快递")
				.setMultipartParameter("paytype", this.payType)
				.setMultipartParameter("ordertime", this.sendTime)
				.as(new TypeToken<ParseSendOrder>() {
				})
				.setCallback(new FutureCallback<ParseSendOrder>() {
			@Override
			public void onCompleted(Exception e, ParseSendOrder result) {
				if (e != null) {
					Toast.makeText(SettleAccountsActivity.this, "提交订单失败", Toast.LENGTH_SHORT).show();
				} else {
					// This path expects plain "success", unlike the cart path; other statuses
					// produce no message.
					if (result.getStatus().equals("success")) {
						Intent intent = new Intent(SettleAccountsActivity.this, PayDemoActivity.class);

						if (from.equals("yuding_cart") || from.equals("buy_now_yuding")) {
							intent.putExtra("order_id","y"+ result.getOrderid());
						} else {
							intent.putExtra("order_id",result.getOrderid());
						}
						intent.putExtra("total_price", result.getTotalmoney());
						intent.putExtra("shop_name", shopName);
						intent.putExtra("payWay", payType);
						startActivityForResult(intent, 0x72);


					}
				}

			}
		});
		}


	}



	/**
	 * 发送订单
	 * @param url
	 */
	private void SendOrder(String url) {
		// Builds a form request from base params plus product id and quantity. The contact fields
		// are read back from the TextViews, so they carry whatever setDefaultAddress last
		// displayed, possibly empty strings.
		Map<String, Object> map = ApplicationParams.getBaseRequestParams();
		map.put("cid", this.productIds);
		map.put("shopnum", this.shopNum);

		map.put("linkMan", this.buyerName.getText().toString());
		map.put("telephone", this.buyerTel.getText().toString());
		map.put("address", this.buyerAddress.getText().toString());
		//默认是快递
		map.put("sendtype", "快递");
		map.put("ordertime", this.sendTime);
		map.put("paytype", this.payType);

		wtHttpUtils.doHttpRequest(url, 1, map, ParseSendOrder.class, new OnWTHttpRequestCompleteCallback() {
			@Override
			public void success(String s) {

			}

			@Override
			public void fail(String s) {
				Toast.makeText(SettleAccountsActivity.this, "提交订单失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void json(Map<String, Object> stringObjectMap) {

			}

			@Override
			public void json(Object o) {

				// Only "order  success" moves on; other statuses are ignored here.
				ParseSendOrder sendOrder = (ParseSendOrder) o;
				if (sendOrder.getStatus().equals("order  success")) {
					// The completion screen is also started with 0x72, so this screen finishes
					// when it returns.
					Intent intent = new Intent(SettleAccountsActivity.this, OrderCompleteActivity.class);
					//修改订单iD

					if (from.equals("yuding_cart") || from.equals("buy_now_yuding")) {
						intent.putExtra("order_id","y"+ sendOrder.getOrderid());
					} else {
						intent.putExtra("order_id", sendOrder.getOrderid());
					}
					intent.putExtra("total_price", sendOrder.getTotalmoney());
					intent.putExtra("shop_name", shopName);
					intent.putExtra("payWay", payType);
					startActivityForResult(intent, 0x72);
				}
			}
		});
	}



	//预订购物车发送订单
	private void ShopCartSendOrder(String url) {
		// Reservation-cart order posted with operation "add2cart" and the cart ids, plus the same
		// displayed contact fields and choices as SendOrder.
		Map<String, Object> map = ApplicationParams.getBaseRequestParams();
		map.put("operation", "add2cart");
		map.put("cart_ids", this.productIds);

		map.put("linkMan", this.buyerName.getText().toString());
		map.put("telephone", this.buyerTel.getText().toString());
		map.put("address", this.buyerAddress.getText().toString());
		//默认是快递
		map.put("sendtype", "快递");
		map.put("ordertime", this.sendTime);
		map.put("paytype", this.payType);

		wtHttpUtils.doHttpRequest(url, 1, map, ParseSendOrder.class, new OnWTHttpRequestCompleteCallback() {
			@Override
			public void success(String s) {

			}

			@Override
			public void fail(String s) {
				Toast.makeText(SettleAccountsActivity.this, "提交订单失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void json(Map<String, Object> stringObjectMap) {

			}

			@Override
			public void json(Object o) {

				ParseSendOrder sendOrder = (ParseSendOrder) o;
				if (sendOrder.getStatus().equals("order  success")) {
					Intent intent = new Intent(SettleAccountsActivity.this, OrderCompleteActivity.class);
					//修改订单iD

					if (from.equals("yuding_cart") || from.equals("buy_now_yuding")) {
						intent.putExtra("order_id","y"+ sendOrder.getOrderid());
					} else {
						intent.putExtra("order_id", sendOrder.getOrderid());
					}
					intent.putExtra("total_price", sendOrder.getTotalmoney());
					intent.putExtra("shop_name", shopName);
					intent.putExtra("payWay", payType);
					// Started with plain startActivity, so no result comes back and this screen
					// stays open underneath.
					startActivity(intent);
				} else if (sendOrder.getStatus().equals("empty_linkMan")) {
					Toast.makeText(SettleAccountsActivity.this, "联系人不能为空", Toast.LENGTH_SHORT).show();
				} else if (sendOrder.getStatus().equals("empty_address")) {
					Toast.makeText(SettleAccountsActivity.this, "地址不能为空", Toast.LENGTH_SHORT).show();
				} else if (sendOrder.getStatus().equals("empty_sendtype")) {
					Toast.makeText(SettleAccountsActivity.this, "送货地址不能为空", Toast.LENGTH_SHORT).show();
				} else if (sendOrder.getStatus().equals("empty_ordertime")) {
					Toast.makeText(SettleAccountsActivity.this, "送货时间不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	//接受到地址界面改变了收货地址之后进行更新地址
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both address screens use 0x20F, and the reload runs whatever the resultCode, including a
		// cancel.
		if(requestCode == 0x20F){
			getAddress();
		}
		// Finishes on any result from the 0x72 screens, paid or not.
		if (requestCode == 0x72) {
			//paySuccess    end payment activity.
			this.finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both the up button and the order_complete item close the screen; super still runs for
		// other items.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == android.R.id.home) {
			this.finish();
		}
		if (id == R.id.order_complete) {
			this.finish();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		//建立支付方式选择对话框
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		switch (v.getId()) {
			//点击地址栏后
			case R.id.buyer_address_click:
				//跳转AddressListActivity选择地址
				Intent addressIntent = new Intent(SettleAccountsActivity.this,AddressListActivity.class);
				startActivityForResult(addressIntent, 0x20F);
				break;

			//点击付款方式后跳出对话框进行选择
			case R.id.pay_way_click:
				dlg.show();
				Window window = dlg.getWindow(); //写在show()后面
				window.setContentView(R.layout.pay_way_dialog); //必须在 window.show 后面
				window.setGravity(Gravity.BOTTOM);
				window.setWindowAnimations(R.style.dilog_animstyle);

				// The buttons are looked up in the dialog window, not the activity layout, so this
				// must follow setContentView on that window.
				alipayClient = (Button) window.findViewById(R.id.alipay_client);
				alipayWeb = (Button) window.findViewById(R.id.alipay_web);

				//点击付款方式后把付款方式显示在支付方式后
				alipayClient.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The label shows the button text, while payType gets a fixed string, so
						// the posted value does not depend on the layout's wording.
						payWay.setText(alipayClient.getText().toString());
						//mobile alipay
						payType = "手机客户端支付";
						dlg.cancel();
					}
				});

				alipayWeb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						payWay.setText(alipayWeb.getText().toString());
						//web alipay
						payType = "网页上支付";
						dlg.cancel();
					}
				});
				break;

			//点击送货时间,跳出相应的提示弹窗
			case R.id.send_click:
				dlg.show();
				Window window1 = dlg.getWindow(); //写在show()后面
				window1.setContentView(R.layout.send_way_dialog); //必须在 window.show 后面
				window1.setGravity(Gravity.BOTTOM);
				window1.setWindowAnimations(R.style.dilog_animstyle);

				sendAnytime = (Button) window1.findViewById(R.id.send_anytime);
				sendWorkday = (Button) window1.findViewById(R.id.send_workday);
				sendWeekend = (Button) window1.findViewById(R.id.send_weekend);
				sendNight = (Button) window1.findViewById(R.id.send_night);
				btnCancel = (Button) window1.findViewById(R.id.btn_cancel);

				//点击后把送货时间显示在发货时间后
				sendAnytime.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each time button pairs its shown label with a fixed sendTime value.
						sendWay.setText(sendAnytime.getText().toString());
						sendTime = "任何时间";
						dlg.cancel();
					}
				});

				sendWorkday.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendWay.setText(sendWorkday.getText().toString());
						sendTime = "工作日";
						dlg.cancel();
					}
				});
				sendWeekend.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendWay.setText(sendWeekend.getText().toString());
						sendTime = "周末";
						dlg.cancel();
					}
				});
				sendNight.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendWay.setText(sendNight.getText().toString());
						sendTime = "晚上";
						dlg.cancel();
					}
				});
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closes without touching sendTime, so the previous choice stays.
						dlg.cancel();
					}
				});

				break;

			// Four sources map to four submit paths; any other from value makes the button do
			// nothing.
			case R.id.send_order:
				//from = "购物车"
				if (from.equals("shop_cart")) {
					NewShopCarSendOrder();
					//  from = "立即购买"
				} else if (from.equals("buy_now_shop")) {
					NewSendOrder();
					//from = "预定购物车"
				} else if (from.equals("yuding_cart")) {
					ShopCartSendOrder(ApplicationParams.api_url_yuding_car);
					//from = "立即预定"
				} else if (from.equals("buy_now_yuding")) {
					SendOrder(ApplicationParams.api_url_send_yuding_order);
				}
				break;

		}
	}

	@Override
	public void expressSelected(int position, Express express) {
		copy_tips.get(position).setSelectedExpress(express);
		adapter.notifyDataSetChanged();
		calculateTotalPrice();
	}
}
