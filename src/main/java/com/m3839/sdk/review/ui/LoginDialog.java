/*
 * Shows a full-screen dialog with login and register tabs that share one username field and one
 * password field. initView finds the views, initUI sets the layout for the screen orientation and
 * the input limits and selects the login tab, and initAfterUI wires the handlers and fills in
 * saved credentials. Submit checks both lengths, then passes the values to loginListener or
 * registerListener depending on which tab is selected, while the close button reports code 2003 to
 * cancelListener. In orientation 0 the fields cannot take focus and are edited through floatInput,
 * which initUI has to create before initAfterUI's tap handlers use it.
 */
package com.m3839.sdk.review.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.dialog.AbstractBlankDialog;
import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.common.util.InputFilterUtils;
import com.m3839.sdk.common.util.ScreenUtils;
import com.m3839.sdk.common.util.ToastUtil;
import com.m3839.sdk.common.view.SimpleTextWatcher;
import com.m3839.sdk.common.view.floatedit.HykbFloatInput;
import com.m3839.sdk.review.R;
import com.m3839.sdk.review.LoginEventHandler;
import com.m3839.sdk.review.PreferenceHelper;

public class LoginDialog extends AbstractBlankDialog {

    /**
     * The setters take a LoginEventHandler for each of these fields, so that type must implement
     * all three nested interfaces.
     */
    public LoginListener loginListener;
    public RegisterListener registerListener;
    public CancelListener cancelListener;
    public static final int defaultTab = 0;

    public LinearLayout menuLayout;
    public ImageView closeButton;
    public TextView loginTab;
    public TextView registerTab;
    public TextView submitButton;
    public EditText userNameInput;
    public EditText passwordInput;
    public CheckBox rememberCheckBox;
    /**
     * Anchor view passed to floatInput.show along with the field being edited.
     */
    public View pointView;
    /**
     * Created in initUI only when orientation is 0; initAfterUI uses it only under the same
     * condition.
     */
    public HykbFloatInput floatInput;

    @Override
    public final int getBackground() { return 0; }

    @Override
    public final int getBlankLayoutId() {
        return R.layout.review_login;
    }

