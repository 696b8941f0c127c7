/*
 * Shows a membership offer fetched from the server: a description, a join button with price and
 * unit, and a trial button. The buttons get text, visibility and click handlers only after the
 * offer loads. Join opens the order screen. Trial requests a free trial, stores the returned id
 * and end time through UserInfo, and shows a dialog. Confirming that dialog opens the main screen
 * and closes the publish screen and this one. Each request shows a loading indicator, which
 * after() dismisses.
 */
package com.melratia.www.ui.zhulian;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.AppManager;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.TryVipBean;
import com.melratia.www.bean.zhulian.VIPBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.common.UserInfo;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.Utils;

import io.reactivex.functions.Consumer;

public class ZhuLianGuideActivity extends BaseActivity {
    /**
     * Null until getgoods succeeds; initUIs reads every text from it.
     */
    private VIPBean vipBean;
    @BindView(R.id.join)
    TextView join;      // 加入按钮
    @BindView(R.id.tryit)
    TextView tryit;      // 体验按钮
    @BindView(R.id.desc)
    TextView desc;

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopTitle("筑脸");
        backClick(true);
        loadData();
    }

    private void loadData() {
        loading();
        OkHttp.post(this, "http://app.example/api/zl/getgoods").build()
                .queue(new NormalCallBack2<VIPBean>() {
                    @Override
                    public void success(VIPBean data) {
                        vipBean = data;
                        initUIs();
                    }

                    @Override
                    public void error(String msg) {
                        // initUIs is not called here, so the buttons get no text and no click
                        // handlers.
                        toast(msg);
                    }

                    @Override
                    public void after() {
                        dismiss();
                    }
                });
    }

    private void initUIs() {
        // The leading spaces indent the first line of the description.
        desc.setText("      " + vipBean.getContent());
        join.setText("申请加入  " + vipBean.getPrice() + "  " + vipBean.getUnit());
        join.setVisibility(View.VISIBLE);
        tryit.setText(vipBean.getPromotetitle());
        tryit.setVisibility(View.VISIBLE);
        Utils.viewClick(join, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                startActivity(new Intent(ZhuLianGuideActivity.this, ZhuLianOrderActivity.class));
            }
        });

        Utils.viewClick(tryit, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                tryVIP();
            }
        });
    }

    private void tryVIP() {
        loading();
        OkHttp.post(this, "http://app.example/api/zl/savefree").build().queue(new NormalCallBack2<TryVipBean>() {
            @Override
            public void success(TryVipBean data) {
                UserInfo.setZhuLianID(ZhuLianGuideActivity.this, data.getZhulian_id());
                UserInfo.setZhuLianEndTime(ZhuLianGuideActivity.this, data.getZhulian_endtime());
                // The dialog message is the formatted trial end time followed by 到期.
                new AlertDialog.Builder(ZhuLianGuideActivity.this).setTitle("已获得免费体验资格").setMessage(Utils.dateFormatall(data.getZhulian_endtime()) + "到期").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(ZhuLianGuideActivity.this, ZhuLianMainActivity.class));
                        // finishActivity is given ZhuLianPublishActivity before this activity
                        // finishes itself.
                        AppManager.getAppManager().finishActivity(ZhuLianPublishActivity.class);
                        finish();
                        dialog.dismiss();
                    }
                }).create().show();
            }

            @Override
            public void error(String msg) {
                toast(msg);
            }

            @Override
            public void after() {
                // Dismisses the loading indicator opened at the start of tryVIP.
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.act_zhulian_guide;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The header view is looked up right after the layout is set, so findViewById can find it.
        setImmersionBar(findViewById(R.id.c_header_bg));
    }

    @Override
    public boolean bindImmersionBar() {
        return false;
    }
}
