/*
 * Manages two carts, shop and yuding, chosen with two radio buttons. onCreate checks the button
 * that matches the "type" extra, and onResume loads the checked cart into a normal list and an
 * under-stock list. Row checkboxes report through CheckChange, which keeps three pieces of shared
 * state in step: the running total in price, the comma-separated cart ids in product_id and the
 * item count in shop_num. The delete button posts product_id and reloads the cart, and the settle
 * button hands the total and the ids to SettleAccountsActivity. Each tab switch, each resume and
 * each delete resets the total and the id list.
 */
package com.melratia.www.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.adapter.ShopCarListAdapter;
import com.melratia.www.domain.ShopNormalUnderStock;
import com.melratia.www.domain.response.ParseMyShopCarList;
import com.melratia.www.domain.response.ParseStatusResult;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.StringUtil;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;

import java.math.BigDecimal;
import java.util.Map;

public class MyShopCarActivity extends AppCompatActivity implements View.OnClickListener,ShopCarListAdapter.CheckChange{

    private WTHttpUtils wtHttpUtils;
    private ListView listViewNormal,listViewUnderStock;
    private ShopCarListAdapter adapter;
    private TextView totalPrice,shopNull,underStock;
    private ImageButton deleteShop,settleAccounts;
    private Menu _menu;
    /**
     * Running total of the checked rows. It is kept as a float and updated through BigDecimal in
     * addAmount.
     */
    private float price;
    /**
     * product_id holds the checked rows' cart ids joined by commas, for example "3,7". It is empty
     * when nothing is checked.
     */
    private String type,url,product_id="";
    private RadioButton shopCart,yudingCart;
    /**
     * shop_num gains or loses each row's quantity as the row is checked or unchecked. Unlike
     * price, it is never reset here.
     */
    private int shop_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shop_car);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        wtHttpUtils = new WTHttpUtils(this);
        wtHttpUtils.setProgressDialogVisiable(true);
        
        type = getIntent().getStringExtra("type");
        
        listViewNormal = (ListView) findViewById(R.id.listview_normal);
        listViewUnderStock = (ListView) findViewById(R.id.listview_understock);
        totalPrice = (TextView) findViewById(R.id.shop_car_total_price);
        shopNull = (TextView) findViewById(R.id.shop_null);
        deleteShop = (ImageButton) findViewById(R.id.delete_shop);
        settleAccounts = (ImageButton) findViewById(R.id.settle_accounts);
        underStock = (TextView) findViewById(R.id.under_stock);
        shopCart = (RadioButton) findViewById(R.id.shop_cart);
        yudingCart = (RadioButton) findViewById(R.id.yuding_cart);
        deleteShop.setOnClickListener(this);
        settleAccounts.setOnClickListener(this);
        shopCart.setOnClickListener(this);
        yudingCart.setOnClickListener(this);
        

        
        // The type extra only decides which radio button starts checked here. An empty type checks
        // neither.
        if(StringUtil.isEmpty(type)){
            url = ApplicationParams.api_url_shop_car;
        }else if(type.equals("shop")){
        	shopCart.setChecked(true);
            url = ApplicationParams.api_url_shop_car;
            
        }else if(type.equals("yuding")){
        	yudingCart.setChecked(true);
            url = ApplicationParams.api_url_yuding_car;
        }
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// The cart to load comes from the radio buttons rather than the url field, so returning
    	// from another screen reloads whichever tab is checked at that moment.
    	if (shopCart.isChecked()) {
    		getShopCarList(ApplicationParams.api_url_shop_car);
		}
    	if (yudingCart.isChecked()) {
			getShopCarList(ApplicationParams.api_url_yuding_car);
		}
    	// The selection is reset on every resume because the rows are rebuilt from a fresh server
    	// reply.
    	price = 0;
    	totalPrice.setText("合计：￥0");
		product_id = "";
    }

    /**
     * Requests the cart with operation "android_lists" and rebuilds both lists from the reply. A
     * failed request leaves the screen as it was.
     */
    private void getShopCarList(String url) {

        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        map.put("operation", "android_lists");

        wtHttpUtils.doHttpRequest(url, 1, map, ParseMyShopCarList.class,
                new OnWTHttpRequestCompleteCallback() {

                    @Override
                    public void success(String content) {
                    }

                    @Override
                    public void json(Map<String, Object> result) {

                    }

                    @Override
                    public void json(Object result) {
                        final ParseMyShopCarList parseMyShopCarList = (ParseMyShopCarList) result;
                        // When both lists are empty, the empty-cart text is shown. Neither check
                        // below hides it again, because both take their else path.
                        if (parseMyShopCarList.getTips().getNormal().isEmpty() && parseMyShopCarList.getTips().getUnderstock().isEmpty()) {
                            shopNull.setVisibility(View.VISIBLE);
                            listViewNormal.setVisibility(View.GONE);
                            listViewUnderStock.setVisibility(View.GONE);
                        }
                        if (parseMyShopCarList.getTips().getNormal().size() > 0) {
                            shopNull.setVisibility(View.GONE);
                            listViewNormal.setVisibility(View.VISIBLE);
                            underStock.setVisibility(View.GONE);
                            // Each non-empty list gets its own adapter. The adapter field is
                            // overwritten, so once both lists are built it refers to the
                            // under-stock adapter.
                            adapter = new ShopCarListAdapter(MyShopCarActivity.this,parseMyShopCarList.getTips().getNormal());
                            listViewNormal.setAdapter(adapter);
                            listViewNormal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view,
                                                        int position, long id) {
                                    Intent intent = new Intent(MyShopCarActivity.this,ProductDetailActivity.class);
                                    // Ids are parsed to int here, and a non-numeric id throws
                                    // NumberFormatException.
                                    intent.putExtra("id", Integer.parseInt(((ShopCarListAdapter)adapterView.getAdapter()).getItem(position).getId()));
                                    intent.putExtra("fid", Integer.parseInt(((ShopCarListAdapter)adapterView.getAdapter()).getItem(position).getFid()));
                                    // product_type follows the url this list was loaded from,
                                    // the method's parameter, not the url field.
                                    if (url.equals(ApplicationParams.api_url_shop_car)) {
										intent.putExtra("product_type","shopping");
									}else {
										intent.putExtra("product_type","yuding");
									}
                                    startActivity(intent);
                                }
                            });
                        } else {
                            listViewNormal.setVisibility(View.GONE);
                        }
                        if (parseMyShopCarList.getTips().getUnderstock().size() > 0) {
                            shopNull.setVisibility(View.GONE);
                            listViewUnderStock.setVisibility(View.VISIBLE);
                            underStock.setVisibility(View.VISIBLE);
                            // Under-stock rows get the same click handling as normal rows. The
                            // section label is shown only while this list has items.
                            adapter = new ShopCarListAdapter(MyShopCarActivity.this,parseMyShopCarList.getTips().getUnderstock());
                            listViewUnderStock.setAdapter(adapter);
                            listViewUnderStock.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view,
                                                        int position, long id) {
                                    Intent intent = new Intent(MyShopCarActivity.this,ProductDetailActivity.class);
                                    intent.putExtra("id", Integer.parseInt(((ShopCarListAdapter)adapterView.getAdapter()).getItem(position).getId()));
                                    intent.putExtra("fid", Integer.parseInt(((ShopCarListAdapter)adapterView.getAdapter()).getItem(position).getFid()));
                                    intent.putExtra("product_type", url.equals(ApplicationParams.api_url_shop_car) ? "shopping" : "yuding");
                                    startActivity(intent);
                                }
                            });
                        } else {
                            listViewUnderStock.setVisibility(View.GONE);
                            underStock.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void fail(String content) {
                    }
                });

    }
    
    /**
     * Sends the current product_id as cart_id with operation "delete". The map is filled before
     * this method returns, so onClick can clear product_id right after the call without changing
     * the request.
     */
    private void DeleteCart(String url){
    	final String _url = url;
    	Map<String, Object> map = ApplicationParams.getBaseRequestParams();
    	map.put("cart_id", product_id);
    	map.put("operation", "delete");
    	wtHttpUtils.doHttpRequest(_url, 1, map, ParseStatusResult.class, new OnWTHttpRequestCompleteCallback() {
			
			@Override
			public void success(String content) {
			}
			
			@Override
			public void json(Map<String, Object> result) {
			}
			
			@Override
			public void json(Object result) {
				ParseStatusResult parseStatusResult = (ParseStatusResult) result;
				// Only the two known status strings show a message. Any other status shows none,
				// but the list is still reloaded.
				if (parseStatusResult.getStatus().equals("delete_failed")) {
					Toast.makeText(MyShopCarActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
				}else if (parseStatusResult.getStatus().equals("delete_success")) {
					Toast.makeText(MyShopCarActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				}
				// Reloads the same cart the delete went to, so the rows match the server whichever
				// way the request ended.
				getShopCarList(_url);
			}
			
			@Override
			public void fail(String content) {
				Toast.makeText(MyShopCarActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
				getShopCarList(_url);
			}
		});
    }

    /**
     * Returns price plus or minus unitPrice times num, computed in BigDecimal. For example, price
     * 12.5 with unitPrice "10.20" and num "3" gives 12.5 + 30.60 = 43.10, returned as 43.1f.
     * Float.toString first turns price into its short decimal form, so 0.1f enters as 0.1 and not
     * as its longer binary value. Strings that are not numbers throw NumberFormatException.
     */
    private float addAmount(String unitPrice, String num, boolean subtract) {
        BigDecimal amount = new BigDecimal(unitPrice.trim()).multiply(new BigDecimal(num.trim()));
        BigDecimal sum = new BigDecimal(Float.toString(price));
        return (subtract ? sum.subtract(amount) : sum.add(amount)).floatValue();
    }

    @Override
    public void CheckChange(CheckBox checkBox, ShopNormalUnderStock shopNormalUnderStocks) {
        // A checked box adds the row's amount, cart id and quantity. An unchecked box takes them
        // away.
        switch (checkBox.isChecked() ? 1 : 0) {
            case 1:
                price = addAmount(shopNormalUnderStocks.getPrice(), shopNormalUnderStocks.getNum(), false);
                    // product_id is a comma-separated list of cart ids
                    if (StringUtil.isEmpty(product_id)) {
                    	// The first id goes in without a comma. Checking 3 and then 7 gives "3"
                    	// and then "3,7".
                    	product_id = product_id+shopNormalUnderStocks.getCart_id();
    				}else {
                    	product_id = product_id+","+shopNormalUnderStocks.getCart_id();
    				}
                // The quantity string is parsed as an int, so a num of "2" adds 2.
                shop_num +=Integer.parseInt(shopNormalUnderStocks.getNum());
                break;
            case 0:
                price = addAmount(shopNormalUnderStocks.getPrice(), shopNormalUnderStocks.getNum(), true);
                // With several ids, the id is cut out wherever it stands, so "3,7" minus 3 gives "7".
                // A single id clears the list.
                if (product_id.contains(",")) {
                    product_id = (","+product_id+",").replace(","+shopNormalUnderStocks.getCart_id()+",", ",").replaceAll("^,|,$", "");
				}else {
					product_id = "";
				}
                shop_num -=Integer.parseInt(shopNormalUnderStocks.getNum());
                break;
        }
        // The label shows the float the way Java prints it, so 43.1 shows as 43.1 and a whole
        // total of 30 shows as 30.0.
        totalPrice.setText("合计：￥"+String.valueOf(price));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_shop_car, menu);
        // The menu is kept so the edit item's title can be read and changed later.
        _menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home){
            finish();
        }

        if (id == R.id.shop_car_edit){
            // Item 0 is taken to be the edit item, and its title text itself holds the mode. The
            // edit title switches to the done mode, which shows the delete button and hides
            // settle; the done title switches back.
            if (_menu.getItem(0).getTitle().equals("编辑")){
                _menu.getItem(0).setTitle("完成");
                deleteShop.setVisibility(View.VISIBLE);
                settleAccounts.setVisibility(View.GONE);
            }else if (_menu.getItem(0).getTitle().equals("完成")){
                _menu.getItem(0).setTitle("编辑");
                deleteShop.setVisibility(View.GONE);
                settleAccounts.setVisibility(View.VISIBLE);
            }
        }

        // Up has already finished the screen, and every item still goes on to the superclass.
        return super.onOptionsItemSelected(item);
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Switching tabs reloads that cart and hides the normal list until the reply shows it
		// again. The total and ids are reset because they belonged to the previous cart's rows.
		case R.id.shop_cart:
			getShopCarList(ApplicationParams.api_url_shop_car);
			listViewNormal.setVisibility(View.GONE);
			price = 0;
			totalPrice.setText("合计：￥0");
			product_id = "";
			break;
		case R.id.yuding_cart:
			getShopCarList(ApplicationParams.api_url_yuding_car);
			listViewNormal.setVisibility(View.GONE);
			price = 0;
			totalPrice.setText("合计：￥0");
			product_id = "";
			break;
        case R.id.delete_shop:
        	// With nothing checked there is nothing to delete, so only a message is shown.
        	if (StringUtil.isEmpty(product_id)) {
				Toast.makeText(this, "还未选中任何商品", Toast.LENGTH_SHORT).show();
			}else {
				// The checked tab decides which cart the delete goes to. With the shop button
				// unchecked, the yuding cart is used.
				if (shopCart.isChecked()) {
					DeleteCart(ApplicationParams.api_url_shop_car);
				}else {
					DeleteCart(ApplicationParams.api_url_yuding_car);
				}
				// The selection is reset right after the request is sent, and the reply then
				// reloads the list.
				price = 0;
				totalPrice.setText("合计：￥0");
				product_id = "";
			}
        	break;
        case R.id.settle_accounts:
        	if (StringUtil.isEmpty(product_id)) {
				Toast.makeText(this, "还未选中任何商品", Toast.LENGTH_SHORT).show();
			}else {
				// Passes the total as a string such as "43.1", the id list and a fixed shop name.
				// "from" tells the next screen which cart the ids belong to.
				Intent intent = new Intent(this, SettleAccountsActivity.class);
				intent.putExtra("total_price", String.valueOf(price));
				intent.putExtra("product_id", product_id);
				intent.putExtra("shop_name", "多样商品");
				if (shopCart.isChecked()) {
					intent.putExtra("from", "shop_cart");
				}else {
					intent.putExtra("from", "yuding_cart");
				}
				startActivity(intent);
			}
        	break;
		default:
			break;
		}
	}
    
}
