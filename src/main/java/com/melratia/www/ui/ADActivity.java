/*
 * Shows a timed ad screen before the main screen. The ADBean comes from the launching intent, and
 * its items play as an auto-scrolling banner whose images Glide loads. A countdown drives the skip
 * label, and the screen leaves when the countdown completes or fails, or when the user taps skip.
 * Tapping a banner item opens MainActivity and then a web page for that item. The shared
 * disposable lets every exit path stop the countdown before leaving.
 */
package com.melratia.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.ADBean;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.ui.webview.WebViewActivity;
import com.melratia.www.utils.RxCountDown;
import com.bumptech.glide.Glide;
import com.stx.xhb.xbanner.XBanner;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ADActivity extends BaseActivity {
    @BindView(R.id.tv_break)
    TextView tv_break;
    @BindView(R.id.xbanner)
    XBanner xbanner;
    private ADBean adBean;
    private Disposable disposable;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_ad;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        adBean = (ADBean) getIntent().getSerializableExtra("data");
        // With no "data" extra there is nothing to show, so the screen goes straight to
        // MainActivity.
        if (adBean == null){
            gotoMain();
            return;
        }
        final List<ADBean.ItemsBean> items = new ArrayList<>(adBean.getItems());
        xbanner.setData(items,null);
        xbanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ADBean.ItemsBean xBanner = (ADBean.ItemsBean) model;
                Glide.with(ADActivity.this).load(xBanner.getCurimage()).into((ImageView) view);
            }

        });
        xbanner.setAutoPlayAble(true);
        // The first item's timeout, in seconds, sets the delay for every slide; for example 3
        // becomes 3000 ms. An empty item list would throw here, so at least one item is required.
        xbanner.setAutoPalyTime(items.get(0).getTimeout() * 1000);
        xbanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, int position) {
                // Stopping the countdown first prevents its onComplete from also calling gotoMain
                // and opening MainActivity a second time.
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                // MainActivity is started before the web page so that it lies beneath
                // WebViewActivity on the back stack once this screen finishes.
                startActivity(new Intent(ADActivity.this, MainActivity.class));
                ADBean.ItemsBean xBanner = (ADBean.ItemsBean) model;
                WebViewActivity.startSelf(ADActivity.this, xBanner.getCururl(), xBanner.getCurtitle(), "", xBanner.getCurimage());
                finish();
            }
        });
        // The countdown uses the bean's own timeout, which is separate from the per-slide time
        // above.
        countDown(adBean.getTimeout());

    }

    @Override
    public boolean bindImmersionBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    private void gotoMain() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void countDown(int second) {
        RxCountDown.countdown(second)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is saved so the click, destroy and gotoMain paths can
                        // cancel it. The label stays blank until the first tick arrives.
                        disposable = d;
                        tv_break.setText("");
                        tv_break.setClickable(true);
                        tv_break.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gotoMain();
                            }
                        });
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Each tick shows the skip text followed by the remaining count, for
                        // example "跳过3" for 3.
                        tv_break.setText("跳过" + integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure and completion both exit, so a broken countdown cannot leave the
                        // user stuck on the ad.
                        gotoMain();
                    }

                    @Override
                    public void onComplete() {
                        gotoMain();
                    }
                });
    }
}
