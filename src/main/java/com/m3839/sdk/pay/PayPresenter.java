/*
 * Submits orders for a PayView and sends the server's answer to the matching view method. The base
 * presenter keeps the PayRequestModel from initModel as its model, which submitOrder uses as a
 * PayModel. Answers are dropped once the view is finishing. Code 1000 starts the payment, 2106
 * shows the limit dialog, 2003 shows the login limit, and every other code, including 2102, fails
 * with the server's code and message.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.presenter.AbstractPresenter;

public final class PayPresenter extends AbstractPresenter implements PayContract {

    public PayPresenter(PayView view) {
        super(view);
    }

    @Override
    public IBaseModel initModel() {
        return new PayRequestModel(this);
    }

    @Override
    public void submitOrder(PayInfo payInfo, String orderId) {
        // The cast needs the model from initModel to implement PayModel.
        PayModel model = (PayModel) this.model;
        model.submitOrder(payInfo, orderId, new OnRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                PayRespBean respBean = (PayRespBean) object;
                PayView payView = (PayView) view;
                // A closing view gets no dialogs or payment start.
                if (payView.isFinishing()) {
                    return;
                }

                // For both 1000 and 2106 the data must be a PayOrderInfo, since it is cast before
                // use.
                switch (respBean.getCode()) {
                    case 1000:
                        payView.pay((PayOrderInfo) respBean.getData());
                        break;
                    case 2106://支付金额超限
                        payView.showPayLimitDialog((PayOrderInfo) respBean.getData());
                        break;
                    case 2003:
                        //登录已过期
                        payView.showLoginLimit(respBean.getMsg());
                        break;
                    // Maintenance is handled the same way as the default case below.
                    case 2102://服务器维护
                        payView.onPayFailure(respBean.getCode(), respBean.getMsg());
                        break;
                    default:
                        payView.onPayFailure(respBean.getCode(), respBean.getMsg());
                        break;
                }
            }

            @Override
            public void loadFailure(int code, String msg) {
                PayView payView = (PayView) view;
                if (payView.isFinishing()) {
                    return;
                }

                // HTTP-level failures reach the view the same way as server error codes.
                payView.onPayFailure(code, msg);
            }
        });
    }
}
