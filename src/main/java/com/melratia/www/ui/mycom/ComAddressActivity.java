/*
 * Lets the user enter a company address and optionally take one location fix through the AMap
 * client, then hands both back to the caller as an activity result. initView wires the location
 * row to locate() and the top-right button to the result. locate builds a single client on first
 * use, with this activity as its listener. onLocationChanged stores the coordinates in lngLat and
 * may prefill the address. The client is released in onDestroy.
 */
package com.melratia.www.ui.mycom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.vp.base.IPresenter;

/**
 * The company address. The address is typed (or filled from a location fix); tapping the location
 * row locates the user once for the coordinates. "确定" returns the address as "value" and the
 * coordinates as "lan" ("lng,lat", empty without a fix).
 */
public class ComAddressActivity extends BaseActivity implements AMapLocationListener {

    private EditText mAddress;
    private TextView mLngLat;
    private AMapLocationClient mLocationClient;
    /**
     * Starts empty, so the result carries an empty string rather than null when no fix arrived.
     */
    private String lngLat = "";

    @Override
    protected int getLayoutID() {
        return R.layout.activity_com_address;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backClick();
        setTopTitle("企业地址");
        mAddress = $(R.id.address);
        mLngLat = $(R.id.lng_lat);
        $(R.id.location_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locate();
            }
        });
        setTopRight("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is required; the coordinates are not.
                if (TextUtils.isEmpty(mAddress.getText().toString())) {
                    toast("请输入企业地址");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("value", mAddress.getText().toString());
                intent.putExtra("lan", lngLat);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    private void locate() {
        mLngLat.setText("正在定位...");
        // The client and its options are built once and then reused, so each later tap just
        // restarts a single fix.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setOnceLocation(true);
            option.setNeedAddress(true);
            // Network timeout of 10000 milliseconds.
            option.setHttpTimeOut(10000);
            mLocationClient.setLocationListener(this);
            mLocationClient.setLocationOption(option);
        }
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null result or any nonzero error code counts as a failure. In that case lngLat keeps
        // whatever an earlier fix stored.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            mLngLat.setText("定位失败");
            return;
        }
        // For example, longitude 116.39 and latitude 39.9 give "116.39,39.9".
        lngLat = aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();
        mLngLat.setText(lngLat);
        // Only fills the address when the field is empty, so text the user typed is never
        // overwritten.
        if (TextUtils.isEmpty(mAddress.getText().toString()) && !TextUtils.isEmpty(aMapLocation.getAddress())) {
            mAddress.setText(aMapLocation.getAddress());
        }
    }

    @Override
    protected void onDestroy() {
        // The client exists only if locate ran at least once.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }
}
