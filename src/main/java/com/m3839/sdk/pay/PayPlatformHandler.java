/*
 * Runs a payment on the chosen channel and turns channel and query results into a PayResult for
 * the callback. pay picks a PayChannel by payType, records the order id and starts the channel. A
 * definite status is shown and sent to the server at once, while status "9001" shows the channel's
 * text and marks the order for querying. Queries run on a main-looper Handler: message 101, sent
 * with a one-second delay, calls searchOrder, and onPayResult sends 101 again while the answer is
 * 2199, for at most five queries. onResume starts that cycle when a query is pending and pay has
 * run; destroy drops pending messages.
 */
package com.m3839.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.m3839.sdk.common.util.HandlerUtils;
import com.m3839.sdk.common.util.LogUtils;

public final class PayPlatformHandler implements PayLifecycle, PayResultCallback {
    public final Activity activity;
    public final PayInfo payParams;
    /**
     * Set by the constructor and not null-checked at use, apart from the check in showResult.
     */
    public PayPlatformCallback callback;

    /**
     * TextView used to display payment prompts.
     */
    public TextView openDescView;
    /**
     * Flag indicating activity lifecycle destruction.
     */
    public boolean destroyed = false;
    /*是否调用订单查询接口*/
    public boolean needOrderQuery = false;
    /**
     * 是否从后台回到前台，是否可以去查询订单
     * PS:从自己的进入前台，不可以查询订单
     */
    public boolean fromBackground = false;
    /*订单查询次数*/
    public int queryCount = 0;
    /*服务器生成的订单号*/
    public String orderId;
    /*支付方式*/
    public String payType;
    /**
     * Payment Channel Handler.
     */
    public PayChannel channel;
    public String retryInfo;

    /**
     * 订单查询及支付结果通知
     */
    public final PayReporter reporter;

    /**
     * Handler for payment-related messages
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        // Every 101 message arrives on the main thread, so the counters and flags are read and
        // written only there.
        @Override
        public void handleMessage(Message msg) {
            // queryCount rises after each query is sent, so counts 0 to 4 give five queries and
            // any 101 after that does nothing.
            if (msg.what == 101) {
                //每隔一秒钟去查询，一共查询5次
                if (queryCount < 5) {
                    queryOrder();
                    queryCount++;
                    LogUtils.i("PayPlatformHandler", "count = " + queryCount);
                }
            }
        }
    };

    /**
     * 构造函数
     *
     * @param activity   上下文
     * @param payInfo    支付信息
     * @param callback   回调接口
     */
    public PayPlatformHandler(Activity activity, PayInfo payInfo, PayPlatformCallback callback) {
        this.activity = activity;
        this.payParams = payInfo;
        this.callback = callback;
        // The reporter's notifier carries out both the order searches and the result notices.
        reporter = new PayReporter(this);
    }

    /**
     * 查询订单
     */
    private void queryOrder() {
        //查询订单
        String type = ("applet".equals(payType)) ? "mark" : "orderId";
        // Applet orders are searched by mark, which pay stored in orderId.
        reporter.notifier.searchOrder(this.orderId, type, new PayQueryResultHandler(reporter));
    }

