/*
 * Shows a dialog for entering a code: a gift code when type is 2, an activation code otherwise.
 * initUI looks up the views and fills them from info and type, so both must be assigned before it
 * runs. It also wires the close, input, submit and link listeners, each given this dialog.
 * submitCode checks the network and the input, writing any error into tipView, before handing type
 * and code to listener.onSubmit. openInfoLink opens info's link and hides the tip.
 */
package com.m3839.sdk.auxs.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.m3839.sdk.auxs.R;
import com.m3839.sdk.auxs.CheckCodeInfo;
import com.m3839.sdk.auxs.CheckCodeCloseListener;
import com.m3839.sdk.auxs.CheckCodeInputListener;
import com.m3839.sdk.auxs.CheckCodeSubmitListener;
import com.m3839.sdk.auxs.CheckCodeLinkListener;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.dialog.AbstractBlankDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.InputFilterUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.util.WebUtils;
import com.m3839.sdk.common.view.floatedit.HykbFloatInput;

/**
 * 填写激活码弹窗
 */
public class CheckCodeDialog extends AbstractBlankDialog {

    public HykbFloatInput inputView;
    public CheckCodeInfo info;
    public int type;
    public ImageView closeView;
    public TextView titleView;
    public EditText codeEdit;
    public TextView tipView;
    public TextView submitView;
    public TextView linkView;
    public View pointView;
    /**
     * Receives the type and code from submitCode; when null, a valid submit has no effect.
     */
    public CheckCodeListener listener;

    @Override
    public final void initUI() {
        super.initUI();

        closeView = (ImageView) findViewById(R.id.hykb_iv_close);
        titleView = (TextView) findViewById(R.id.hykb_tv_title);
        codeEdit = (EditText) findViewById(R.id.hykb_edit_code);
        tipView = (TextView) findViewById(R.id.hykb_tv_tip);
        submitView = (TextView) findViewById(R.id.hykb_btn_submit);
        linkView = (TextView) findViewById(R.id.hykb_tv_link);
        pointView = findViewById(R.id.view_point);

        inputView = new HykbFloatInput(getActivity());
        // At orientation 0 the field is made non-focusable, so tapping it does not raise the
        // system keyboard. Input is then driven by the CheckCodeInputListener set below, and
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from switching to full-screen extract editing.
        if (CommonMananger.getInstance().getOrientation() == 0) {
            inputView = new HykbFloatInput(getActivity());
            codeEdit.setFocusable(false);
            codeEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        } else {
            codeEdit.setFocusable(true);
        }
        codeEdit.setFilters(new InputFilter[]{InputFilterUtils.getUserNameFilter()});

        titleView.setText(info.title);
        // Only showLink == 1 shows the link. Any other value uses INVISIBLE, which keeps the
        // link's layout space, unlike GONE.
        if (info.showLink == 1) {
            linkView.setText(info.linkText);
            linkView.setVisibility(View.VISIBLE);
        } else {
            linkView.setVisibility(View.INVISIBLE);
        }

        // Every type other than 2 gets the activation labels and a hidden close icon, so the type
        // 1 dialog shows no close control.
        if (type == 2) {
            closeView.setVisibility(View.VISIBLE);
            submitView.setText("兑换");
            codeEdit.setHint("请输入礼包码");
        } else {
            closeView.setVisibility(View.GONE);
            submitView.setText("激活");
            codeEdit.setHint("请输入激活码");
        }
        closeView.setOnClickListener(new CheckCodeCloseListener(this));
        // The click listener is set only at orientation 0, pairing with the non-focusable field
        // above. Otherwise null clears any listener.
        codeEdit.setOnClickListener(CommonMananger.getInstance().getOrientation()
                == 0 ? new CheckCodeInputListener(this) : null);
        submitView.setOnClickListener(new CheckCodeSubmitListener(this));
        linkView.setOnClickListener(new CheckCodeLinkListener(this));
    }

    @Override
    public final void softInputAttribute() {
    }

    public interface CheckCodeListener {
        void onSubmit(int type, String code);
    }

    @Override
    public final int getBackground() {
        return 0;
    }

    @Override
    public final int getBlankLayoutId() {
        return R.layout.check_code_dialog;
    }

    @Override
    public final int getDialogWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * Checks the network first, then whether the code is empty, showing a message in tipView and
     * returning at the first failure. The empty-code message depends on type: the gift-code text
     * for 2 and the activation-code text for 1. A successful submit does not hide tipView.
     */
    public final void submitCode(String code) {
        if (!NetworkUtils.isConnected(getActivity())) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText("网络异常，请检查网络");
            return;
        }
        if (TextUtils.isEmpty(code) && type == 2) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText("礼包码不能为空");
            return;
        } else if (TextUtils.isEmpty(code) && type == 1) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText("激活码不能为空");
            return;
        }
        if (listener != null) {
            listener.onSubmit(type, code);
        }
    }

    /**
     * Opens kbLink as an ACTION_VIEW intent when it is non-empty and checkHykbVersionCode passes.
     * It falls back to webLink via WebUtils.openWeb if startActivity throws or the condition
     * fails. Both paths reach the final line, so the tip is hidden in every case while keeping its
     * layout space.
     */
    public final void openInfoLink() {
        if (!TextUtils.isEmpty(info.kbLink)
                && AppUtils.checkHykbVersionCode(getActivity())) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(info.kbLink));
                getActivity().startActivity(intent);
            } catch (Exception e) {
                WebUtils.openWeb(getActivity(), info.webLink,
                        "http://www.gamebox.example");
            }
        } else {
            WebUtils.openWeb(getActivity(), info.webLink,
                    "http://www.gamebox.example");
        }

        tipView.setVisibility(View.INVISIBLE);
    }

}
