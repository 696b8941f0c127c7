/*
 * Shows the seller's store status: it fetches the user's company record, then UpdataUI switches
 * the panels by that record's status, message, yz flag and has_express value. The record is kept
 * in a field, so a recreated view redraws from it instead of requesting again. While no default
 * shipping is set, the first update opens the shipping settings screen. Any activity result
 * fetches the record again, so returning from a launched screen refreshes the panels. The store,
 * products, orders and shipping rows only get click handling once has_express is non-zero, and
 * their handlers read the cached record.
 */
package com.melratia.www.fragment.jph;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.jph.MyProductsListActivity;
import com.melratia.www.activity.jph.MyShoppingListActivity;
import com.melratia.www.activity.jph.MyStoreActivity;
import com.melratia.www.activity.jph.SelledOrdersListActivity;
import com.melratia.www.activity.phone.web.OpenStoreActivity;
import com.melratia.www.activity.phone.web.ShippingSettingActivity;
import com.melratia.www.domain.jph.JPHCompany;
import com.melratia.www.domain.jph.JPHModel;
import com.melratia.www.util.ApplicationParams;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SellerCenterFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SellerCenterFragment extends Fragment implements View.OnClickListener {
    /**
     * newInstance stores an empty Bundle, so the reads in onCreate find neither key and leave
     * mParam1 and mParam2 null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private ProgressDialog progressDialog;
    private ImageLoader imageLoader;

    private TextView tv_open_store;
    private LinearLayout ll_open_store;
    private LinearLayout yz_string_ll;
    private LinearLayout ll_company;
    private RelativeLayout my_store;
    private RelativeLayout my_shopping;
    private RelativeLayout my_product;
    private RelativeLayout selled_orders;
    private RelativeLayout set_shipping;
    private RoundedImageView company_head_image;
    /**
     * Set in onAttach and used for the dialog, intents and toasts, so the fragment must be
     * attached before onCreateView builds the dialog.
     */
    private Context context;
    /**
     * Last parsed reply; null until the first request succeeds, and onCreateView uses that null
     * check to choose between fetching and redrawing.
     */
    private JPHModel<JPHCompany> jphCompanyJPHModel;

    public SellerCenterFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment SellerCenterFragment.
     */
    public static SellerCenterFragment newInstance() {
        SellerCenterFragment fragment = new SellerCenterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Shared singleton, used in UpdataUI to load the company logo into company_head_image.
        imageLoader = ImageLoader.getInstance();//初始化imageLoader

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_seller_center, container, false);
        tv_open_store = (TextView) view.findViewById(R.id.tv_open_store);
        ll_open_store = (LinearLayout) view.findViewById(R.id.ll_open_store);
        yz_string_ll = (LinearLayout) view.findViewById(R.id.yz_string_ll);
        ll_company = (LinearLayout) view.findViewById(R.id.ll_company);
        my_store = (RelativeLayout) view.findViewById(R.id.my_store);
        my_shopping = (RelativeLayout) view.findViewById(R.id.my_shopping);
        my_product = (RelativeLayout) view.findViewById(R.id.my_product);
        selled_orders = (RelativeLayout) view.findViewById(R.id.selled_orders);
        set_shipping = (RelativeLayout) view.findViewById(R.id.set_shipping);
        company_head_image = (RoundedImageView) view.findViewById(R.id.company_head_image);
        // Only the open-store button is wired here; the other rows get this listener in UpdataUI
        // once shipping is set, so taps on them before that do nothing.
        tv_open_store.setOnClickListener(this);

        // Built from the activity that onAttach stored, which has already run at this point in the
        // lifecycle.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("请稍后");
        // A retained instance whose view is recreated still holds the earlier reply, so the panels
        // are redrawn from it with no new request.
        if (jphCompanyJPHModel == null) {
            getData();
        } else {
            UpdataUI();
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    /**
     * //是否同意开通
     */
    private void UpdataUI() {
        // On success the open-store prompt is hidden; yz equal to "1" shows the company panel, and
        // any other value, null included, shows yz_string_ll instead, since equals on the literal
        // tolerates null.
        if ("success".equals(jphCompanyJPHModel.getStatus())) {//成功
            if (ll_open_store.getVisibility() == View.VISIBLE) {
                ll_open_store.setVisibility(View.GONE);
            }
            if ("1".equals(jphCompanyJPHModel.getData().getYz())) {
                if (ll_company.getVisibility() == View.GONE) {
                    ll_company.setVisibility(View.VISIBLE);
                }
            } else {
                if (yz_string_ll.getVisibility() == View.GONE) {
                    yz_string_ll.setVisibility(View.VISIBLE);
                }
            }

            //是否设置默认物流
            if (jphCompanyJPHModel.getData().getHas_express() == 0) {
                // Only the first update that sees has_express 0 opens shipping settings (request
                // 101); the flag is cleared either way, so later refetches that still see 0
                // neither reopen the screen nor wire the rows.
                if (isFirstUpdataUi) {//初次运行，弹窗设置物流
                    startActivityForResult(new
                            Intent(context, ShippingSettingActivity.class).putExtra("isYKB", false)
                            , 101);
                }
                isFirstUpdataUi = false;
            } else {
                // With shipping set, the logo loads and the five rows become clickable; each later
                // update sets the same listener again, which simply replaces it.
                Log.d("jpgLogo", String.valueOf(jphCompanyJPHModel.getData().getLogo()));
                Log.d("jpgBanner", String.valueOf(jphCompanyJPHModel.getData().getBanner()));
                imageLoader.displayImage(jphCompanyJPHModel.getData().getLogo(), company_head_image);
                my_store.setOnClickListener(this);
                my_shopping.setOnClickListener(this);
                my_product.setOnClickListener(this);
                selled_orders.setOnClickListener(this);
                set_shipping.setOnClickListener(this);
            }

        } else {
            // A non-success reply with message company_null shows the open-store prompt and hides
            // the company panel; other failures leave every panel as it was.
            if ("company_null".equals(jphCompanyJPHModel.getMsg())) {
                ll_open_store.setVisibility(View.VISIBLE);
                if (ll_company.getVisibility() == View.VISIBLE) {
                    ll_company.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Posts the session id and user name as multipart fields and parses the reply with Gson into
     * JPHModel<JPHCompany>; the dialog is shown first and dismissed in the callback on both
     * outcomes. On error the cached record stays as it was, so the panels don't change.
     */
    private void getData() {
        progressDialog.show();
        Ion.with(context).load(ApplicationParams.api_url_get_my_company)
                .setMultipartParameter("mobile_sid", ApplicationParams.getMobile_sid())
                .setMultipartParameter("mobile_username", ApplicationParams.getUserName())
                .as(new TypeToken<JPHModel<JPHCompany>>() {
                }).setCallback(new FutureCallback<JPHModel<JPHCompany>>() {
            @Override
            public void onCompleted(Exception e, JPHModel<JPHCompany> result) {
                progressDialog.dismiss();
                if (e == null) {
                    jphCompanyJPHModel = result;
                    UpdataUI();
                } else {
                    Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Starts true and is cleared by the first update that finds has_express 0; being a field
     * initializer, it is set before onCreateView runs.
     */
    private Boolean isFirstUpdataUi = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refetches for every request code and result code, a cancelled screen included, so the
        // panels pick up whatever the launched screen changed.
        getData();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        // The store row passes the cached company data to MyStoreActivity; the shopping and
        // product rows open only when yz is "1" and otherwise show a toast; orders and shipping
        // open with no check.
        switch (v.getId()) {
            case R.id.tv_open_store:
                startActivityForResult(new Intent(context, OpenStoreActivity.class)
                        .putExtra("isYKB", false), 100);
                break;
            case R.id.my_store:
                startActivityForResult(new Intent(context, MyStoreActivity.class)
                        .putExtra("storeInfo", jphCompanyJPHModel.getData()), 123);
                break;
            case R.id.my_shopping:
                if ("1".equals((jphCompanyJPHModel.getData().getYz()))) {

                    startActivity(new Intent(context, MyShoppingListActivity.class));
                } else {
                    Toast.makeText(context, "商铺审核未通过", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.my_product:
                if ("1".equals((jphCompanyJPHModel.getData().getYz()))) {

                    startActivity(new Intent(context, MyProductsListActivity.class));
                } else {
                    Toast.makeText(context, "商铺审核未通过", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.selled_orders:
                startActivity(new Intent(context, SelledOrdersListActivity.class));
                break;
            case R.id.set_shipping:
                startActivity(new Intent(context, ShippingSettingActivity.class)
                        .putExtra("isYKB", false).putExtra("isEdit", true));
                break;

        }
    }
}