    /**
     * 页面销毁
     */
    @Override
    public void destroy() {
        this.destroyed = true;
        this.openDescView = null;
        // A null token removes every pending message, so no query runs after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * It is used to display results and is called in `onPayResult(int code, String msg)`.
     * 支付结果
     *
     * @param code 状态码
     * @param msg  描述信息
     */
    public void showResult(int code, String msg) {
        // Fills the result from the state pay recorded; for example code 2001 gives errorKey
        // "2001".
        PayResult result = new PayResult();
        result.payInfo = payParams;
        result.code = code;
        result.message = msg;
        result.payType = payType;
        result.orderId = orderId;
        result.errorKey = String.valueOf(code);

        if (callback != null)
            callback.onResult(result);
    }

    /**
     * Set the view
     */
    public void attachView(View layout) {
        // A non-null layout only binds the prompt TextView; a null layout resets the query state
        // and schedules a first query one second later.
        if (layout != null) {
            this.openDescView = layout.findViewById(R.id.tv_open_desc);
        } else {
            queryCount = 0;
            destroyed = false;
            needOrderQuery = false;

            // Removing first keeps only the newly scheduled 101 pending.
            handler.removeMessages(101);
            handler.sendEmptyMessageDelayed(101, 1000);
        }
    }

    /**
     * 支付入口：根据 payType 选择支付渠道进行支付
     *
     */
    public void pay(PayOrderInfo payInfo) {
        payType = payInfo.payType;
        // For "applet" the id kept is appletInfo.mark, which queryOrder then searches with type
        // "mark".
        orderId = ("applet".equals(payType)) ? payInfo.appletInfo.mark : payInfo.orderId;

        // An unknown payType leaves channel as it was, so it is null only if no earlier call set
        // it.
        if (TextUtils.equals(payInfo.payType, "wechatH5"))
            channel = new PayWechatH5Channel();
        else if (TextUtils.equals(payInfo.payType, "alipay"))
            channel = new PayAlipayChannel();
        else if (TextUtils.equals(payInfo.payType, "applet"))
            channel = new PayAppletChannel();
        else if (TextUtils.equals(payInfo.payType, "alipayH5"))
            channel = new PayAlipayH5Channel();

        // After destroy, pay still records payType and orderId but starts no channel.
        if (this.destroyed) {
            LogUtils.i("PayPlatformHandler", "is Destroyed yes");
            return;
        }
        // Marks that a payment was started, which onResume requires before it queries.
        fromBackground = true;
        if (channel != null)
            channel.pay(activity, payInfo, new PayChannelResultListener() {
                @Override
                public void onResult(boolean isSuccess, final String status, final String resultInfo) {
                    LogUtils.i("PayPlatformHandler", "doPay onResult success:" + isSuccess + ",status:" + status + ",resultInfo:" + resultInfo);
                    // The result is handled on the main thread, where the TextView and the handler
                    // state are touched.
                    HandlerUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            //如果是支付宝支付结果不明，需要显示支付宝返回的文案
                            if (TextUtils.equals(status, "9001")) {
                                // For "9001" no result is shown; the order is marked so the next
                                // onResume queries it.
                                openDescView.setText(resultInfo);
                                needOrderQuery = true;
                            } else {
                                // status must be numeric text; for example "1000" gives code 1000
                                // and the server is told "ok".
                                int code = Integer.parseInt(status);
                                showResult(code, resultInfo);
                                String content = (code == 1000) ? "ok" : resultInfo;
                                reporter.notifier.notifyResult(orderId, content);
                            }
                        }
                    });
                }
            });
    }

    @Override
    public void onResume() {
        LogUtils.i("PayPlatformHandler", "onResume needOrderQuery：" + needOrderQuery + ",isFromBackGround:" + fromBackground);
        // Both flags are needed, and needOrderQuery is cleared so a later resume does not start a
        // second cycle.
        if (needOrderQuery && fromBackground) {
            needOrderQuery = false;
            queryCount = 0;
            handler.removeMessages(101);
            handler.sendEmptyMessageDelayed(101, 1000);
        }
    }

    /**
     * 支付结果
     *
     * @param code 状态码
     * @param msg  描述信息
     */
    @Override
    public void onPayResult(int code, String msg) {
        //订单处理中
        if (code == 2199 && queryCount < 5) {
            //每隔一秒钟去查询，一共查询5次
            handler.sendEmptyMessageDelayed(101, 1000);
        } else {
            // Example: after the first query queryCount is 1, so a 2199 answer sends 101 again;
            // after the fifth query it is 5, so the next 2199 lands here and is shown. Setting 5
            // also makes any 101 still pending do nothing.
            queryCount = 5;
            // Any code but 1000 marks the order so the next onResume queries it again.
            if (code != 1000)
                needOrderQuery = true;

            // The server's success code 1000 is shown as 9000; every other code is shown as it is.
            showResult(code == 1000 ? 9000 : code, msg);

            String content = (code == 1000) ? "ok" : msg;
            reporter.notifier.notifyResult(orderId, content);
        }
    }

    /**
     * 支付平台支付及查询回调接口。
     */
    public interface PayPlatformCallback {
        void onResult(PayResult result);
    }

}
