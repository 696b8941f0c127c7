/*
 * Main screen: a bottom navigation bar swaps between four fragments kept in one list and shown by
 * hide/show in a single container. Startup first settles a city. It either runs a one-shot AMap
 * location raced against a 5-second timer, or skips locating when permission is missing. It then
 * asks MainPresenter for the city list, and loadCitysSuccess matches the city, builds the
 * fragments and shows the current one. The fragment list stays empty until that callback, so tab
 * taps before it do nothing. The activity also fires background requests for common URLs, friends,
 * groups, the profile and updates. It handles a pending link string from App once the UI is idle
 * and on every new intent.
 */
package com.melratia.www.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.melratia.www.App;
import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.AppManager;
import com.melratia.www.bean.AllCityBean;
import com.melratia.www.bean.CommonUrlBean;
import com.melratia.www.bean.FriendBean;
import com.melratia.www.bean.GroupBean;
import com.melratia.www.bean.UserModel;
import com.melratia.www.bean.ZhuLianHaoBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.TermsOfServiceTispDialog;
import com.melratia.www.ui.im.userinfo.IMUserInfoActivity;
import com.melratia.www.ui.login.LoginActivity;
import com.melratia.www.ui.me.MeFragment;
import com.melratia.www.ui.tianxia.TianXiaFragment;
import com.melratia.www.ui.tianxia.job.zhaopin.ZhaoPinWebViewActivity;
import com.melratia.www.ui.toutiao.TouTiaoFragment;
import com.melratia.www.ui.webview.NewsWebViewActivity;
import com.melratia.www.ui.webview.WebViewActivity;
import com.melratia.www.ui.webview.ZhuLianHuiWebViewFragment;
import com.melratia.www.ui.zhulian.ZhuLianPublishActivity;
import com.melratia.www.utils.ImUserInfo;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.SharePrefUtil;
import com.melratia.www.utils.UserIcon;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.message.PushAgent;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends BaseActivity<MainPresenter, MainView> implements MainView, AMapLocationListener {
    @BindView(R.id.bottom_nav)
    BottomNavigationViewEx mNavigationViewEx;
    /**
     * Index order is fixed at 0 headline, 1 tianxia, 2 web page, 3 me, matching the tab positions
     * in initEvent. initCommonUrl relies on index 2 being the web fragment.
     */
    private List<Fragment> fragments = new ArrayList<>();
    @BindView(R.id.main_look)
    ImageView mFloatingActionButton;
    /**
     * Set by whichever comes first, the location callback or the 5-second timer, so that
     * getCityCOdeAndName runs only once per location() call.
     */
    private boolean locatedSuccess = false;
    /**
     * Index into fragments of the fragment now visible. loadCitysSuccess also reads it to choose
     * the first fragment shown.
     */
    private int previousPosition = 0;
    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption;

    /**
     * Static, so a city found earlier survives into later instances. It is set from the location
     * result, falls back to "全国", and is matched by substring in loadCitysSuccess.
     */
    public static String mLocatedCity;
    /**
     * Static and shared by every instance, so removeCallbacksAndMessages(null) in onDestroy clears
     * everything posted on it, not only this activity's timer.
     */
    private static Handler handler = new Handler();

    /**
     * With no current fragment, the target replaces the container contents; this is the first
     * display after the city list loads. Otherwise the current fragment is hidden and the target
     * is added or shown, which keeps each fragment's view and state alive across tab switches.
     */
    public void switchFragment(Fragment fromFragment, Fragment toFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fromFragment == null) {
            if (toFragment != null) {
                transaction.replace(R.id.main_vp, toFragment);
                transaction.commit();
            }
        } else {
            // isAdded decides between add and show, so each fragment is added to the container at
            // most once.
            if (!toFragment.isAdded()) {
                transaction.hide(fromFragment).add(R.id.main_vp, toFragment).commit();
            } else {
                transaction.hide(fromFragment).show(toFragment).commit();
            }
        }
    }

    @Override
    public boolean bindImmersionBar() {
        return false;
    }

    /**
     * The order here matters: initEvent registers the idle handler and tab listener before the
     * location and network work starts.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setImmersionBar(findViewById(R.id.immer));
        mNavigationViewEx.enableAnimation(false);
        mNavigationViewEx.enableShiftingMode(false);
        mNavigationViewEx.enableItemShiftingMode(false);
        initEvent();
        PushAgent.getInstance(this).onAppStart();
        //初始化定位
        if (new RxPermissions(this).isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Locating runs only when fine-location permission is already granted. This call never
            // asks for it.
            location();
        } else {
            // Without permission the city lookup runs at once, using whatever mLocatedCity already
            // holds, or "全国" if it is empty.
            getCityCOdeAndName();
        }
        //获取通用URL
        initCommonUrl();
        // Friend and group lists need a session, so they load only when logged in.
        if (UserInfo.isLogined(this)) {
            loadFriends();
            loadGroups();
        }
        //自动升级
        checkUpdate();
    }

    /**
     * Caches each group's id, name and icon through UserIcon. A null or empty result changes
     * nothing, and errors are ignored.
     */
    private void loadGroups() {
        OkHttp.post(this, "http://app.sample.example/api/im/getgroups").build()
                .queue(new NormalCallBack2<List<GroupBean>>() {
                    @Override
                    public void success(List<GroupBean> data) {
                        if (data != null && data.size() > 0) {
                            for (int i = 0; i < data.size(); i++) {
                                UserIcon.saveGroupIconAndName(data.get(i).getGroupid(), data.get(i).getGroupname(), data.get(i).getFace());
                            }
                        }
                    }

                    @Override
                    public void error(String msg) {
                    }
                });
    }

    private void checkWebStr() {
        String str = ((App) getApplication()).getWebDataStr();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        ((App) getApplication()).setWebDataStr("");
        if (str.startsWith("buildfaceapp://new")) {
            try {
                String string = str.substring("buildfaceapp://new?".length(), str.length());
                String[] strings = string.split("&");
                Map<String, String> map = new HashMap<>();
                for (int i = 0; i < strings.length; i++) {
                    // A pair with no = makes split("=")[1] throw ArrayIndexOutOfBoundsException,
                    // which the catch turns into a toast. A repeated key keeps its last value.
                    map.put(strings[i].split("=")[0], strings[i].split("=")[1]);
                }
                // map.get("url") is null when the link has no url key, and URLDecoder.decode then
                // throws, which lands in the same catch.
                NewsWebViewActivity.startSelf(this, URLDecoder.decode(map.get("url"), "UTF-8"),
                        "", map.get("id"));
            } catch (Exception e) {
                e.printStackTrace();
                toast("解码失败");
            }
            return;
        }
        if (str.startsWith("buildfaceapp://project")) {
            try {
                String string = str.substring("buildfaceapp://project?".length(), str.length());
                String[] strings = string.split("&");
                Map<String, String> map = new HashMap<>();
                for (int i = 0; i < strings.length; i++) {
                    map.put(strings[i].split("=")[0], strings[i].split("=")[1]);
                }
                WebViewActivity.startSelf(this, URLDecoder.decode(map.get("url"), "UTF-8"),
                        "", map.get("id"));
            } catch (Exception e) {
                e.printStackTrace();
                toast("解码失败");
            }
            return;
        }
        if (str.startsWith("buildfaceapp://job")) {
            try {
                String string = str.substring("buildfaceapp://job?".length(), str.length());
                String[] strings = string.split("&");
                Map<String, String> map = new HashMap<>();
                for (int i = 0; i < strings.length; i++) {
                    map.put(strings[i].split("=")[0], strings[i].split("=")[1]);
                }
                Intent intent = new Intent(this, ZhaoPinWebViewActivity.class);
                intent.putExtra("id", map.get("id"))
                        .putExtra("url", URLDecoder.decode(map.get("url"), "UTF-8"));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                toast("解码失败");
            }
            return;
        }
        if (str.startsWith("buildfaceapp://zhuye")) {
            // The profile and zlh links need a session. Without one the login dialog opens, and
            // the link, already cleared, is not replayed.
            if (!UserInfo.isLogined(this)) {
                loginDialog(this, false);
                return;
            }
            try {
                String string = str.substring("buildfaceapp://zhuye?".length(), str.length());
                String[] strings = string.split("&");
                Map<String, String> map = new HashMap<>();
                for (int i = 0; i < strings.length; i++) {
                    map.put(strings[i].split("=")[0], strings[i].split("=")[1]);
                }
                String uid = map.get("uid");
                Intent intent = new Intent(this, IMUserInfoActivity.class);
                intent.putExtra("user_id", uid)
                        .putExtra("id_type", 0);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                toast("解码失败");
            }
            return;
        }
        if (str.startsWith("buildfaceapp://zlh")) {
            if (!UserInfo.isLogined(this)) {
                loginDialog(this, false);
                return;
            }
            try {
                String string = str.substring("buildfaceapp://zlh?".length(), str.length());
                String[] strings = string.split("&");
                Map<String, String> map = new HashMap<>();
                for (int i = 0; i < strings.length; i++) {
                    map.put(strings[i].split("=")[0], strings[i].split("=")[1]);
                }
                // The zlh link only carries an id, so the full item is fetched first and the
                // detail screen opens only on success. Errors are silent.
                OkHttp.post(this, "http://app.sample.example/api/news/getzlh")
                        .param("id", map.get("id"))
                        .build()
                        .queue(new NormalCallBack2<ZhuLianHaoBean.ZhuLianHaoItem>() {
                            @Override
                            public void success(ZhuLianHaoBean.ZhuLianHaoItem data) {
                                Intent intent = new Intent(MainActivity.this, ZhuLianHaoDetailActivity.class);
                                intent.putExtra("bean", data);
                                // Started with request code 100. This class defines no
                                // onActivityResult of its own.
                                startActivityForResult(intent, 100);
                            }

                            @Override
                            public void error(String msg) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                toast("解码失败");
            }
        }
    }

    /**
     * Asks the server for update info. An empty downloadurl means there is no update.
     */
    private void checkUpdate() {
        OkHttp.post(this, "http://app.sample.example/api/base/update")
                .build()
                .queue(new NormalCallBack2<String>() {
                    @Override
                    public void success(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String downloadurl = jsonObject.optString("downloadurl");
                            if (TextUtils.isEmpty(downloadurl)) {
                                return;
                            }
                            // desc is passed through Html.fromHtml().toString() so that the dialog
                            // shows plain text without markup.
                            DownloadBuilder downloadBuilder = AllenVersionChecker
                                    .getInstance()
                                    .downloadOnly(
                                            UIData.create()
                                                    .setTitle("发现新版本")
                                                    .setContent(Html.fromHtml(jsonObject.optString("desc")).toString())
                                                    .setDownloadUrl(downloadurl)
                                    );
                            // setForceRedownload(true) tells the version checker to download the
                            // package again even if an earlier copy exists. Any JSON or library
                            // exception is swallowed, so a malformed reply just shows nothing.
                            downloadBuilder.setForceRedownload(true);
                            downloadBuilder.executeMission(MainActivity.this);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void error(String msg) {
                    }
                });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_main;
    }

    /**
     * Runs on every resume. It refreshes the profile when logged in and reopens the privacy dialog
     * until the preference flag is true.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (UserInfo.isLogined(this)) {
            loadUserInfo();
        }
        if (!SharePrefUtil.getBoolean(this, "ShowPrivactPolicy_1", false)) {
            //隐私协议
            startActivity(new Intent(this, TermsOfServiceTispDialog.class));
        }
    }

    public void loadUserInfo() {
        OkHttp.post(this, "http://app.sample.example/api/user/getinfo").build().queue(new NormalCallBack2<UserModel>() {
            @Override
            public void success(UserModel data) {
                // The full model and the two zhulian fields are stored by separate calls, so
                // readers of either stay in step after each fetch.
                UserInfo.setUserInfo(MainActivity.this, data);
                UserInfo.setZhuLianID(MainActivity.this, data.getZhulian_id());
                UserInfo.setZhuLianEndTime(MainActivity.this, data.getZhulian_endtime());
            }

            @Override
            public void error(String msg) {

            }
        });
    }

    private void loadFriends() {
        OkHttp.post(this, "http://app.sample.example/api/im/getfriends")
                .build()
                .queue(new NormalCallBack2<List<FriendBean>>() {
                    @Override
                    public void success(List<FriendBean> data) {
                        // A null list throws inside the try and is only logged.
                        try {
                            ImUserInfo.getInstance().saveImFriends(MainActivity.this, data);
                            for (int i = 0; i < data.size(); i++) {
                                FriendBean friendBean = data.get(i);
                                // The display name is the remark when it is non-empty, otherwise
                                // the nickname.
                                UserIcon.saveUserIconAndName(friendBean.getId(),
                                        TextUtils.isEmpty(friendBean.getRemark()) ? friendBean.getNickname() : friendBean.getRemark(),
                                        friendBean.getFace());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(String msg) {

                    }
                });
    }

    /**
     * Stores the common URLs either way. If the fragments already exist, the new converge URL is
     * also pushed into the web fragment. If they do not, initfragments reads the stored value
     * later, so either arrival order ends with the current URL.
     */
    private void initCommonUrl() {
        OkHttp.post(this, "http://app.sample.example/api/base/system")
                .build()
                .queue(new NormalCallBack2<CommonUrlBean>() {
                    @Override
                    public void success(CommonUrlBean data) {
                        UserInfo.setCommonUrl(MainActivity.this, data);
                        if (fragments.size() > 0) {
                            ((ZhuLianHuiWebViewFragment) fragments.get(2)).setUrl(data.getConverge_url());
                        }
                    }

                    @Override
                    public void error(String msg) {

                    }
                });
    }

    /**
     * Checks only the fine-location permission; it does not look at location providers.
     */
    private boolean openedGps() {
        RxPermissions permissions = new RxPermissions(this);
        return permissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * True when either the GPS or the network provider is enabled, false only when both are off.
     */
    public static final boolean isOPen(final Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
        //gps定位
        boolean isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        //网络定位
        boolean isNetWorkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isGpsProvider || isNetWorkProvider) {
            return true;
        }
        return false;
    }

    /**
     * Shows a loading indicator and starts a single high-accuracy fix with an address. A 5-second
     * timer runs at the same time. If no result arrives by then, the timer sets locatedSuccess and
     * continues with whatever city is known, so the screen never waits for the 10000 ms HTTP
     * timeout.
     */
    private void location() {
        loading();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "run: 5000 delay");
                if (!locatedSuccess) {
                    Log.i(TAG, "locatedSuccess:" + locatedSuccess);
                    locatedSuccess = true;
                    getCityCOdeAndName();
                }
            }
        }, 5000);
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位监听
        mLocationClient.setLocationListener(this);
        //使用单次定位
        mLocationOption.setOnceLocation(true);
        // setNeedAddress(true) is what makes getCity() return a city name in onLocationChanged.
        mLocationOption.setNeedAddress(true);
        mLocationOption.setHttpTimeOut(10000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending 5-second timer so it cannot run getCityCOdeAndName on a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    /**
     * Rebuilds the list from scratch each time so that the index order stays 0 to 3. The city id
     * and name go to the first two fragments.
     */
    private void initfragments(String cityID, String cityName) {
        fragments.clear();
        fragments.add(TouTiaoFragment.newInstance(cityID, cityName));
        fragments.add(TianXiaFragment.newInstance(cityID, cityName));
        String url;
        // When no common URL is stored yet, or its converge URL is empty, a fixed placeholder URL
        // is used. initCommonUrl replaces it once the request succeeds.
        if (UserInfo.getCommonUrl(this) == null || TextUtils.isEmpty(UserInfo.getCommonUrl(this).getConverge_url())) {
            url = "http://www.err.r";
        } else {
            url = UserInfo.getCommonUrl(this).getConverge_url();
        }
        fragments.add(ZhuLianHuiWebViewFragment.newInstance(url, "筑脸汇"));
        fragments.add(MeFragment.newInstance());
    }

    /**
     * setIntent comes first so that getIntent returns the new intent, and the link check then runs
     * for it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        super.onNewIntent(intent);
        checkWebStr();
    }

    private void initEvent() {
        mNavigationViewEx.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Starts at 0, so the first tab and any unlisted item id both select index 0.
                int position = 0;
                switch (item.getItemId()) {
                    case R.id.i_tiao:
                        break;
                    case R.id.i_tianxia:
                        position = 1;
                        break;
                    case R.id.i_hui:
                        position = 2;
                        break;
                    case R.id.i_me:
                        position = 3;
                        break;
                    // The add item opens the publish flow (login-gated) without changing tabs.
                    // Returning true still marks the item selected.
                    case R.id.i_add:
                        gotoIM();
                        return true;
                }
                // Before loadCitysSuccess has filled the list, returning false keeps the tapped
                // item from showing as selected.
                if (fragments.isEmpty()) {
                    return false;
                }
                if (previousPosition != position) {
                    switchFragment(fragments.get(previousPosition), fragments.get(position));
                    previousPosition = position;
                }
                return true;
            }
        });
        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoIM();
            }
        });
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                checkWebStr();
                // Returning false removes the idle handler after one run, so the link check runs
                // once at the first idle moment.
                return false;
            }
        });
    }

    private void gotoIM() {
        if (!UserInfo.isLogined(this)) {
            loginDialog(this, false);
            return;
        }
        startActivity(new Intent(this, ZhuLianPublishActivity.class));
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    /**
     * 定位完成
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The first of this callback or the timer wins. A null location or empty city keeps the
        // previous mLocatedCity, and the lookup continues either way.
        if (!locatedSuccess) {
            locatedSuccess = true;
            if (null != aMapLocation) {
                String cityName = aMapLocation.getCity();
                if (!TextUtils.isEmpty(cityName)) {
                    mLocatedCity = cityName;
                }
            }
            getCityCOdeAndName();
        }
    }

    private void getCityCOdeAndName() {
        dismiss();
        // Defaults the city to "全国" so that loadCitysSuccess always has a non-null string to match
        // against.
        if (TextUtils.isEmpty(mLocatedCity)) {
            mLocatedCity = "全国";
        }
        getPresenter().getCityCodeAndName();
    }

    /**
     * A null list, which the presenter passes on a failed request, skips matching and builds the
     * fragments with an empty id and "全国".
     */
    @Override
    public void loadCitysSuccess(List<AllCityBean> data) {
        Log.i(TAG, "loadCitysSuccess");
        String id = "";
        String name = "全国";
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                AllCityBean cities = data.get(i);
                for (int j = 0; j < cities.getCitys().size(); j++) {
                    AllCityBean.CitysBean cityBean = cities.getCitys().get(j);
                    // Matches when the located text contains a city's name and that city's isopen
                    // is 1. Later matches overwrite earlier ones, so the last one in list order
                    // wins. For example, "Hangzhou City" matches a listed "Hangzhou".
                    if (mLocatedCity.contains(cityBean.getName()) && cityBean.getIsopen() == 1) {
                        id = cityBean.getId();
                        name = cityBean.getName();
                    }
                }
            }
        }
        initfragments(id, name);
        // previousPosition is normally 0 here. fromFragment is null, so the fragment replaces the
        // container rather than being hidden and shown.
        switchFragment(null, fragments.get(previousPosition));
    }

    /**
     * Static so any activity can show the login prompt. When finish is true, the calling activity
     * closes right after LoginActivity starts. Cancel only dismisses the dialog.
     */
    public static void loginDialog(final Activity activity, final boolean finish) {
        new AlertDialog.Builder(activity).
                setMessage("需要登录后才能使用").
                setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent gotoLogin = new Intent(activity, LoginActivity.class);
                        activity.startActivity(gotoLogin);
                        if (finish) {
                            activity.finish();
                        }
                    }
                }).
                setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Starts at 0, so the first back press always shows the toast, because the current time minus
     * 0 is well over 2000 ms.
     */
    long firstClick;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, a press at 10000 ms sets firstClick. A second press at 11500 ms differs
            // by 1500 ms, which is not over 2000, so every activity is finished.
            if (System.currentTimeMillis() - firstClick > 2000) {
                //如果两次按键时间间隔大于2秒，则不退出
                firstClick = System.currentTimeMillis();//更新firstTime
                toast("再按一次退出");
            } else {//两次按键小于2秒时，退出应用
                AppManager.getAppManager().finishAllActivity();
            }
            return true;
        }
        // Keys other than back return false without calling super, so they are not consumed here.
        return false;
    }

    /**
     * Returns POSITION_NONE for every item, so notifyDataSetChanged makes the pager drop and
     * recreate every page from the list.
     */
    public static class VpAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> data;

        public VpAdapter(FragmentManager fm, List<Fragment> data) {
            super(fm);
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Fragment getItem(int position) {
            return data.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }
}
