/*
 * Drives app start-up: it shows the terms dialog until a stored flag is set, asks for runtime
 * permissions, then routes to the main screen or an ad screen. After permissions, start2Next
 * initialises the app, stores any launch data string, and skips straight to MainActivity if one is
 * already open. Otherwise a logged-in user's token is checked with the server first, and either
 * way loadAD decides the next screen: an ad list success opens ADActivity with the bean, a failure
 * opens MainActivity. Each exit finishes the splash so back does not return to it.
 */
package com.melratia.www.ui.splash;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melratia.www.App;
import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.AppManager;
import com.melratia.www.bean.ADBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.ADActivity;
import com.melratia.www.ui.TermsOfServiceTispDialog;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.SharePrefUtil;
import com.melratia.www.utils.Utils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity<SplashPresenter, SplashView> implements SplashView {

    @Override
    protected void initView(Bundle savedInstanceState) {
        // When the flag is false or absent, start-up waits for the dialog's result instead of
        // loading; request code 100 is matched in onActivityResult.
        if (!SharePrefUtil.getBoolean(this, "ShowPrivactPolicy_1", false)) {
            startActivityForResult(new Intent(this, TermsOfServiceTispDialog.class), 100);
        } else {
            loadNormal();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 from the dialog continues; any other result leaves the user on the
        // splash with nothing further started.
        if (requestCode == 100 && resultCode == 100) {
            loadNormal();
        }
    }

    private void loadNormal() {
        // The subscriber ignores the granted flag, so start2Next runs whether the user grants all,
        // some or none of these permissions.
        new RxPermissions(this).request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION

        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                start2Next();
            }
        });
    }

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.actiity_splash;
    }

    @Override
    public void start2Next() {
        App.instance.inital();
        // A non-empty data string from the launching intent is stored on the App; an empty or
        // absent one is ignored.
        String webDataStr = getIntent().getDataString();
        if (!TextUtils.isEmpty(webDataStr)) {
            ((App) getApplication()).setWebDataStr(webDataStr);
        }

        // If MainActivity is already in the activity stack, the login check and ad fetch are both
        // skipped.
        boolean isExistedMain = AppManager.getAppManager().existClass(MainActivity.class.getName());

        if (isExistedMain) {
            gotoMain();
        } else {
            boolean isLogin = UserInfo.isLogined(this);
            if (isLogin) {
                OkHttp
                        .post(this, "https://app.appserver.example/api/user/chklogin")
                        .param("token", UserInfo.getToken(getApplicationContext()))
                        .param("uid", UserInfo.getUID(getApplicationContext()))
                        .build()
                        .queue(new NormalCallBack2<String>() {
                            @Override
                            public void error(String msg) {
                                // A failed login check wipes the stored user data, then continues
                                // as a logged-out start.
                                Utils.clearUserInfo(SplashActivity.this);
                                loadAD();
                            }

                            @Override
                            public void success(String json) {
                                // The token is replaced only when the response has a non-empty
                                // one; parse errors are only logged, and finally still calls
                                // loadAD so start-up does not stall on a bad body.
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    String token = jsonObject.optString("token");
                                    if (!TextUtils.isEmpty(token)) {
                                        UserInfo.setToken(SplashActivity.this, token);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    loadAD();
                                }
                            }
                        });
            } else {
                loadAD();
            }
        }
    }

    private void loadAD() {
        // Fetches the splash ads for column 106; the result decides whether the ad screen or the
        // main screen comes next.
        OkHttp.post(this, "http://app.appserver.example/api/adver/getlist")
                .param("column_id", "106")
                .build()
                .queue(new NormalCallBack2<ADBean>() {
                    @Override
                    public void error(String msg) {
                        gotoMain();
                    }

                    @Override
                    public void success(ADBean bean) {
                        // Passes the whole bean as the data extra, then finishes so back skips the
                        // splash.
                        Intent intent = new Intent(SplashActivity.this, ADActivity.class);
                        intent.putExtra("data", bean);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    private void gotoMain() {
        // Finishing right after the start keeps the splash out of the back stack.
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public boolean bindImmersionBar() {
        return false;
    }
}
