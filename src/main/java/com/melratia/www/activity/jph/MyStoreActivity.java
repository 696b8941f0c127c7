/*
 * Shows the user's store: a header with title, today's and this week's earnings and logo, above a
 * list of the store's orders. onCreate fills everything from a JPHCompany passed in the
 * "storeInfo" extra and never loads it itself. The edit link opens OpenStoreActivity with the
 * current details under request 100. Only when that returns RESULT_OK does onActivityResult mark
 * this activity's own result OK and call getData, whose callback stores the new company and
 * rebinds the header and list through UpdataUI.
 */
package com.melratia.www.activity.jph;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.phone.web.OpenStoreActivity;
import com.melratia.www.adapter.jph.ExtendSellerOrderListAdapter;
import com.melratia.www.domain.jph.JPHCompany;
import com.melratia.www.domain.jph.JPHModel;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.DIYAcitonBarActivity;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyStoreActivity extends DIYAcitonBarActivity implements View.OnClickListener, ExtendSellerOrderListAdapter.OrderRefreshListener{
    private ImageView title_menu_icon;
    private TextView title_menu;
    private TextView title_name;
    private TextView edit_tv;
    private TextView title;
    private TextView today_earning;
    private TextView week_earning;
    private ImageView image_heard;
    private ListView order_list_view;
    private View headerView;
    private ImageLoader imageLoader;
    private ProgressDialog progressDialog;
    /**
     * Holds the company on screen. It is set from the intent in onCreate and replaced by each
     * successful refresh, and the edit link reads its fields when tapped.
     */
    private JPHCompany jphCompany;
    private ExtendSellerOrderListAdapter sellerOrderListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_store);
        imageLoader = ImageLoader.getInstance();
        // Inflated without a parent so it can be added to the list as a header instead of being
        // attached to a layout.
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_my_store_header, null, false);
        title_name = (TextView) findViewById(R.id.title_name);
        title_menu = (TextView) findViewById(R.id.title_menu);
        title = (TextView) headerView.findViewById(R.id.title);
        edit_tv = (TextView) headerView.findViewById(R.id.edit_tv);
        today_earning = (TextView) headerView.findViewById(R.id.today_earning);
        week_earning = (TextView) headerView.findViewById(R.id.week_earning);
        week_earning = (TextView) headerView.findViewById(R.id.week_earning);
        image_heard = (ImageView) headerView.findViewById(R.id.image_heard);
        title_menu_icon = (ImageView) findViewById(R.id.title_menu_icon);
        order_list_view = (ListView) findViewById(R.id.order_list_view);
        title_menu_icon.setVisibility(View.VISIBLE);
        // The extra must hold a JPHCompany, because its fields are read just below without a
        // check.
        jphCompany = (JPHCompany) getIntent().getSerializableExtra("storeInfo");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("更新数据");
        title_name.setText("我的店铺");
        title_menu_icon.setImageDrawable(getResources().getDrawable(R.drawable.more_line_icon));
        title_menu_icon.setOnClickListener(this);
        edit_tv.setOnClickListener(this);
        title.setText(jphCompany.getTitle());
        today_earning.setText(jphCompany.getToday_earning());
        week_earning.setText(jphCompany.getWeek_earning());
        imageLoader.displayImage(jphCompany.getLogo(), image_heard);
        // The adapter is given the order list of the company passed in. Later refreshes replace
        // it with an adapter over the new list.
        sellerOrderListAdapter = new ExtendSellerOrderListAdapter(this, jphCompany.getOrder());
        // Added before setAdapter, which older ListView versions require for a header to be shown.
        order_list_view.addHeaderView(headerView);
        order_list_view.setAdapter(sellerOrderListAdapter);
    }
    /**
     * Reached only from onActivityResult after a successful edit; the session id and username are
     * read from ApplicationParams here, not from fields.
     */
    private void getData() {
        progressDialog.show();
        Ion.with(this).
                load(ApplicationParams.api_url_get_my_company).
                setMultipartParameter("mobile_sid", ApplicationParams.getMobile_sid()).
                setMultipartParameter("mobile_username", ApplicationParams.getUserName()).
                as(new TypeToken<JPHModel<JPHCompany>>(){}).
                setCallback(new FutureCallback<JPHModel<JPHCompany>>() {
                    @Override
                    public void onCompleted(Exception e, JPHModel<JPHCompany> result) {
                        progressDialog.dismiss();
                        if (null == e) {
                            // The returned company replaces the field, so a later edit tap
                            // prefills from the refreshed data; on failure the earlier data stays
                            // on screen.
                            jphCompany = result.getData();
                            UpdataUI(jphCompany);
                        } else {
                            Toast.makeText(MyStoreActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * The header fields are rebound from the argument, and the list gets a new adapter over the
     * argument's orders.
     */
    private void UpdataUI(JPHCompany jphCompany) {
        title.setText(jphCompany.getTitle());
        today_earning.setText(jphCompany.getToday_earning());
        week_earning.setText(jphCompany.getWeek_earning());
        imageLoader.displayImage(jphCompany.getLogo(), image_heard);
        sellerOrderListAdapter = new ExtendSellerOrderListAdapter(this, jphCompany.getOrder());
        order_list_view.setAdapter(sellerOrderListAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_tv:
                // Eight entries in a fixed order: title, content, contact, province and city
                // joined with no separator, address, tel, mobile, then an empty string. For
                // example, province "Guangdong" and city "Shenzhen" give "GuangdongShenzhen".
                ArrayList<String> descriptions = new ArrayList<String>();
                descriptions.add(jphCompany.getTitle());
                descriptions.add(jphCompany.getContent());
                descriptions.add(jphCompany.getLinkman());
                descriptions.add(jphCompany.getProvince_name() + jphCompany.getCity_name());
                descriptions.add(jphCompany.getAddress());
                descriptions.add(jphCompany.getTel());
                descriptions.add(jphCompany.getMobile());
                descriptions.add("");
                // Passes the current province and city ids and names, logo and banner with isEdit
                // set to true, and the result comes back under request 100.
                startActivityForResult(new Intent(this, OpenStoreActivity.class)
                        .putExtra("province_name", jphCompany.getProvince_name())
                        .putExtra("province_id", jphCompany.getProvince_id())
                        .putExtra("city_id", jphCompany.getCity_id())
                        .putExtra("city_name", jphCompany.getCity_name())
                        .putExtra("isEdit", true)
                        .putExtra("logo", jphCompany.getLogo())
                        .putExtra("banner", jphCompany.getBanner())
                        .putStringArrayListExtra("descriptions", descriptions), 100);
                break;
        }
    }

    @Override
    public void onFragmentInteraction(int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a non-OK result, leaves the screen as it is.
        // setResult(RESULT_OK) passes the change on to whatever started this activity.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            getData();
        }
        }

}