    @Override
    public final void initAfterUI() {
        // The cancel code is reported before dismiss, so the listener runs while the dialog is
        // still attached.
        closeButton.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.notifyLoginResult(2003, "取消登录");
            }
            dismiss();
        });

        // Switching back reloads saved credentials because the register tab cleared the fields;
        // when the flag is false, the fields keep what was typed on the register tab.
        loginTab.setOnClickListener(v -> {
            selectLoginTab();
            // 从sp读取记住密码
            boolean rememberPwdFlag = PreferenceHelper.getPreferences(getContext()).getBoolean("remember_flag", false);
            rememberCheckBox.setChecked(rememberPwdFlag);
            if (rememberPwdFlag) {
                String userName = PreferenceHelper.getPreferences(getContext()).getString("user_name", "");
                String pwd = PreferenceHelper.getPreferences(getContext()).getString("password", "");
                userNameInput.setText(userName);
                passwordInput.setText(pwd);
            }
            rememberCheckBox.setVisibility(View.VISIBLE);
        });

        // Mirrors selectLoginTab with the roles swapped, and also clears both fields and hides the
        // remember box; the selected flag set here is what the submit handler checks.
        registerTab.setOnClickListener(v -> {
            registerTab.setSelected(true);
            registerTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            registerTab.getPaint().setFakeBoldText(true);
            registerTab.setTextColor(Color.parseColor("#333333"));
            loginTab.setSelected(false);
            loginTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            loginTab.getPaint().setFakeBoldText(false);
            loginTab.setTextColor(Color.parseColor("#666666"));
            submitButton.setText("注册并登录");
            userNameInput.setHint("填写用户名(支持字母与数字)");
            passwordInput.setHint("填写密码(支持字母与数字)");
            userNameInput.setText("");
            passwordInput.setText("");
            rememberCheckBox.setVisibility(View.GONE);
        });

        // In orientation 0 the fields are non-focusable, so a tap opens floatInput over pointView;
        // otherwise the tap handlers are removed and editing uses normal focus.
        if (CommonMananger.getInstance().getOrientation() == 0) {
            userNameInput.setOnClickListener(v -> {
                floatInput.show(getActivity(), pointView, userNameInput);
            });

            passwordInput.setOnClickListener(v -> {
                floatInput.show(getActivity(), pointView, passwordInput);
            });
        } else {
            userNameInput.setOnClickListener(null);
            passwordInput.setOnClickListener(null);
        }

        // Both watchers keep the submit button's enabled state in step with the two fields.
        userNameInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }
        });

        passwordInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }
        });

        // Debounced, then the keyboard is hidden, then the branch follows the login tab's selected
        // flag rather than any separate mode field.
        submitButton.setOnClickListener(v -> {
            if (ConditionUtils.isFastDoubleClick())
                return;

            hideKeyboard(v);

            if (loginTab.isSelected()) {
                submitLogin(this);
            } else {
                registerAccount(this);
            }
        });


        // Fields are cleared first so that without saved credentials the dialog opens empty;
        // setText also fires the watchers, so the submit state follows.
        userNameInput.setText("");
        passwordInput.setText("");
        // 从sp读取记住密码
        boolean rememberPwdFlag = PreferenceHelper.getPreferences(getContext()).getBoolean("remember_flag", false);
        rememberCheckBox.setChecked(rememberPwdFlag);
        if (rememberPwdFlag) {
            String userName = PreferenceHelper.getPreferences(getContext()).getString("user_name", "");
            String pwd = PreferenceHelper.getPreferences(getContext()).getString("password", "");
            userNameInput.setText(userName);
            passwordInput.setText(pwd);
        }
    }

    @Override
    public final void initUI() {
        // Orientation 1 gets a 90dp top margin for the tab menu, any other value 54dp.
        if (CommonMananger.getInstance().getOrientation() == 1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuLayout.getLayoutParams();
            params.topMargin = ScreenUtils.dip2px(getActivity(), 90);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuLayout.getLayoutParams();
            params.topMargin = ScreenUtils.dip2px(getActivity(), 54);
        }
        // Orientation 0 disables focus so the system keyboard does not open; the tap handlers in
        // initAfterUI open floatInput instead.
        if (CommonMananger.getInstance().getOrientation() == 0) {
            floatInput = new HykbFloatInput(getActivity());
            userNameInput.setFocusable(false);
            passwordInput.setFocusable(false);
            userNameInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        } else {
            userNameInput.setFocusable(true);
            passwordInput.setFocusable(true);
        }

        // 限制输入框输入长度和内容
        InputFilter[] filters = new InputFilter[2];
        filters[0] = new InputFilter.LengthFilter(30);
        filters[1] = InputFilterUtils.getUserNameFilter();
        userNameInput.setFilters(filters);
        filters = new InputFilter[2];
        filters[0] = new InputFilter.LengthFilter(16);
        filters[1] = InputFilterUtils.getUserNameFilter();
        passwordInput.setFilters(filters);

        // 选择对应的登录按钮
        selectLoginTab();
        updateSubmitButton();
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        menuLayout = (LinearLayout) findViewById(R.id.hykb_menu);
        closeButton = (ImageView) findViewById(R.id.hykb_iv_close);
        loginTab = (TextView) findViewById(R.id.hykb_tv_login);
        registerTab = (TextView) findViewById(R.id.hykb_tv_register);
        userNameInput = (EditText) findViewById(R.id.hykb_edit_user_name);
        passwordInput = (EditText) findViewById(R.id.hykb_edit_password);
        rememberCheckBox = (CheckBox) findViewById(R.id.cb_remember);
        submitButton = (TextView) findViewById(R.id.hykb_btn_submit);
        pointView = findViewById(R.id.view_point);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Fills the screen and hides the status and navigation bars; with immersive sticky a swipe
        // shows them only for a moment.
        getDialog().getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        getDialog().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getDialog().getWindow().getDecorView()
                .setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                );
    }

    /**
     * Selected tab: 24dp, bold, #333333. Other tab: 16dp, regular, #666666. Unlike the login tab's
     * click handler, this does not load saved credentials or show the remember box.
     */
    public final void selectLoginTab() {
        loginTab.setSelected(true);
        loginTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        loginTab.getPaint().setFakeBoldText(true);
        loginTab.setTextColor(Color.parseColor("#333333"));
        registerTab.setSelected(false);
        registerTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        registerTab.getPaint().setFakeBoldText(false);
        registerTab.setTextColor(Color.parseColor("#666666"));
        submitButton.setText("登录");
        userNameInput.setHint("请输入用户名");
        passwordInput.setHint("请输入密码");
    }

    /**
     * The password is checked only when the username passes, so at most one toast appears, e.g.
     * "abc" with "123456" shows only the username toast and no listener is called.
     */
    public static void submitLogin(LoginDialog dialog) {
        String userName = dialog.userNameInput.getText().toString();
        String password = dialog.passwordInput.getText().toString();

        boolean usernameValid = dialog.validateUserName(userName);
        boolean passwordValid = usernameValid && dialog.validatePassword(password);

        if (usernameValid && passwordValid) {
            if (dialog.loginListener != null) {
                dialog.loginListener.loginWithPassword(userName, password);
            }
        }
    }

    /**
     * Same checks as submitLogin, but a pass goes to registerListener.
     */
    public static void registerAccount(LoginDialog dialog) {
        String userName = dialog.userNameInput.getText().toString();
        String password = dialog.passwordInput.getText().toString();

        boolean usernameValid = dialog.validateUserName(userName);
        boolean passwordValid = usernameValid && dialog.validatePassword(password);

        if (usernameValid && passwordValid) {
            if (dialog.registerListener != null) {
                dialog.registerListener.register(userName, password);
            }
        }
    }

    // 用户名验证
    private boolean validateUserName(String userName) {
        // Lengths count Java chars, e.g. 5 fails and both 6 and 30 pass.
        if (userName.length() > 30 || userName.length() < 6) {
            ToastUtil.showToast(getActivity(), "用户名长度为6-30位");
            return false;
        }
        return true;
    }

    // 密码验证
    private boolean validatePassword(String password) {
        // Accepts 6 through 16 chars, e.g. 17 fails.
        if (password.length() > 16 || password.length() < 6) {
            ToastUtil.showToast(getActivity(), "密码长度为6-16位");
            return false;
        }
        return true;
    }

    public final void hideKeyboard(View v) {
        // Uses the tapped view's window token, and does nothing if the service is unavailable.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public final void updateSubmitButton() {
        // Enables submit only when both fields are non-empty; the 6-character minimum is enforced
        // at submit, not here.
        if (userNameInput.length() > 0 && passwordInput.length() > 0) {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.review_submit_button_selector);
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.review_submit_button_disable);
        }
    }


    // 设置监听器
    public final void setLoginListener(LoginEventHandler loginListener) {
        this.loginListener = loginListener;
    }

    public final void setRegisterListener(LoginEventHandler registerListener) {
        this.registerListener = registerListener;
    }

    public final void setCancelListener(LoginEventHandler cancelListener) {
        this.cancelListener = cancelListener;
    }


    public interface LoginListener {
        void loginWithPassword(String userName, String password);
    }

    public interface RegisterListener {
        void register(String userName, String password);
    }

    /**
     * The close button calls this with code 2003.
     */
    public interface CancelListener {
        void notifyLoginResult(int code, String msg);
    }
}
