package com.m3839.sdk.review;

public final class R {
    private R() {
        
    }

    public static final class attr {
        private attr() {
            
        }

        public static final int hykb_max_height = 2130837504;
    }

    public static final class drawable {
        private drawable() {
            
        }

        public static final int hkyb_keyboard_delete = 2131034127;
        public static final int hykb_bg_default_dialog = 2131034134;
        public static final int hykb_bg_default_dialog_left_btn = 2131034135;
        public static final int hykb_bg_default_dialog_right_btn = 2131034136;
        public static final int hykb_bg_default_dialog_single_btn = 2131034137;
        public static final int hykb_bg_disable_button = 2131034138;
        public static final int hykb_bg_edit = 2131034139;
        public static final int hykb_bg_enable_button = 2131034140;
        public static final int hykb_bg_network_bad = 2131034146;
        public static final int hykb_keyboard_delete = 2131034179;
        public static final int hykb_keyboard_delete_normal = 2131034180;
        public static final int hykb_keyboard_delete_pressed = 2131034181;
        public static final int icon_check_box = 2131034193;
        public static final int icon_check_box_hover = 2131034194;
        public static final int popup_icon_close = 2131034198;
        public static final int popup_icon_display = 2131034199;
        public static final int popup_icon_hide = 2131034200;
        public static final int popup_icon_password = 2131034201;
        public static final int popup_icon_user = 2131034202;
        public static final int popup_menu_img_bg = 2131034203;
        public static final int review_bg_anti_float_pop = 2131034207;
        public static final int review_bg_policy = 2131034208;

        public static final int review_bg_submit_disable_button = 2131034209;

        public static final int review_bg_submit_enable_button = 2131034210;
        public static final int review_checkbox_remember = 2131034211;

        public static final int review_edit_bg = 2131034212;
        public static final int review_edit_bg2 = 2131034213;
        public static final int review_icon_anti_close_grey = 2131034214;
        public static final int review_menu_item_bg = 2131034215;
        public static final int review_menu_item_selected = 2131034216;

        public static final int review_submit_button_disable = 2131034217;

        public static final int review_submit_button_selector = 2131034218;
    }

    public static final class id {
        private id() {
            
        }

        public static final int bettermovementmethod_highlight_background_span = 2131099658;
        public static final int bottom_layout = 2131099659;
        public static final int btn_paste = 2131099666;
        public static final int btn_send = 2131099667;
        public static final int cancel_txt = 2131099670;

        public static final int cb_remember = 2131099672;

        public static final int common_dialog_web_webView = 2131099673;
        public static final int confirm_txt = 2131099674;
        public static final int content_txt = 2131099675;
        public static final int dialog_all_layout = 2131099677;
        public static final int dialog_bottom_layout = 2131099678;
        public static final int dialog_content_layout = 2131099680;
        public static final int divider_view = 2131099681;
        public static final int edit_input = 2131099690;

        public static final int hykb_btn_submit = 2131099693;

        public static final int hykb_edit_id_card = 2131099695;
        public static final int hykb_edit_password = 2131099696;
        public static final int hykb_edit_real_name = 2131099697;
        public static final int hykb_edit_user_name = 2131099698;

        public static final int hykb_iv_close = 2131099699;
        public static final int hykb_ll_id_card = 2131099700;
        public static final int hykb_ll_password = 2131099701;
        public static final int hykb_ll_real_name = 2131099702;
        public static final int hykb_ll_user_name = 2131099703;

        public static final int hykb_menu = 2131099704;

        public static final int hykb_tv_login = 2131099706;

        public static final int hykb_tv_policy = 2131099707;

        public static final int hykb_tv_register = 2131099708;

        public static final int hykb_tv_title = 2131099710;

        public static final int iv_close = 2131099723;
        public static final int ll_input = 2131099749;
        public static final int tip_txt = 2131099827;

        public static final int title_txt = 2131099829;

        public static final int tv_detail = 2131099849;

        public static final int tv_public_policy = 2131099871;

        public static final int tv_tip = 2131099883;

        public static final int tv_warm_tip = 2131099897;

        public static final int view_point = 2131099902;
    }

    public static final class layout {
        private layout() {
            
        }

        public static final int hykb_common_dialog_abstract_body = 2131165218;
        public static final int hykb_common_dialog_abstract_bottom = 2131165219;
        public static final int hykb_common_dialog_abstract_web = 2131165220;
        public static final int hykb_common_dialog_network_bad = 2131165221;
        public static final int hykb_common_dialog_tip = 2131165222;
        public static final int hykb_digit_keyboard = 2131165223;
        public static final int hykb_widget_float_pop = 2131165232;

        public static final int review_anti = 2131165252;
        public static final int review_anti_float_pop = 2131165253;

        public static final int review_login = 2131165254;

        public static final int review_real_name = 2131165255;
    }

    public static final class string {
        private string() {
            
        }

        public static final int hykb_common_anti_dialog_close = 2131296289;
        public static final int hykb_common_anti_major = 2131296290;
        public static final int hykb_common_exit = 2131296291;
        public static final int hykb_common_login_exit_game = 2131296292;
        public static final int hykb_common_login_reset = 2131296293;
        public static final int hykb_common_login_switch = 2131296294;
        public static final int hykb_common_network_bad = 2131296295;
        public static final int hykb_common_network_bad_content = 2131296296;
        public static final int hykb_common_network_bad_tips = 2131296297;

        public static final int hykb_common_not_init = 2131296298;

        public static final int hykb_common_not_login = 2131296299;
        public static final int hykb_common_param_error = 2131296300;
        public static final int hykb_common_pay_dialog_close = 2131296301;
        public static final int hykb_common_pay_good = 2131296302;
        public static final int hykb_common_pay_good_long = 2131296303;
        public static final int hykb_common_pay_limit_dialog_close = 2131296304;
        public static final int hykb_common_pay_maintenance_close = 2131296305;
        public static final int hykb_common_pay_money = 2131296306;
        public static final int hykb_common_pay_money_long = 2131296307;
        public static final int hykb_common_pay_order_id = 2131296308;
        public static final int hykb_common_pay_order_id_long = 2131296309;
        public static final int hykb_common_pay_retry_dialog_close = 2131296310;
        public static final int hykb_common_server_exception = 2131296311;

        public static final int hykb_common_sever_error_content = 2131296312;
    }

    public static final class style {
        private style() {
            
        }

        public static final int CommonDlgBottomTheme = 2131361792;


        public static final int CommonDlgTheme = 2131361793;
    }

    public static final class styleable {
        private styleable() {
            
        }

        public static final int[] HykbMaxHeightView = {
                2130837504
        };

        public static final int HykbMaxHeightView_hykb_max_height = 0;
    }

    public static final class xml {
        private xml() {
            
        }


        public static final int network_security_config = 2131492867;
    }
}
