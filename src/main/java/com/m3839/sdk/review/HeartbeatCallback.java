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
			HeartbeatPresenter.getData(presenter).parse(data); // 先保存数据
			// 根据响应code通知View进行不同的操作
			if (code != 1000) {
				switch (code) {
					case 2200:
						((ReviewManager) HeartbeatPresenter.getView(presenter)).handleOffline(HeartbeatPresenter.getData(presenter));
						break;
					case 2201:
						((ReviewManager) HeartbeatPresenter.getView(presenter)).handleConfig(HeartbeatPresenter.getData(presenter));
						break;
					case 2202:
						((ReviewManager) HeartbeatPresenter.getView(presenter)).updateCountdown(HeartbeatPresenter.getData(presenter));
						break;
					case 2203:
						((ReviewManager) HeartbeatPresenter.getView(presenter)).finish(HeartbeatPresenter.getData(presenter));
						break;
					default:
						LogUtils.i(HeartbeatPresenter.TAG, "code = " + code + "msg = " + msg);
						break;
				}
			} else {
				((ReviewManager) HeartbeatPresenter.getView(presenter)).release();
			}
		} catch (Exception e) {
			if (HeartbeatPresenter.getView(presenter) != null) {
				HeartbeatPresenter.getView(presenter).showNetworkBadDialog(ErrorBean.get());
			}
		}
	}

	@Override
	public void loadFailure(int code, String msg) {
		if (HeartbeatPresenter.getView(presenter) != null) {
			HeartbeatPresenter.getView(presenter).showNetworkBadDialog(ErrorBean.get(code));
		}
	}

}
