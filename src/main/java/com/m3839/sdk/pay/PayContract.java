/*
 * Submits the game's order with the pay type the user chose.
 */
package com.m3839.sdk.pay;

public interface PayContract {
    void submitOrder(PayInfo payInfo, String payType);
}
