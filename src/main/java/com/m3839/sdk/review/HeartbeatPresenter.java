/*
 * Groups the pieces of one heartbeat round: the view to notify, the model, and a ReviewConfig that
 * HeartbeatCallback fills from each response.
 */
package com.m3839.sdk.review;

import com.m3839.sdk.common.interfaces.IBasePresenter;

public final class HeartbeatPresenter implements IBasePresenter {
	public static final String TAG = "HeartbeatPresenter";
	public HeartbeatModel mModel;
	public ReviewConfig reviewData;
	public ExitCallback view;

	public HeartbeatPresenter(ExitCallback view) {
		this.view = view;
		mModel = new HeartbeatModel();
		// Starts empty and is filled by HeartbeatCallback calling parse on it.
		reviewData = new ReviewConfig();
	}
}
