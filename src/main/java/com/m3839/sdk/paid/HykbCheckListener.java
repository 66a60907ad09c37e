package com.m3839.sdk.paid;

/**
 * 付费校验回调，由游戏实现
 */
public interface HykbCheckListener {

    /**
     * Called when the paid check lets the player into the game.
     */
    void onAllowEnter();

    /**
     * @param code 20001 非法关闭, 20002 未安装快爆, 20003 未购买, 1001 时间戳过期, 2002 签名错误, 或网络错误码
     */
    void onReject(int code, String msg);
}
