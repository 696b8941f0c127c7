/*
 * Purchase screen. On creation it registers with EventBus and fetches the goods info; when that
 * arrives it fills in the price and title and wires the payment-method rows and the pay button.
 * payCheck holds the chosen method and decides which check icon is lit, and pay hands it to
 * PayUtils. The result later arrives as a PayInfo event on the main thread. Success shows a
 * blocking dialog that closes ZhuLianGuideActivity, refreshes MainActivity's user info if that
 * screen exists, and finishes; failure shows a toast. Registering in initView is paired with
 * unregistering in onDestroy.
 */
package com.melratia.www.ui.zhulian;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.AppManager;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.PayInfo;
import com.melratia.www.bean.zhulian.VIPBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.PayUtils;
import com.melratia.www.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZhuLianOrderActivity extends BaseActivity {
    @BindView(R.id.alipay)
    RelativeLayout alipay;
    @BindView(R.id.alipay_check)
    ImageView alipayCheck;
    @BindView(R.id.wechat)
    RelativeLayout wechat;
    @BindView(R.id.wechat_check)
    ImageView wechatCheck;
    @BindView(R.id.pay)
    TextView pay;
    @BindView(R.id.tip)
    TextView tips;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.money2)
    TextView money2;

    /**
     * Chosen payment method: 1 for the alipay row, 2 for the wechat row. payCheck() lights the
     * wechat icon for any value other than 1.
     */
    private int payCheck = 1;
    /**
     * Set only by a successful load, and read by initUIs.
     */
    private VIPBean vipBean;

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.act_zhulian_ordcer;
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops PayInfo events from reaching this instance while it is
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        setTopTitle("筑脸-订购");
        backClick(R.drawable.ic_close_white);
        loadData();


    }

    /**
     * EventBus calls this on the main thread for each PayInfo posted while the activity is
     * registered, so the dialog can be built here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(PayInfo payInfo) {
        if (payInfo == null)
            return;

        if (payInfo.isSuccess()) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("支付成功")
                    .setMessage("可到 我->购买记录 里查看我的购买记录")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closes the guide screen first, then refreshes user info on
                            // MainActivity if it is still open, so the new purchase shows there,
                            // and then closes this screen.
                            AppManager.getAppManager().finishActivity(ZhuLianGuideActivity.class);
                            MainActivity activity = (MainActivity) AppManager.getAppManager().findActivity(MainActivity.class);
                            if (activity != null)
                                activity.loadUserInfo();
                            finish();
                        }
                    })
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } else {
            // A null or empty reason falls back to a generic failure toast.
            if (TextUtils.isEmpty(payInfo.getReason())) {
                toast("支付失败");
            } else {
                toast(payInfo.getReason());
            }
        }
    }

    private void loadData() {
        // Shows the loading indicator, which is paired with dismiss() in after().
        loading();
        OkHttp.post(this, "http://app.zl-service.example/api/zl/getgoods")
                .build()
                .queue(new NormalCallBack2<VIPBean>() {
                    @Override
                    public void success(VIPBean vipBean) {
                        ZhuLianOrderActivity.this.vipBean = vipBean;
                        // Views are wired only here, so the pay button gets no click handler until
                        // the goods info has loaded.
                        initUIs();
                    }

                    @Override
                    public void error(String mes) {
                        ZhuLianOrderActivity.this.toast(mes);
                    }

                    @Override
                    public void after() {
                        ZhuLianOrderActivity.this.dismiss();
                    }
                });
    }

    private void initUIs() {
        money2.setText(vipBean.getPrice());
        tips.setText(vipBean.getGoodstitle());
        money.setText(vipBean.getPrice());

        // Resets the choice to method 1 each time the data loads, and updates the icons to match.
        payCheck = 1;
        payCheck();

        // Utils.viewClick takes an RxJava Consumer. Each tap stores the method code and then
        // refreshes the icons.
        Utils.viewClick(alipay, new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                payCheck = 1;
                payCheck();
            }
        });
        Utils.viewClick(wechat, new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                payCheck = 2;
                payCheck();
            }
        });
        Utils.viewClick(pay, new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                pay();
            }
        });
    }

    private void pay() {
        // A new PayUtils is made on each tap and given the current method code.
        PayUtils payUtils = new PayUtils(this);
        payUtils.pay(payCheck);
    }

    //更新检查状态
    public void payCheck() {
        // Exactly one of the two rows shows the checked icon at any time.
        if (payCheck == 1) {
            alipayCheck.setImageResource(R.mipmap.job_checked);
            wechatCheck.setImageResource(R.drawable.ic_check_radio);
        } else {
            wechatCheck.setImageResource(R.mipmap.job_checked);
            alipayCheck.setImageResource(R.drawable.ic_check_radio);
        }
    }
}
