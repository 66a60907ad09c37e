package com.m3839.sdk.paid;

public final class R {
    private R() {}

    public static final class attr {
        public static final int hykb_max_height = 0x7f020000;
        private attr() {}
    }

    public static final class color {
        public static final int hykb_black = 0x7f03000f;
        public static final int hykb_gray = 0x7f030010;
        public static final int hykb_gray_dark = 0x7f030011;
        public static final int hykb_gray_light = 0x7f030012;
        public static final int hykb_green = 0x7f030013;
        public static final int hykb_green_dark = 0x7f030014;
        public static final int hykb_white = 0x7f030017;
        private color() {}
    }

    public static final class drawable {
        public static final int hkyb_keyboard_delete = 0x7f05000f;
        public static final int hykb_bg_anti_float_pop = 0x7f050010;
        public static final int hykb_bg_check_bottom = 0x7f050011;
        public static final int hykb_bg_check_btn = 0x7f050012;
        public static final int hykb_bg_check_header = 0x7f050013;
        public static final int hykb_bg_default_dialog = 0x7f050016;
        public static final int hykb_bg_default_dialog_left_btn = 0x7f050017;
        public static final int hykb_bg_default_dialog_right_btn = 0x7f050018;
        public static final int hykb_bg_default_dialog_single_btn = 0x7f050019;
        public static final int hykb_bg_disable_button = 0x7f05001a;
        public static final int hykb_bg_edit = 0x7f05001b;
        public static final int hykb_bg_enable_button = 0x7f05001c;
        public static final int hykb_bg_network_bad = 0x7f050022;
        public static final int hykb_bg_white_with_bottom_line = 0x7f050029;
        public static final int hykb_icon_anti_close_grey = 0x7f05002c;
        public static final int hykb_icon_anti_switch_account = 0x7f05002d;
        public static final int hykb_icon_check_item_default = 0x7f05002e;
        public static final int hykb_icon_check_item_pass = 0x7f05002f;
        public static final int hykb_icon_check_item_reject = 0x7f050030;
        public static final int hykb_icon_logo = 0x7f050031;
        public static final int hykb_keyboard_delete = 0x7f050043;
        public static final int hykb_keyboard_delete_normal = 0x7f050044;
        public static final int hykb_keyboard_delete_pressed = 0x7f050045;
        public static final int hykb_logo = 0x7f050046;
        public static final int hykb_switch_account = 0x7f05004a;
        public static final int hykb_switch_account_bg = 0x7f05004b;
        public static final int hykb_warm_tip_bg = 0x7f05004e;
        private drawable() {}
    }

    public static final class id {
        public static final int bettermovementmethod_highlight_background_span = 0x7f06000a;
        public static final int bottom_layout = 0x7f06000b;
        public static final int btn_check_download = 0x7f06000e;
        public static final int btn_check_login = 0x7f06000f;
        public static final int btn_check_purchase = 0x7f060010;
        public static final int btn_paste = 0x7f060012;
        public static final int btn_send = 0x7f060013;
        public static final int cancel_txt = 0x7f060016;
        public static final int common_dialog_web_webView = 0x7f060019;
        public static final int confirm_txt = 0x7f06001a;
        public static final int content_txt = 0x7f06001b;
        public static final int dialog_all_layout = 0x7f06001d;
        public static final int dialog_bottom_layout = 0x7f06001e;
        public static final int dialog_content_layout = 0x7f060020;
        public static final int divider_view = 0x7f060021;
        public static final int edit_input = 0x7f06002a;
        public static final int iv_check_app_item = 0x7f060047;
        public static final int iv_check_network_item = 0x7f060048;
        public static final int iv_check_purchase_item = 0x7f060049;
        public static final int iv_check_user_item = 0x7f06004a;
        public static final int iv_close = 0x7f06004b;
        public static final int ll_container = 0x7f060063;
        public static final int ll_input = 0x7f060065;
        public static final int ll_switch_account = 0x7f060072;
        public static final int tip_txt = 0x7f0600b3;
        public static final int title_txt = 0x7f0600b5;
        public static final int tv_check_app = 0x7f0600b7;
        public static final int tv_check_bottom_tip = 0x7f0600b8;
        public static final int tv_check_network = 0x7f0600b9;
        public static final int tv_check_purchase = 0x7f0600ba;
        public static final int tv_check_user = 0x7f0600bb;
        public static final int tv_detail = 0x7f0600c9;
        public static final int tv_header = 0x7f0600d2;
        public static final int tv_public_policy = 0x7f0600df;
        public static final int tv_public_policy_tip = 0x7f0600e0;
        public static final int tv_switch_account = 0x7f0600e8;
        public static final int tv_tip = 0x7f0600eb;
        public static final int tv_warm_tip = 0x7f0600f9;
        public static final int webView = 0x7f0600ff;
        private id() {}
    }

