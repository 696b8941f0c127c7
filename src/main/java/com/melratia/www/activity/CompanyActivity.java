/*
 * Shows one company's profile page, keyed by the "uid" string from the launching intent. onCreate
 * binds every view and then sends separate HTTP requests for the company detail, products, shop
 * goods, album, news, jobs, supply posts and buy posts. Each callback fills its own section, or
 * hides that section when its list is empty. A section that has data also claims one of three
 * spare header tabs through setTab, in whatever order the responses arrive, and startTabActivity
 * later maps a tab's label back to a list screen. The company field is set only by the detail
 * callback, most click handling waits for it, and the favourite state is fetched only after the
 * detail has arrived.
 */
package com.melratia.www.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.adapter.CompanyEmploymentListAdapter;
import com.melratia.www.adapter.CompanyNewsListAdapter;
import com.melratia.www.adapter.CompanyPhotoAdapter;
import com.melratia.www.adapter.SupplyListAdapter;
import com.melratia.www.domain.Enterprise;
import com.melratia.www.domain.Job;
import com.melratia.www.domain.response.ParseCompanyPhoto;
import com.melratia.www.domain.response.ParseJobResult;
import com.melratia.www.domain.response.ParseNewsResult;
import com.melratia.www.domain.response.ParseProductResult;
import com.melratia.www.domain.response.ParseSecondCompanyPhoto;
import com.melratia.www.domain.response.ParseStatusResult;
import com.melratia.www.domain.response.SuppliesContainer;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.view.FullSizeGridView;
import com.melratia.www.view.FullSizeListView;
import com.google.gson.reflect.TypeToken;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * Serves as the single click listener for the tabs, section headers, more-links and icons; onClick
 * dispatches on the id of the tapped view.
 */
public class CompanyActivity extends AppCompatActivity implements View.OnClickListener{
	private ImageView company_photo;
	private ImageView bannerimageView;
	private FullSizeGridView company_photo_listview;
	private FullSizeListView company_news_listview;
	private FullSizeListView company_jobs_listview;
	private FullSizeListView company_supply_listview;
	private FullSizeListView company_buy_listview;

	private TextView companyTitleText;
	private TextView content_tv;
	private TextView companyTelText;
	private TextView companyAddressText;
	private LinearLayout leaveMessageLayout;
	private ImageView collect_icon,phone_icon;
	private LinearLayout collectLayout, leave_collect_ll;

	/**
	 * Null until the company detail response arrives. onClick, startTabActivity, onActivityResult
	 * and IsCollect all dereference it.
	 */
	private Enterprise company;

	private RelativeLayout companyProfilesLayout;
	private RelativeLayout companyAlbumLayout;
	private RelativeLayout companyNewsLayout;
	private RelativeLayout productShowLayout;
	private RelativeLayout employmentLayout;
	private RelativeLayout askForBuyLayout;
	private RelativeLayout supplyInfoLayout;
	/**
	 * Company identifier taken from the intent extra "uid". It is formatted into most request URLs
	 * and is sent as the "id" parameter of the album request.
	 */
	private String uid;
	private String type;
	private ImageLoader imageLoader;
	private WTHttpUtils wtHttpUtils;

	private RelativeLayout company_news_more;
	private RelativeLayout company_photo_more;
	private RelativeLayout company_jobs_more;
	private RelativeLayout company_supply_more;
	private RelativeLayout company_buy_more;
	private LinearLayout company_news_ll;
	private LinearLayout company_jobs_ll;
	private LinearLayout company_buy_ll;
	private LinearLayout company_supply_ll;
	private TextView collectCompany;
	private LinearLayout normal,product,shopping;
	private RelativeLayout viewMore,spViewMore;
	private ImageView qy_image1,qy_image2,qy_image3,qy_image4;
	private TextView qy_title1,qy_title2,qy_title3,qy_title4;
	private TextView qy_price1,qy_price2,qy_price3,qy_price4;
	private LinearLayout qy_1,qy_2,qy_3,qy_4;
	private RelativeLayout jph_tab_1,jph_tab_2,jph_tab_3,jph_tab_4;
	private TextView jph_tab_1_tv,jph_tab_2_tv,jph_tab_3_tv,jph_tab_4_tv;

	private ImageView sp_image1,sp_image2,sp_image3,sp_image4;
	private TextView sp_title1,sp_title2,sp_title3,sp_title4;
	private TextView sp_price1,sp_price2,sp_price3,sp_price4;
	private LinearLayout sp_1,sp_2,sp_3,sp_4;

	private View jph_tab_2_line,jph_tab_3_line,jph_tab_4_line;

	private ScrollView scrollView;

	/**
	 * Each flag records that its tab slot has been taken by setTab. Slots fill in the order 2, 3,
	 * 4 and are never released during the activity's life.
	 */
	private Boolean jphTab_2 = false;
	private Boolean jphTab_3 = false;
	private Boolean jphTab_4 = false;

	/**
	 * Reused for every album the user opens: getSecondPhoto clears and refills it before handing
	 * it to the pager screen.
	 */
	ArrayList<String> companyPhotos = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		imageLoader = ImageLoader.getInstance();

		uid = getIntent().getStringExtra("uid");

		// Views must be bound before any request is sent, because every response callback writes
		// into the fields that initWidget fills.
		initWidget();

		wtHttpUtils = new WTHttpUtils(CompanyActivity.this);
		// The normal block is removed outright. The product and shopping blocks are shown or
		// hidden later by their own callbacks.
		normal.setVisibility(View.GONE);
		getShopDetail();
		getShoppingDetail();
		viewMore.setOnClickListener(this);
		spViewMore.setOnClickListener(this);

		// These requests are sent back to back and are not chained. Responses can come back in any
		// order, so the header tab labels appear in arrival order rather than call order.
		GetCompanyPhoto(uid);
		getCompanyDetail();
		getNews(uid);
		getCompanyJobs(uid);
		getCompanySupply(uid);
		getCompanyBuy(uid);

