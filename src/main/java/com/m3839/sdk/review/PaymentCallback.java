/*
 * Turns a payment request's outcome into callbacks on the presenter's PayResultHandler. Success
 * goes straight to the PaymentManager's PayListener with code 9000 and the raw response string.
 * Failure goes to onPayResult with the server's code and message.
 */
package com.m3839.sdk.review;

import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.review.listener.PayListener;

public final class PaymentCallback implements OnRequestListener {
	public final PaymentPresenter host;

	public PaymentCallback(PaymentPresenter host) {
		this.host = host;
	}

	@Override
	public void loadSuccess(Object result) {
		// The result is passed on unparsed as the third argument of onPayFinish.
		String data = (String) result;// 请求成功,拿回data
		PayResultHandler mCallback = host.resultHandler;
		if (mCallback != null) {
			PayListener listener =
					((PaymentManager) mCallback).payListener;
			if (listener != null) {
				listener.onPayFinish(9000, "支付成功", data);
			}
		}
	}

	// 请求失败
	@Override
	public void loadFailure(int code, String msg) {
		// Nothing happens when the presenter has no handler.
		PayResultHandler mCallback = host.resultHandler;
		if (mCallback != null) {
			// 通过接口回调方式通知, 请求失败
			mCallback.onPayResult(code, msg);
		}
	}

}
