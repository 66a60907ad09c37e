package com.m3839.sdk.review.listener;

import com.m3839.sdk.review.bean.User;

/**
 * 登录结果回调: 1000 登录成功, 1009 网络异常, 2003 取消登录, 2005 退出游戏, 2008 防沉迷弹窗关闭,
 * 2009 实名认证弹窗关闭, 其他为服务端错误码
 */
public interface LoginListener {
    /**
     * msg is the text that goes with code.
     */
    void onLoginFinished(User user, int code, String msg);
}