    public static final class layout {
        public static final int hykb_anti_dialog_anti = 0x7f07001f;
        public static final int hykb_anti_dialog_real_name = 0x7f070020;
        public static final int hykb_anti_float_pop = 0x7f070021;
        public static final int hykb_common_dialog_abstract_body = 0x7f070022;
        public static final int hykb_common_dialog_abstract_bottom = 0x7f070023;
        public static final int hykb_common_dialog_abstract_web = 0x7f070024;
        public static final int hykb_common_dialog_network_bad = 0x7f070025;
        public static final int hykb_common_dialog_tip = 0x7f070026;
        public static final int hykb_digit_keyboard = 0x7f070027;
        public static final int hykb_widget_float_pop = 0x7f070030;
        public static final int paid_activity_check = 0x7f070043;
        private layout() {}
    }

    public static final class string {
        public static final int hykb_common_anti_dialog_close = 0x7f090021;
        public static final int hykb_common_anti_major = 0x7f090022;
        public static final int hykb_common_exit = 0x7f090023;
        public static final int hykb_common_login_exit_game = 0x7f090024;
        public static final int hykb_common_login_reset = 0x7f090025;
        public static final int hykb_common_login_switch = 0x7f090026;
        public static final int hykb_common_network_bad = 0x7f090027;
        public static final int hykb_common_network_bad_content = 0x7f090028;
        public static final int hykb_common_network_bad_tips = 0x7f090029;
        public static final int hykb_common_not_init = 0x7f09002a;
        public static final int hykb_common_not_login = 0x7f09002b;
        public static final int hykb_common_param_error = 0x7f09002c;
        public static final int hykb_common_pay_dialog_close = 0x7f09002d;
        public static final int hykb_common_pay_good = 0x7f09002e;
        public static final int hykb_common_pay_good_long = 0x7f09002f;
        public static final int hykb_common_pay_limit_dialog_close = 0x7f090030;
        public static final int hykb_common_pay_maintenance_close = 0x7f090031;
        public static final int hykb_common_pay_money = 0x7f090032;
        public static final int hykb_common_pay_money_long = 0x7f090033;
        public static final int hykb_common_pay_order_id = 0x7f090034;
        public static final int hykb_common_pay_order_id_long = 0x7f090035;
        public static final int hykb_common_pay_retry_dialog_close = 0x7f090036;
        public static final int hykb_common_server_exception = 0x7f090037;
        public static final int hykb_common_sever_error_content = 0x7f090038;
        private string() {}
    }

    public static final class style {
        public static final int CommonDlgBottomTheme = 0x7f0a0000;
        public static final int CommonDlgTheme = 0x7f0a0001;
        private style() {}
    }

    public static final class styleable {
        public static final int HykbMaxHeightView_hykb_max_height = 0;
        /**
         * Attributes that can be used with a HykbMaxHeightView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #HykbMaxHeightView_hykb_max_height com.m3839.sdk.paid:hykb_max_height}</code></td><td></td></tr>
         * </table>
         */
        public static final int[] HykbMaxHeightView = {
            0x7f020000
        };
        private styleable() {}
    }

    public static final class xml {
        public static final int network_security_config = 0x7f0c0003;
        private xml() {}
    }
}