		// Moves the initial focus onto the header image so that no list row below holds focus when
		// the page opens.
		company_photo.setFocusable(true);
		company_photo.setFocusableInTouchMode(true);
		company_photo.requestFocus();

	}

	/**
	 * Looks up every view and registers this activity as the click listener. Each registered
	 * view's id must match a case in onClick, or the tap falls through the switch and does
	 * nothing.
	 */
	public void initWidget(){
		scrollView = (ScrollView)findViewById(R.id.scrollView);
		company_photo = (ImageView)findViewById(R.id.company_pic_imageview);
		collect_icon = (ImageView)findViewById(R.id.collect_icon);
		phone_icon = (ImageView)findViewById(R.id.phone_icon);
		company_photo_listview = (FullSizeGridView)findViewById(R.id.company_photo_listview);
		company_news_listview = (FullSizeListView)findViewById(R.id.company_news_listview);
		company_jobs_listview = (FullSizeListView)findViewById(R.id.company_jobs_listview);
		company_buy_listview = (FullSizeListView)findViewById(R.id.company_buy_listview);
		company_supply_listview = (FullSizeListView)findViewById(R.id.company_supply_listview);
		companyTitleText = (TextView)findViewById(R.id.company_title_text);
		content_tv = (TextView)findViewById(R.id.content_tv);
		companyTelText = (TextView)findViewById(R.id.company_phone_text);
		companyAddressText = (TextView)findViewById(R.id.company_address_text);
		leaveMessageLayout = (LinearLayout)findViewById(R.id.leave_message_layout);
		leave_collect_ll = (LinearLayout)findViewById(R.id.leave_collect_ll);
		bannerimageView = (ImageView)findViewById(R.id.banner_image);

		company_news_ll = (LinearLayout)findViewById(R.id.company_news_ll);
		company_jobs_ll = (LinearLayout)findViewById(R.id.company_jobs_ll);
		company_buy_ll = (LinearLayout)findViewById(R.id.company_buy_ll);
		company_supply_ll = (LinearLayout)findViewById(R.id.company_supply_ll);

		collectLayout = (LinearLayout)findViewById(R.id.collect_layout);
		companyProfilesLayout = (RelativeLayout)findViewById(R.id.company_profiles_layout);
		companyAlbumLayout = (RelativeLayout)findViewById(R.id.company_album_layout);
		companyNewsLayout = (RelativeLayout)findViewById(R.id.company_news_layout);
		productShowLayout = (RelativeLayout)findViewById(R.id.product_show_layout);
		employmentLayout = (RelativeLayout)findViewById(R.id.employment_layout);
		askForBuyLayout = (RelativeLayout)findViewById(R.id.ask_to_buy_layout);
		supplyInfoLayout = (RelativeLayout)findViewById(R.id.supply_info_layout);

		company_news_more = (RelativeLayout)findViewById(R.id.company_news_more);
		company_photo_more = (RelativeLayout)findViewById(R.id.company_photo_more);
		company_jobs_more = (RelativeLayout)findViewById(R.id.company_jobs_more);
		company_supply_more = (RelativeLayout)findViewById(R.id.company_supply_more);
		company_buy_more = (RelativeLayout)findViewById(R.id.company_buy_more);
		collectCompany = (TextView)findViewById(R.id.collect_company);
	
		normal = (LinearLayout)findViewById(R.id.normal);
		product = (LinearLayout)findViewById(R.id.product);
		viewMore = (RelativeLayout)findViewById(R.id.view_more);

		qy_image1 = (ImageView)findViewById(R.id.qy_image1);
		qy_image2 = (ImageView)findViewById(R.id.qy_image2);
		qy_image3 = (ImageView)findViewById(R.id.qy_image3);
		qy_image4 = (ImageView)findViewById(R.id.qy_image4);

		qy_title1 = (TextView)findViewById(R.id.qy_title1);
		qy_title2 = (TextView)findViewById(R.id.qy_title2);
		qy_title3 = (TextView)findViewById(R.id.qy_title3);
		qy_title4 = (TextView)findViewById(R.id.qy_title4);
		qy_price1 = (TextView)findViewById(R.id.qy_price1);
		qy_price2 = (TextView)findViewById(R.id.qy_price2);
		qy_price3 = (TextView)findViewById(R.id.qy_price3);
		qy_price4 = (TextView)findViewById(R.id.qy_price4);
		qy_1 = (LinearLayout)findViewById(R.id.qy_1);
		qy_2 = (LinearLayout)findViewById(R.id.qy_2);
		qy_3 = (LinearLayout)findViewById(R.id.qy_3);
		qy_4 = (LinearLayout)findViewById(R.id.qy_4);

		shopping = (LinearLayout)findViewById(R.id.shopping);
		spViewMore = (RelativeLayout)findViewById(R.id.sp_view_more);

		sp_image1 = (ImageView)findViewById(R.id.sp_image1);
		sp_image2 = (ImageView)findViewById(R.id.sp_image2);
		sp_image3 = (ImageView)findViewById(R.id.sp_image3);
		sp_image4 = (ImageView)findViewById(R.id.sp_image4);
		sp_title1 = (TextView)findViewById(R.id.sp_title1);
		sp_title2 = (TextView)findViewById(R.id.sp_title2);
		sp_title3 = (TextView)findViewById(R.id.sp_title3);
		sp_title4 = (TextView)findViewById(R.id.sp_title4);
		sp_price1 = (TextView)findViewById(R.id.sp_price1);
		sp_price2 = (TextView)findViewById(R.id.sp_price2);
		sp_price3 = (TextView)findViewById(R.id.sp_price3);
		sp_price4 = (TextView)findViewById(R.id.sp_price4);
		sp_1 = (LinearLayout)findViewById(R.id.sp_1);
		sp_2 = (LinearLayout)findViewById(R.id.sp_2);
		sp_3 = (LinearLayout)findViewById(R.id.sp_3);
		sp_4 = (LinearLayout)findViewById(R.id.sp_4);

		// The login flag is read once, here. A logged-in user sees the collect icon when the
		// leave/collect bar is not visible. A logged-out user loses the icon when that bar is
		// visible. In the other two combinations the visibility from the layout stands, and
		// logging in later does not change it.
		if(ApplicationParams.isLogin){
			if(leave_collect_ll.getVisibility() != View.VISIBLE){
				collect_icon.setVisibility(View.VISIBLE);
			}
		}else{
			if(leave_collect_ll.getVisibility() == View.VISIBLE){
				collect_icon.setVisibility(View.GONE);
			}
		}

		jph_tab_1 = (RelativeLayout)findViewById(R.id.jph_tab_1);
		jph_tab_2 = (RelativeLayout)findViewById(R.id.jph_tab_2);
		jph_tab_3 = (RelativeLayout)findViewById(R.id.jph_tab_3);
		jph_tab_4 = (RelativeLayout)findViewById(R.id.jph_tab_4);

		jph_tab_1_tv = (TextView)findViewById(R.id.jph_tab_1_tv);
		jph_tab_2_tv = (TextView)findViewById(R.id.jph_tab_2_tv);
		jph_tab_3_tv = (TextView)findViewById(R.id.jph_tab_3_tv);
		jph_tab_4_tv = (TextView)findViewById(R.id.jph_tab_4_tv);

		jph_tab_2_line = findViewById(R.id.jph_tab_2_line);
		jph_tab_3_line = findViewById(R.id.jph_tab_3_line);
		jph_tab_4_line = findViewById(R.id.jph_tab_4_line);

		// Tabs 2 to 4 keep the visibility set in the layout until setTab makes one visible for a
		// section that has data.
		jph_tab_1.setOnClickListener(this);
		jph_tab_2.setOnClickListener(this);
		jph_tab_3.setOnClickListener(this);
		jph_tab_4.setOnClickListener(this);

		company_news_more.setOnClickListener(this);
		company_photo_more.setOnClickListener(this);
		company_jobs_more.setOnClickListener(this);
		company_supply_more.setOnClickListener(this);
		company_buy_more.setOnClickListener(this);

		leaveMessageLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		companyProfilesLayout.setOnClickListener(this);
		companyNewsLayout.setOnClickListener(this);
		productShowLayout.setOnClickListener(this);
		companyAlbumLayout.setOnClickListener(this);
		employmentLayout.setOnClickListener(this);
		askForBuyLayout.setOnClickListener(this);
		supplyInfoLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		collect_icon.setOnClickListener(this);
		phone_icon.setOnClickListener(this);
		
	}

	/**
	 * Fetches the company record, the only place where company is assigned. The other section
	 * requests do not depend on it.
	 */
	private void getCompanyDetail(){
		Map<String, Object> map = ApplicationParams.getBaseRequestParams();
		// The parsed Enterprise arrives through json(Object). The success, fail and map callbacks
		// are empty, so a failed request leaves company null, leaves the title unset, and keeps
		// most taps blocked by the guard in onClick.
		wtHttpUtils.doHttpRequest(String.format(ApplicationParams.api_url_company_detail,uid), 1, map, Enterprise.class,new OnWTHttpRequestCompleteCallback() {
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
				Enterprise enterprise = (Enterprise)o;
				company = enterprise;
				imageLoader.displayImage(company.getPicurl(), company_photo);
				// The banner is skipped only when it is the empty string. The header image from
				// getPicurl is always requested.
				if(!"".equals(company.getBanner())){
					imageLoader.displayImage(company.getBanner(), bannerimageView);
				}
				companyTitleText.setText(company.getTitle());
				companyTelText.setText(company.getQy_contact_tel());
				companyAddressText.setText(company.getQy_address());
				content_tv.setText(company.getContent_simple());
				// The activity title bar shows the company title once it is known.
				CompanyActivity.this.setTitle(company.getTitle());
				// IsCollect needs company.getRid(), so it is started only here, after company has
				// been assigned.
				IsCollect();
			}
		});
	}

	/**
	 * Loads the company's products; the format arguments ask for page 1 with 20 items. Only the
	 * first four entries are shown, in the preview tiles qy_1 to qy_4.
	 */
	private void getShopDetail() {
		Map<String, Object> map = ApplicationParams.getBaseRequestParams();
		wtHttpUtils.doHttpRequest(String.format(ApplicationParams.m_getcompanyproduct_api,uid,1,20), 1, map, ParseProductResult.class,new OnWTHttpRequestCompleteCallback() {

			@Override
			public void success(String s) {

			}

			@Override
			public void fail(String s) {

			}

			@Override
			public void json(Map<String, Object> result) {
			}

			@Override
			public void json(Object result){

				final ParseProductResult productParsedResult = (ParseProductResult)result;
				// The four size checks run in sequence, and each later one overrides the
				// visibility set by the earlier ones. With 1 item, qy_2 is INVISIBLE to hold the
				// second cell of the row and qy_3/qy_4 are GONE. With 2 items, qy_2 becomes
				// VISIBLE. With 3 items, qy_4 is INVISIBLE to hold its cell. With 4 or more, all
				// four tiles show.
				if(productParsedResult.getTips().size() > 0) {
					imageLoader.displayImage(productParsedResult.getTips().get(0).getPicurl(), qy_image1);
					qy_title1.setText(productParsedResult.getTips().get(0).getTitle());
					// Prices are displayed with a yuan sign prefixed to the raw price string.
					qy_price1.setText("￥" + productParsedResult.getTips().get(0).getPrice());
					qy_2.setVisibility(View.INVISIBLE);
					qy_3.setVisibility(View.GONE);
					qy_4.setVisibility(View.GONE);
					// A header tab is claimed only when at least one product exists. The label
					// must equal the matching case string in startTabActivity.
					setTab("全部产品");
				}else{
					// With no products, the whole product block and its view-more link are
					// removed.
					product.setVisibility(View.GONE);
					qy_1.setVisibility(View.GONE);
					qy_2.setVisibility(View.GONE);
					qy_3.setVisibility(View.GONE);
					qy_4.setVisibility(View.GONE);
					viewMore.setVisibility(View.GONE);
				}
				if (productParsedResult.getTips().size() > 1){
					qy_2.setVisibility(View.VISIBLE);
					qy_3.setVisibility(View.GONE);
					qy_4.setVisibility(View.GONE);
					imageLoader.displayImage(productParsedResult.getTips().get(1).getPicurl(),qy_image2);
					qy_title2.setText(productParsedResult.getTips().get(1).getTitle());
					qy_price2.setText("￥" + productParsedResult.getTips().get(1).getPrice());
				}
				if(productParsedResult.getTips().size() > 2) {
					qy_2.setVisibility(View.VISIBLE);
					qy_3.setVisibility(View.VISIBLE);
					qy_4.setVisibility(View.INVISIBLE);
					imageLoader.displayImage(productParsedResult.getTips().get(2).getPicurl(), qy_image3);
					qy_title3.setText(productParsedResult.getTips().get(2).getTitle());
					qy_price3.setText("￥" + productParsedResult.getTips().get(2).getPrice());
				}

				if(productParsedResult.getTips().size() > 3) {
					qy_2.setVisibility(View.VISIBLE);
					qy_3.setVisibility(View.VISIBLE);
					qy_4.setVisibility(View.VISIBLE);
					imageLoader.displayImage(productParsedResult.getTips().get(3).getPicurl(), qy_image4);
					qy_title4.setText(productParsedResult.getTips().get(3).getTitle());
					qy_price4.setText("￥" + productParsedResult.getTips().get(3).getPrice());
				}

				// Listeners are attached to all four tiles whatever the item count. Each listener
				// reads its fixed index from the captured result at tap time. fid and id arrive as
				// strings and go through Integer.parseInt, so the server must send numeric values.
				qy_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CompanyActivity.this, ProductDetailActivity.class);
						// product_type "product" tells ProductDetailActivity which kind of item it
						// is showing; the shop tiles pass "shopping" instead.
						intent.putExtra("product_type", "product");
						intent.putExtra("fid",Integer.parseInt(productParsedResult.getTips().get(0).getFid()));
						intent.putExtra("id",Integer.parseInt(productParsedResult.getTips().get(0).getId()));
						CompanyActivity.this.startActivity(intent);
					}
				});
				qy_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CompanyActivity.this, ProductDetailActivity.class);
						intent.putExtra("product_type", "product");
						intent.putExtra("fid",Integer.parseInt(productParsedResult.getTips().get(1).getFid()));
						intent.putExtra("id",Integer.parseInt(productParsedResult.getTips().get(1).getId()));
						CompanyActivity.this.startActivity(intent);
					}
				});
				qy_3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CompanyActivity.this, ProductDetailActivity.class);
						intent.putExtra("product_type", "product");
						intent.putExtra("fid",Integer.parseInt(productParsedResult.getTips().get(2).getFid()));
						intent.putExtra("id",Integer.parseInt(productParsedResult.getTips().get(2).getId()));
						CompanyActivity.this.startActivity(intent);
					}
				});
				qy_4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CompanyActivity.this, ProductDetailActivity.class);
						intent.putExtra("product_type", "product");
						intent.putExtra("fid",Integer.parseInt(productParsedResult.getTips().get(3).getFid()));
						intent.putExtra("id",Integer.parseInt(productParsedResult.getTips().get(3).getId()));
						CompanyActivity.this.startActivity(intent);
					}
				});
			}
		});
	}

	/**
	 * Same tile logic as getShopDetail, applied to the sp_ tiles and using the shop-goods
	 * endpoint. With 3 items, for example, sp_1 to sp_3 show and sp_4 is INVISIBLE.
	 */
	private void getShoppingDetail() {
		Map<String, Object> map = ApplicationParams.getBaseRequestParams();
		wtHttpUtils.doHttpRequest(String.format(ApplicationParams.m_getCompanyShopping_api, uid,1,20), 1, map, ParseProductResult.class, new OnWTHttpRequestCompleteCallback() {

			@Override
			public void success(String s) {

			}

			@Override
			public void fail(String s) {

			}

			@Override
			public void json(Map<String, Object> result) {

			}

			@Override
			public void json(Object result) {

				final ParseProductResult productParsedResult = (ParseProductResult) result;
				if(productParsedResult.getTips().size() > 0) {
					imageLoader.displayImage(productParsedResult.getTips().get(0).getPicurl(), sp_image1);
					sp_title1.setText(productParsedResult.getTips().get(0).getTitle());
					sp_price1.setText("￥" + productParsedResult.getTips().get(0).getPrice());
					sp_2.setVisibility(View.INVISIBLE);
					sp_3.setVisibility(View.GONE);
					sp_4.setVisibility(View.GONE);
					// This label routes to the shop-goods list in startTabActivity, so it must
					// match that case exactly.
					setTab("全部商品");
				}else{
					// With no goods, the shopping block and its view-more link are removed.
					shopping.setVisibility(View.GONE);
					sp_1.setVisibility(View.GONE);
					sp_2.setVisibility(View.GONE);
					sp_3.setVisibility(View.GONE);
					sp_4.setVisibility(View.GONE);
					spViewMore.setVisibility(View.GONE);
				}
				if (productParsedResult.getTips().size() > 1){
					sp_2.setVisibility(View.VISIBLE);
					sp_3.setVisibility(View.GONE);
					sp_4.setVisibility(View.GONE);
					imageLoader.displayImage(productParsedResult.getTips().get(1).getPicurl(),sp_image2);
					sp_title2.setText(productParsedResult.getTips().get(1).getTitle());
					sp_price2.setText("￥" + productParsedResult.getTips().get(1).getPrice());
				}
				if(productParsedResult.getTips().size() > 2) {
					sp_2.setVisibility(View.VISIBLE);
					sp_3.setVisibility(View.VISIBLE);
					sp_4.setVisibility(View.INVISIBLE);
					imageLoader.displayImage(productParsedResult.getTips().get(2).getPicurl(), sp_image3);
					sp_title3.setText(productParsedResult.getTips().get(2).getTitle());
					sp_price3.setText("￥" + productParsedResult.getTips().get(2).getPrice());
				}

				if(productParsedResult.getTips().size() > 3) {
					sp_2.setVisibility(View.VISIBLE);
					sp_3.setVisibility(View.VISIBLE);
					sp_4.setVisibility(View.VISIBLE);
					imageLoader.displayImage(productParsedResult.getTips().get(3).getPicurl(), sp_image4);
					sp_title4.setText(productParsedResult.getTips().get(3).getTitle());
					sp_price4.setText("￥" + productParsedResult.getTips().get(3).getPrice());
				}

				// Tapping a tile passes product_type "shopping" with the item's numeric fid and
				// id, under the same parsing rule as the product tiles.
				sp_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CompanyActivity.this, ProductDetailActivity.class);
						intent.putExtra("product_type", "shopping");
						intent.putExtra("fid",Integer.parseInt(productParsedResult.getTips().get(0).getFid()));
						intent.putExtra("id",Integer.parseInt(productParsedResult.getTips().get(0).getId()));
						CompanyActivity.this.startActivity(intent);
					}
				});
				sp_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CompanyActivity.this, ProductDetailActivity.class);
						intent.putExtra("product_type", "shopping");
						intent.putExtra("fid",Integer.parseInt(productParsedResult.getTips().get(1).getFid()));
						intent.putExtra("id",Integer.parseInt(productParsedResult.getTips().get(1).getId()));
						CompanyActivity.this.startActivity(intent);
					}
				});
				sp_3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CompanyActivity.this, ProductDetailActivity.class);
						intent.putExtra("product_type", "shopping");
						intent.putExtra("fid",Integer.parseInt(productParsedResult.getTips().get(2).getFid()));
						intent.putExtra("id",Integer.parseInt(productParsedResult.getTips().get(2).getId()));
						CompanyActivity.this.startActivity(intent);
					}
				});
				sp_4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CompanyActivity.this, ProductDetailActivity.class);
						intent.putExtra("product_type", "shopping");
						intent.putExtra("fid",Integer.parseInt(productParsedResult.getTips().get(3).getFid()));
						intent.putExtra("id",Integer.parseInt(productParsedResult.getTips().get(3).getId()));
						CompanyActivity.this.startActivity(intent);
					}
				});
			}
		});
	}

	// Puts the label into the first tab slot that is still unused
	private void setTab(String tab){

		// Only three slots exist, while seven sections can call this method, so once jph_tab_4 is
		// taken further labels are dropped. Example: if news, jobs and supply all respond before
		// products, the product label never gets a tab.
		if(!jphTab_2) {
			jph_tab_2.setVisibility(View.VISIBLE);
			jph_tab_2_line.setVisibility(View.VISIBLE);
			jph_tab_2_tv.setText(tab);
			jphTab_2 = true;
		}else if(!jphTab_3){
			jph_tab_3.setVisibility(View.VISIBLE);
			jph_tab_3_line.setVisibility(View.VISIBLE);
			jph_tab_3_tv.setText(tab);
			jphTab_3 = true;
		}else if(!jphTab_4){
			jph_tab_4.setVisibility(View.VISIBLE);
			jph_tab_4_line.setVisibility(View.VISIBLE);
			jph_tab_4_tv.setText(tab);
			jphTab_4 = true;
		}
	}

	/**
	 * Most branches read company, which is assigned only inside the detail callback. Taps that
	 * need it are ignored until that response has arrived.
	 */
	@Override
	public void onClick(View v) {
		// Example: while company is still null, a logged-out user's tap on collect_icon passes
		// this check and reaches the login redirect, but a logged-in user's same tap returns here.
		// The phone icon always passes because it reads only companyTelText.
		if(company == null && v.getId() != R.id.phone_icon
				&& (ApplicationParams.isLogin || (v.getId() != R.id.collect_icon
				&& v.getId() != R.id.collect_layout && v.getId() != R.id.leave_message_layout))){
			return;
		}
		switch (v.getId()){
			// The first tab always opens the company info page in a web view. Tabs 2 to 4 are
			// routed by the label that setTab wrote into them.
			case R.id.jph_tab_1:
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("url", String.format(ApplicationParams.api_url_company_info,company.getUid()));
				startActivity(intent);
				break;
			case R.id.jph_tab_2:
				// The tab's current label text selects the destination.
				startTabActivity(jph_tab_2_tv.getText().toString());
				break;
			case R.id.jph_tab_3:
				startTabActivity(jph_tab_3_tv.getText().toString());
				break;
			case R.id.jph_tab_4:
				startTabActivity(jph_tab_4_tv.getText().toString());
				break;
			case R.id.phone_icon:
				// The dialog confirms first because android.intent.action.CALL places the call
				// directly instead of opening the dialer, and that action needs the CALL_PHONE
				// permission. The number is read from companyTelText when the user confirms.
				new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("确定要拨打" + companyTelText.getText() + "吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String num = companyTelText.getText().toString();
							Intent myIntentDial = new Intent("android.intent.action.CALL",Uri.parse("tel:" + num));
							startActivity(myIntentDial);
						}
					}).setNegativeButton("取消", null).show();
				break;
			// Posts the company's rid as cid to the collect endpoint. The response status says
			// whether the favourite was added or removed, and both the text drawable and the icon
			// follow that status.
			case R.id.collect_icon:
				if(!ApplicationParams.isLogin) {
					Intent loginintent = new Intent(this,LoginActivity.class);
					startActivity(loginintent);
					return;
				}
				Map<String,Object> map = ApplicationParams.getBaseRequestParams();
				map.put("cid",company.getRid());
				wtHttpUtils.doHttpRequest(ApplicationParams.api_url_collect_company, 1, map, ParseStatusResult.class, new OnWTHttpRequestCompleteCallback() {

					@Override
					public void success(String s) {

					}

					@Override
					public void fail(String s) {
						Toast.makeText(CompanyActivity.this,"加载数据失败",Toast.LENGTH_SHORT).show();
					}

					@Override
					public void json(Map<String, Object> stringObjectMap) {

					}

					@Override
					public void json(Object o) {
						ParseStatusResult parseStatusResult = (ParseStatusResult)o;
						// Any status other than the two handled leaves both icons unchanged. A
						// failed request only shows a toast.
						if(parseStatusResult.getStatus().equals("cancel_collection_successfully")){
							Drawable img = getResources().getDrawable(R.drawable.favorite);
							// Bounds must be set explicitly, because setCompoundDrawables, unlike
							// the WithIntrinsicBounds variant, draws nothing for a drawable with
							// empty bounds.
							img.setBounds(0,0,img.getMinimumWidth(),img.getMinimumHeight());
							collectCompany.setCompoundDrawables(img,null,null,null);
							Toast.makeText(CompanyActivity.this,"取消收藏",Toast.LENGTH_SHORT).show();
							collect_icon.setImageDrawable(getResources().getDrawable(R.drawable.collect_company_detail));
						}else if(parseStatusResult.getStatus().equals("collection_company_successfully")){
							Drawable img = getResources().getDrawable(R.drawable.fav_highlight);
							img.setBounds(0,0,img.getMinimumWidth(),img.getMinimumHeight());
							collectCompany.setCompoundDrawables(img, null, null, null);
							Toast.makeText(CompanyActivity.this,"收藏成功",Toast.LENGTH_SHORT).show();
							collect_icon.setImageDrawable(getResources().getDrawable(R.drawable.collected_company_detail));
						}
					}
				});
				break;
			case R.id.leave_message_layout:
				// When logged out, login is opened with request code 100, which onActivityResult
				// uses to continue to the message screen after a successful login.
				if(!ApplicationParams.isLogin){
					Intent intent2 = new Intent(CompanyActivity.this,LoginActivity.class);
					startActivityForResult(intent2,100);
					return;
				}
				Intent intent1 = new Intent(CompanyActivity.this,SuggestionActivity.class);
				intent1.putExtra("company_id",company.getUid());
				startActivity(intent1);
				break;
			// Same request and the same status handling as the collect_icon case, including the
			// login redirect when logged out.
			case R.id.collect_layout:
				if(!ApplicationParams.isLogin) {
					Intent loginintent = new Intent(this,LoginActivity.class);
					startActivity(loginintent);
					return;
				}
				Map<String,Object> map1 = ApplicationParams.getBaseRequestParams();
				map1.put("cid",company.getRid());
				wtHttpUtils.doHttpRequest(ApplicationParams.api_url_collect_company, 1, map1, ParseStatusResult.class, new OnWTHttpRequestCompleteCallback() {

					@Override
					public void success(String s) {

					}

					@Override
					public void fail(String s) {
						Toast.makeText(CompanyActivity.this,"加载数据失败",Toast.LENGTH_SHORT).show();
					}

					@Override
					public void json(Map<String, Object> stringObjectMap) {

					}

					@Override
					public void json(Object o) {
						ParseStatusResult parseStatusResult = (ParseStatusResult)o;
						if(parseStatusResult.getStatus().equals("cancel_collection_successfully")){
							Drawable img = getResources().getDrawable(R.drawable.favorite);
							img.setBounds(0,0,img.getMinimumWidth(),img.getMinimumHeight());
							collectCompany.setCompoundDrawables(img,null,null,null);
							Toast.makeText(CompanyActivity.this,"取消收藏",Toast.LENGTH_SHORT).show();
							collect_icon.setImageDrawable(getResources().getDrawable(R.drawable.collect_company_detail));
						}else if(parseStatusResult.getStatus().equals("collection_company_successfully")){
							Drawable img = getResources().getDrawable(R.drawable.fav_highlight);
							img.setBounds(0,0,img.getMinimumWidth(),img.getMinimumHeight());
							collectCompany.setCompoundDrawables(img, null, null, null);
							Toast.makeText(CompanyActivity.this,"收藏成功",Toast.LENGTH_SHORT).show();
							collect_icon.setImageDrawable(getResources().getDrawable(R.drawable.collected_company_detail));
						}
					}
				});
				break;
			// Opens the same company info page as the first header tab.
			case R.id.company_profiles_layout:
				Intent intent3 = new Intent(this,WebViewActivity.class);
				intent3.putExtra("url",String.format(ApplicationParams.api_url_company_info,company.getUid()));
				startActivity(intent3);

				break;
			// Each list case passes a channel key, a screen title built from the company title
			// plus a suffix, and companyid. view_more and product_show_layout open the same
			// product list.
			case R.id.product_show_layout:
				Intent intent4 = new Intent(this,GenericListView.class);
				intent4.putExtra("channel","company_product");
				intent4.putExtra("cName",company.getTitle() + "产品");
				intent4.putExtra("companyid",company.getUid());
				startActivity(intent4);
				break;
			case R.id.company_news_layout:
				Intent intent5 = new Intent(this,GenericListView.class);
				intent5.putExtra("channel","company_news");
				intent5.putExtra("cName",company.getTitle() + "新闻");
				intent5.putExtra("companyid",company.getUid());
				startActivity(intent5);
				break;
			// The album screen receives the company uid under the key "id".
			case R.id.company_album_layout:
				Intent intent6 = new Intent(this,CompanyPhotoActivity.class);
				intent6.putExtra("id",company.getUid());
				startActivity(intent6);
				break;
			case R.id.employment_layout:
				Intent intent7 = new Intent(this,GenericListView.class);
				intent7.putExtra("channel","company_jobs");
				intent7.putExtra("cName",company.getTitle() + "招聘");
				intent7.putExtra("companyid",company.getUid());
				startActivity(intent7);
				break;
			case R.id.supply_info_layout:
				Intent intent9 = new Intent(this,GenericListView.class);
				intent9.putExtra("channel","company_supply");
				intent9.putExtra("cName",company.getTitle() + "供给");
				intent9.putExtra("companyid",company.getUid());
				startActivity(intent9);
				break;
			case R.id.ask_to_buy_layout:
				Intent intent8 = new Intent(this,GenericListView.class);
				intent8.putExtra("channel","company_buy");
				intent8.putExtra("cName",company.getTitle() + "求购");
				intent8.putExtra("companyid",company.getUid());
				startActivity(intent8);
				break;
			// Opens the shop-goods list, the same destination as the shop label in
			// startTabActivity.
			case R.id.sp_view_more:
				Intent spintent = new Intent(this,GenericListView.class);
				spintent.putExtra("channel","company_shopping");
				spintent.putExtra("cName",company.getTitle() + "商品");
				spintent.putExtra("companyid",company.getUid());
				startActivity(spintent);
				break;
			case R.id.view_more:
				Intent intent10 = new Intent(this,GenericListView.class);
				intent10.putExtra("channel","company_product");
				intent10.putExtra("cName",company.getTitle() + "产品");
				intent10.putExtra("companyid",company.getUid());
				startActivity(intent10);
				break;
			case R.id.company_news_more:
				Intent intent11 = new Intent(this,GenericListView.class);
				intent11.putExtra("channel","company_news");
				intent11.putExtra("cName",company.getTitle() + "新闻");
				intent11.putExtra("companyid",company.getUid());
				startActivity(intent11);
				break;
			case R.id.company_photo_more:
				Intent intent12 = new Intent(this,CompanyPhotoActivity.class);
				intent12.putExtra("id",company.getUid());
				startActivity(intent12);
				break;
			case R.id.company_jobs_more:
				Intent intent13 = new Intent(this,GenericListView.class);
				intent13.putExtra("channel","company_jobs");
				intent13.putExtra("cName",company.getTitle() + "招聘");
				intent13.putExtra("companyid",company.getUid());
				startActivity(intent13);
				break;
			case R.id.company_supply_more:
				Intent intent14 = new Intent(this,GenericListView.class);
				intent14.putExtra("channel","company_supply");
				intent14.putExtra("cName",company.getTitle() + "供给");
				intent14.putExtra("companyid",company.getUid());
				startActivity(intent14);
				break;
			case R.id.company_buy_more:
				Intent intent15 = new Intent(this,GenericListView.class);
				intent15.putExtra("channel","company_buy");
				intent15.putExtra("cName",company.getTitle() + "求购");
				intent15.putExtra("companyid",company.getUid());
				startActivity(intent15);
				break;
		}
	}

	/**
	 * Maps a tab label back to its destination. The case strings must match the labels passed to
	 * setTab exactly, because there is no default branch and an unmatched label does nothing. This
	 * method is reached only from onClick after the null guard, so company is set here.
	 */
	private void startTabActivity(String tab){
		switch (tab){
			case "全部产品":
				Intent intent1 = new Intent(this,GenericListView.class);
				intent1.putExtra("channel","company_product");
				intent1.putExtra("cName",company.getTitle() + "产品");
				intent1.putExtra("companyid",company.getUid());
				startActivity(intent1);
				break;
			case "企业相册":
				Intent intent2 = new Intent(this,CompanyPhotoActivity.class);
				intent2.putExtra("id",company.getUid());
				startActivity(intent2);
				break;
			case "全部商品":
				Intent intent3 = new Intent(this,GenericListView.class);
				intent3.putExtra("channel","company_shopping");
				intent3.putExtra("cName",company.getTitle() + "商品");
				intent3.putExtra("companyid",company.getUid());
				startActivity(intent3);
				break;
			case "企业新闻":
				Intent intent4 = new Intent(this,GenericListView.class);
				intent4.putExtra("channel","company_news");
				intent4.putExtra("cName",company.getTitle() + "新闻");
				intent4.putExtra("companyid",company.getUid());
				startActivity(intent4);
				break;
			case "职位招聘":
				Intent intent5 = new Intent(this,GenericListView.class);
				intent5.putExtra("channel","company_jobs");
				intent5.putExtra("cName",company.getTitle() + "招聘");
				intent5.putExtra("companyid",company.getUid());
				startActivity(intent5);
				break;
			case "供给信息":
				Intent intent6 = new Intent(this,GenericListView.class);
				intent6.putExtra("channel","company_supply");
				intent6.putExtra("cName",company.getTitle() + "供给");
				intent6.putExtra("companyid",company.getUid());
				startActivity(intent6);
				break;
			case "求购信息":
				Intent intent7 = new Intent(this,GenericListView.class);
				intent7.putExtra("channel","company_buy");
				intent7.putExtra("cName",company.getTitle() + "求购");
				intent7.putExtra("companyid",company.getUid());
				startActivity(intent7);
				break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow enabled in onCreate finishes this screen instead of navigating to a
		// declared parent.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 100 returning RESULT_OK continues to the message screen; a cancelled login
		// does nothing. This also reads company, so it does nothing until the detail response has
		// arrived.
		if(resultCode == Activity.RESULT_OK && requestCode==100 && company != null){
			Intent intent1 = new Intent(CompanyActivity.this,SuggestionActivity.class);
			intent1.putExtra("company_id",company.getUid());
			startActivity(intent1);
		}
	}

	/**
	 * Asks whether the current user has already collected this company. Either of the two statuses
	 * checked below switches the icon to the collected drawable. Any other status, or a failed
	 * request, leaves the icon from the layout.
	 */
	private void IsCollect(){
		Map<String,Object> map = ApplicationParams.getBaseRequestParams();
		map.put("cid",company.getRid());
		wtHttpUtils.doHttpRequest(ApplicationParams.api_url_company_is_collect, 1, map, ParseStatusResult.class, new OnWTHttpRequestCompleteCallback() {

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
				ParseStatusResult parseStatusResult = (ParseStatusResult)o;
				if(parseStatusResult.getStatus().equals("You have a collection")
				|| parseStatusResult.getStatus().equals("inexistence")){
					collect_icon.setImageDrawable(getResources().getDrawable(R.drawable.collected_company_detail));
				}
			}
		});
	}

	private void GetCompanyPhoto(final String id){
		// The id is captured by the grid's click listener so that the follow-up request knows
		// which company the album belongs to.
		final String _id = id;
		Map<String,Object> map = ApplicationParams.getBaseRequestParams();
		map.put("id",_id);
		wtHttpUtils.doHttpRequest(ApplicationParams.api_url_company_photo, 1, map, ParseCompanyPhoto.class, new OnWTHttpRequestCompleteCallback() {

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
				final ParseCompanyPhoto parseCompanyPhoto = (ParseCompanyPhoto)o;
				// An empty album list leaves the grid without an adapter and claims no tab.
				if(!parseCompanyPhoto.getTips().isEmpty()){
					CompanyPhotoAdapter adapter = new CompanyPhotoAdapter(CompanyActivity.this,parseCompanyPhoto.getTips(),false);
					company_photo_listview.setAdapter(adapter);
					company_photo_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// A tap fetches that album's photos by its psid and forwards the
							// tapped grid position.
							getSecondPhoto(parseCompanyPhoto.getTips().get(position).getPsid(),_id, position);
						}
					});
					// The album label routes to CompanyPhotoActivity in startTabActivity.
					setTab("企业相册");
				}
			}
		});

	}

	/**
	 * Unlike the other requests, this one sends no parameter map; psid and company_id are
	 * formatted directly into the URL.
	 */
	private void getSecondPhoto(String psid,String company_id,final int position){
		wtHttpUtils.doHttpRequest(String.format(ApplicationParams.api_url_second_photo,psid,company_id), 2, ParseSecondCompanyPhoto.class, new OnWTHttpRequestCompleteCallback() {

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
				ParseSecondCompanyPhoto parseSecondCompanyPhoto = (ParseSecondCompanyPhoto)o;
				// Cleared first so that photos from a previously opened album are not carried into
				// this one.
				companyPhotos.clear();
				for (int i = 0; i<parseSecondCompanyPhoto.getTips().size();i++){
					// Adding at index i appends in response order, because i always equals the
					// list's current size.
					companyPhotos.add(i,parseSecondCompanyPhoto.getTips().get(i).getUrl());
				}
				Intent intent = new Intent(CompanyActivity.this,ViewPagerActivity.class);
				intent.putStringArrayListExtra("company_photo",companyPhotos);
				// position is the index of the album tapped in the grid, passed on unchanged.
				intent.putExtra("position",position);
				startActivity(intent);
			}
		});
	}

	/**
	 * Requests a three-item preview; the format arguments ask for page 1 with page size 3.
	 */
	private void getNews(String uid) {
		Map<String, Object> map = ApplicationParams.getBaseRequestParams();
		String requestUrl = String.format(ApplicationParams.m_getcompanynewslist_api, uid, 1, 3);
		Type type = new TypeToken<ParseNewsResult>(){}.getType();
		wtHttpUtils.doHttpRequest(requestUrl, 1, map,type, new OnWTHttpRequestCompleteCallback() {

			@Override
			public void success(String s) {

			}

			@Override
			public void fail(String s) {

			}

			@Override
			public void json(Map<String, Object> result) {
			}

			@Override
			public void json(Object result) {
				// The instanceof check ignores any response not parsed as ParseNewsResult. A null
				// list and an empty list both hide the news block.
				if(result instanceof ParseNewsResult) {
					final ParseNewsResult parseNewsResult = (ParseNewsResult)result;
					if(parseNewsResult.getTips() != null && !parseNewsResult.getTips().isEmpty()) {
						CompanyNewsListAdapter adapter = new CompanyNewsListAdapter(CompanyActivity.this,parseNewsResult.getTips(),"company_news");
						company_news_listview.setAdapter(adapter);
						setTab("企业新闻");

						company_news_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Intent intent = new Intent(CompanyActivity.this,WebViewActivity.class);
								// The detail link is built from the tapped row's id, read through
								// the list's adapter rather than from the captured result.
								intent.putExtra("url","http://www.site.example/mobile_webview/companynews_detail.php?id="+((CompanyNewsListAdapter)parent.getAdapter()).getItem(position).getId());
								intent.putExtra("title",((CompanyNewsListAdapter)parent.getAdapter()).getItem(position).getTitle());
								startActivity(intent);
							}
						});
					}else{
						company_news_ll.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * Three-item job preview, loaded the same way as the news preview; with no jobs the whole jobs
	 * block is hidden.
	 */
	private void getCompanyJobs(String uid) {
		Map<String, Object> map = ApplicationParams.getBaseRequestParams();
		String requestUrl = String.format(ApplicationParams.m_getcompanyjoblist_api, uid, 1, 3);
		Type type = new TypeToken<ParseJobResult>(){}.getType();
		wtHttpUtils.doHttpRequest(requestUrl, 1, map,type, new OnWTHttpRequestCompleteCallback() {

			@Override
			public void success(String s) {

			}

			@Override
			public void fail(String s) {

			}

			@Override
			public void json(Map<String, Object> result) {
			}

			@Override
			public void json(Object result) {
				if(result instanceof ParseJobResult) {
					final ParseJobResult parseJobResult = (ParseJobResult)result;
					if(parseJobResult.getTips() != null && !parseJobResult.getTips().isEmpty()) {
						setTab("职位招聘");
						CompanyEmploymentListAdapter adapter = new CompanyEmploymentListAdapter(CompanyActivity.this,parseJobResult.getTips());
						company_jobs_listview.setAdapter(adapter);

						company_jobs_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Intent intent = new Intent(CompanyActivity.this,EmploymentDetailActivity.class);
								// The adapter's getItem result is cast to Job to read the id
								// passed to EmploymentDetailActivity.
								intent.putExtra("id",((Job)((CompanyEmploymentListAdapter)parent.getAdapter()).getItem(position)).getId());
								startActivity(intent);
							}
						});
					}else{
						company_jobs_ll.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * Supply and buy previews share SuppliesContainer and SupplyListAdapter. Only the endpoint,
	 * the target list view, the hidden block and the tab label differ.
	 */
	private void getCompanySupply(String uid) {
		Map<String, Object> map = ApplicationParams.getBaseRequestParams();
		String requestUrl = String.format(ApplicationParams.m_getuserpublishsupply_api, uid, 1, 3);
		Type type = new TypeToken<SuppliesContainer>(){}.getType();
		wtHttpUtils.doHttpRequest(requestUrl, 1, map,type, new OnWTHttpRequestCompleteCallback() {

			@Override
			public void success(String s) {

			}

			@Override
			public void fail(String s) {

			}

			@Override
			public void json(Map<String, Object> result) {
			}

			@Override
			public void json(Object result) {
				if(result instanceof SuppliesContainer) {
					final SuppliesContainer parseJobResult = (SuppliesContainer)result;
					if(parseJobResult.getTips() != null && !parseJobResult.getTips().isEmpty()) {
						setTab("供给信息");
						SupplyListAdapter adapter = new SupplyListAdapter(CompanyActivity.this,parseJobResult.getTips());
						company_supply_listview.setAdapter(adapter);
						company_supply_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Intent intent = new Intent(CompanyActivity.this,SupplyDetailActivity.class);
								// fid and id are passed to SupplyDetailActivity as the adapter
								// item returns them, without the integer parsing used for product
								// tiles.
								intent.putExtra("fid",((SupplyListAdapter)parent.getAdapter()).getItem(position).getFid());
								intent.putExtra("id",((SupplyListAdapter)parent.getAdapter()).getItem(position).getId());
								startActivity(intent);
							}
						});
					}else{
						company_supply_ll.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * Three-item buy-request preview. Tapping a row opens the same SupplyDetailActivity as the
	 * supply list.
	 */
	private void getCompanyBuy(String uid) {
		Map<String, Object> map = ApplicationParams.getBaseRequestParams();
		String requestUrl = String.format(ApplicationParams.m_getuserpublishbuy_api, uid, 1, 3);
		Type type = new TypeToken<SuppliesContainer>(){}.getType();
		wtHttpUtils.doHttpRequest(requestUrl, 1, map,type, new OnWTHttpRequestCompleteCallback() {

			@Override
			public void success(String s) {

			}

			@Override
			public void fail(String s) {

			}

			@Override
			public void json(Map<String, Object> result) {
			}

			@Override
			public void json(Object result) {
				if(result instanceof SuppliesContainer) {
					final SuppliesContainer parseJobResult = (SuppliesContainer)result;
					if(parseJobResult.getTips() != null && !parseJobResult.getTips().isEmpty()) {
						// The buy label routes to the "company_buy" list in startTabActivity.
						setTab("求购信息");
						SupplyListAdapter adapter = new SupplyListAdapter(CompanyActivity.this,parseJobResult.getTips());
						company_buy_listview.setAdapter(adapter);

						company_buy_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Intent intent = new Intent(CompanyActivity.this,SupplyDetailActivity.class);
								intent.putExtra("fid",((SupplyListAdapter)parent.getAdapter()).getItem(position).getFid());
								intent.putExtra("id",((SupplyListAdapter)parent.getAdapter()).getItem(position).getId());
								startActivity(intent);
							}
						});
					}else{
						company_buy_ll.setVisibility(View.GONE);
					}
				}
			}
		});
	}

}
