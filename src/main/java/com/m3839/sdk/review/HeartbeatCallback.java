/*
 * Handles heartbeat responses for a HeartbeatPresenter. It parses the JSON, stores the data block
 * into the presenter's shared ReviewConfig, and then picks a ReviewManager action from the
 * response code. Code 1000 releases; codes 2200 to 2203 go offline, reconfigure, refresh the
 * countdown or finish; other codes are only logged. A parse failure or a request failure shows the
 * network-error dialog.
 */
package com.m3839.sdk.review;

import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONObject;

public final class HeartbeatCallback implements OnRequestListener {
	public final HeartbeatPresenter presenter;

	public HeartbeatCallback(HeartbeatPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void loadSuccess(Object result) {
		String response = (String) result;
		try {
			JSONObject object = new JSONObject(response);
			int code = object.optInt("code");
			String msg = object.optString("message");
			JSONObject data = object.optJSONObject("data");
			// The config is parsed before the code is checked, so every branch below receives the
			// freshly updated ReviewConfig.
			presenter.reviewData.parse(data); // 先保存数据
			// 根据响应code通知View进行不同的操作
			if (code != 1000) {
				// Each case passes the same ReviewConfig; for example, code 2202 calls
				// updateCountdown with it.
				switch (code) {
					case 2200:
						((ReviewManager) presenter.view).handleOffline(presenter.reviewData);
						break;
					case 2201:
						((ReviewManager) presenter.view).handleConfig(presenter.reviewData);
						break;
					case 2202:
						((ReviewManager) presenter.view).updateCountdown(presenter.reviewData);
						break;
					case 2203:
						((ReviewManager) presenter.view).finish(presenter.reviewData);
						break;
					default:
						LogUtils.i(HeartbeatPresenter.TAG, "code = " + code + "msg = " + msg);
						break;
				}
			} else {
				((ReviewManager) presenter.view).release();
			}
		} catch (Exception e) {
			// Any exception in the try block, whether from JSON parsing or a cast, lands here, and
			// the dialog uses the default ErrorBean.
			if (presenter.view != null) {
				presenter.view.showNetworkBadDialog(ErrorBean.get());
			}
		}
	}

	@Override
	public void loadFailure(int code, String msg) {
		if (presenter.view != null) {
			// ErrorBean.get(code) carries the failing code into the dialog.
			presenter.view.showNetworkBadDialog(ErrorBean.get(code));
		}
	}

}
