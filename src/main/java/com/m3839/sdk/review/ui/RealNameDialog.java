/*
 * Collects a real name and an ID-card number and posts them to approvalSdk/index/realName. Apart
 * from the inputs, submit takes all its data from the ReviewManager reached through listener, so
 * listener must be set before submit is tapped. The reply goes through BirthdayHttpListener to a
 * RealNameRequestListener bound to this dialog.
 */
package com.m3839.sdk.review.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.dialog.AbstractBlankDialog;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.review.BirthdayHttpListener;
import com.m3839.sdk.review.HeaderBuilder;
import com.m3839.sdk.review.R;
import com.m3839.sdk.review.RealNameCallback;
import com.m3839.sdk.review.RealNameRequestListener;
import com.m3839.sdk.review.ReviewManager;

import java.util.HashMap;

/**
 * 实名认证弹窗: sends the real name and ID-card number of the user whose anti-addiction session
 * runs, with that session's heartbeat token.
 */
public class RealNameDialog extends AbstractBlankDialog {

    public String userId;
    public RealNameCallback listener;
    public EditText realNameInput;
    public EditText idCardInput;

    @Override
    public final int getBlankLayoutId() {
        return R.layout.review_real_name;
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        realNameInput = (EditText) findViewById(R.id.hykb_edit_real_name);
        idCardInput = (EditText) findViewById(R.id.hykb_edit_id_card);
        findViewById(R.id.hykb_iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.hykb_btn_submit).setOnClickListener(v -> submit());
    }

    public final void submit() {
        // ReviewManager.init takes the user's id as appId (and the name as uid).
        ReviewManager manager = listener.manager;
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", CommonMananger.getInstance().getGameId());
        params.put("userId", manager.appId);
        // heartbeatPresenter and its reviewData must both be set before submit runs, because the
        // token is read through them.
        params.put("token", manager.heartbeatPresenter.reviewData.token);
        // Both inputs are sent exactly as typed; nothing here trims them or checks whether they
        // are empty.
        params.put("realName", realNameInput.getText().toString());
        params.put("idCard", idCardInput.getText().toString());
        new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host())
                .requestPost("approvalSdk/index/realName", params, HeaderBuilder.build(),
                        new BirthdayHttpListener(new RealNameRequestListener(this)));
    }
}
