/*
 * Chooses its mode in initView by whether the latitude extra exists. Viewing mode copies latitude,
 * longitude and address from the extras and shows them at once. Picking mode starts a one-shot
 * high-accuracy AMap location request; onLocationChanged stores the fix, shows it, and only then
 * adds the top-right send button that returns the three values with RESULT_OK. mLocationClient
 * exists only in picking mode, which is why onDestroy checks it before releasing it.
 */
package com.melratia.www.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.vp.base.IPresenter;

/**
 * A chat location. Started with the extras latitude, longitude and address it shows that place;
 * started without them (for a result) it locates the user once and "发送" returns latitude,
 * longitude and address.
 */
public class AMapActivity extends BaseActivity implements AMapLocationListener {

    private TextView mAddress;
    private TextView mLatLng;
    private AMapLocationClient mLocationClient;
    private double latitude;
    private double longitude;
    private String address;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_amap;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backClick();
        setTopTitle("位置信息");
        mAddress = findViewById(R.id.map_address);
        mLatLng = findViewById(R.id.map_latlng);
        if (getIntent().hasExtra("latitude")) {
            // A missing longitude extra falls back to 0, since only latitude was checked.
            latitude = getIntent().getDoubleExtra("latitude", 0);
            longitude = getIntent().getDoubleExtra("longitude", 0);
            address = getIntent().getStringExtra("address");
            showLocation();
            // Returning here skips creating the location client, so no fix and no send button
            // exist in this mode.
            return;
        }
        mAddress.setText("正在定位...");
        mLocationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        // Timeout in milliseconds: 10 seconds for the network part of the request.
        option.setHttpTimeOut(10000);
        // Listener and options are set before startLocation so the single fix reaches
        // onLocationChanged.
        mLocationClient.setLocationListener(this);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // On a null result or any non-zero error code no send button is added, so the picker
        // cannot return a result.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            mAddress.setText("定位失败");
            return;
        }
        latitude = aMapLocation.getLatitude();
        longitude = aMapLocation.getLongitude();
        address = aMapLocation.getAddress();
        showLocation();
        setTopRight("发送", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("address", address);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    private void showLocation() {
        // Example: latitude 31.2 and longitude 121.5 show as "31.2, 121.5"; an empty or null
        // address shows 未知地址.
        mAddress.setText(TextUtils.isEmpty(address) ? "未知地址" : address);
        mLatLng.setText(latitude + ", " + longitude);
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }
}
