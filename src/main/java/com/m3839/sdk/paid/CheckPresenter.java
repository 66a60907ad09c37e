/*
 * Connects a view to PaidModel for the purchase check. checkPaid sends the request and hands the
 * parsed result back to the view. A request failure skips the view and goes straight to the
 * session's check listener as a rejection.
 */
package com.m3839.sdk.paid;

import com.m3839.sdk.common.interfaces.IBasePresenter;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.paid.ui.HykbCheckActivity;

import org.json.JSONException;

public final class CheckPresenter implements IBasePresenter {

    public PaidBaseView view;
    public PaidModel model;


    public CheckPresenter(PaidBaseView view) {
        this.view = view;
        model = new PaidModel();
    }

    public void checkPaid(String gameId,
                   String userId, String userType, String userToken, String signInfo, String timeStamp)
            throws JSONException {
        model.requestCheck(gameId, userId, userType, userToken, signInfo, timeStamp, new OnRequestListener() {
            @Override
            public void loadSuccess(Object result) {
                // checkPaid may only be called by a presenter that HykbCheckActivity created,
                // because the view is cast to that class here.
                PaidCheckResult checkResult = (PaidCheckResult) result;
                ((HykbCheckActivity) view).handleCheckResult(checkResult);
            }

            @Override
            public void loadFailure(int explain, String msg) {
                // Failures reject through PaidSession's listener, so PaidSession.init must have
                // run before this request returns.
                PaidSession.getCheckListener().onReject(explain, msg);
            }
        });
    }
}
