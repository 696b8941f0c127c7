/*
 * Runs a payment. pay() shows a blocking dialog and posts to the Alipay or WeChat endpoint chosen
 * by payType. It hands the server's signed response to the matching SDK. Alipay results come back
 * from a worker thread through mHandler on the main looper. Outcomes are then broadcast as PayInfo
 * events via paySuccess. WeChat requests are only sent here, and no result is handled in this
 * class.
 */
package com.melratia.www.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.melratia.www.BaseActivity;
import com.melratia.www.base.widget.LoadingDialog;
import com.melratia.www.bean.AuthResult;
import com.melratia.www.bean.PayInfo;
import com.melratia.www.bean.PayResult;
import com.melratia.www.common.NormalCallBack2;
import com.bravirio.okhttptask.builder.PostBuilder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PayUtils {

    /**
     * The host activity backs the loading dialog, the request headers, the WeChat API instance and
     * the Alipay PayTask.
     */
    private BaseActivity context;

    public PayUtils(BaseActivity context) {
        this.context = context;
    }

    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_AUTH_FLAG = 2;

    private LoadingDialog loadingDialog;

    /**
     * Bound to the main looper, so result handling and EventBus posting run on the UI thread even
     * though aliPay's worker thread sends the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                // msg.obj is the map that payV2 returned in aliPay's runnable.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    paySuccess(new PayInfo(true, resultInfo));
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    paySuccess(new PayInfo(false, resultInfo));
                }
            } else if (msg.what == SDK_AUTH_FLAG) {
                @SuppressWarnings("unchecked")
                AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                // Only a failed authorization posts an event; a successful one posts nothing.
                String resultStatus = authResult.getResultStatus();

                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    // 授权成功，无需处理

                } else {
                    // 其他状况status，会导致支付失败
                    paySuccess(new PayInfo(false,"授权失败"));
                }
            }

        }
    };

    /**
     * Any payType other than alipay is sent to the wxpay endpoint. For example, 2 and 3 both post
     * there.
     */
    public void pay(final int payType) {
        loadingDialog = new LoadingDialog(context);
        loadingDialog.msg("正在获取订单信息...");
        // The dialog can't be dismissed by the user, so it stays up until after() closes it.
        loadingDialog.cancelable(false);
        loadingDialog.outSideCancelable(false);
        loadingDialog.show();
                PostBuilder postBuilder;
                if (payType == PayType.alipay) {
                    postBuilder = OkHttp.post(context, "https://app.shop.example/api/zl/pay");
                } else {
                    postBuilder = OkHttp.post(context, "https://app.shop.example/api/zl/wxpay");
                }
        postBuilder.build().queue(new NormalCallBack2<String>() {
            @Override
            public void after() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void error(String msg) {
                T.msg(msg);
            }

            @Override
            public void success(String response) {
                try {
                    if (payType == PayType.alipay) {
                        // The response is XML-unescaped before it is used as the Alipay order
                        // string, so entities such as &amp; become literal characters in the
                        // signed data.
                        aliPay(StringEscapeUtils.unescapeXml(response));
                    } else if (payType == PayType.wechat) {//微信支付
                        wechatPay(response);
                    } else {
                        // A payType that is neither 1 nor 2 still sends the wxpay request, but its
                        // response is discarded here.
                        T.msg("不支持其他支付方式");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 微信支付
     *
     * @param info 签名数据
     */
    private void wechatPay(String info) {
        try {
            // Invalid JSON throws into the catch below and nothing is sent. A missing key gives an
            // empty string through optString, so the request is still sent with that field blank.
            JSONObject data = new JSONObject(info);
            IWXAPI api;
            PayReq req = new PayReq();
            req.appId = data.optString("appid");
            req.partnerId = data.optString("partnerid");
            req.prepayId = data.optString("prepayid");
            req.nonceStr = data.optString("noncestr");
            req.timeStamp = data.optString("timestamp");
            req.sign = data.optString("paySign");
            req.packageValue = data.optString("package");
            api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
            api.registerApp("YOUR_WECHAT_APP_ID");
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付宝支付
     *
     * @param info 签名数据
     */
    private void aliPay(final String info) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the user finishes in the Alipay flow. That is why it runs on
                // its own thread, and its result map is handed back through mHandler.
                PayTask alipay = new PayTask(context);
                Map<String, String> result = alipay.payV2(info, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付success
     */
    public static void paySuccess(PayInfo info) {
        // Every outcome, including failures and auth errors, reaches subscribers through this one
        // default-bus event.
        EventBus.getDefault().post(info);
    }

}
