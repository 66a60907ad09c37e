/*
 * Mutable holder for goods name, amount, server, game order id and an extra string; the empty
 * constructor leaves the strings null and money at 0.
 */
package com.m3839.sdk.pay;

/**
 * 游戏传入的支付参数
 */
public final class PayInfo {
    public String goodsName;
    /** Money in whole yuan. */
    public int money;
    public String server;
    public String cpOrderId;
    public String ext;

    public PayInfo() {
    }

    public PayInfo(String goodsName, int money, String server, String cpOrderId, String ext) {
        this.goodsName = goodsName;
        this.money = money;
        this.server = server;
        this.cpOrderId = cpOrderId;
        this.ext = ext;
    }
}
