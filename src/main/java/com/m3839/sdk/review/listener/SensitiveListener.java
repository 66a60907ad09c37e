/*
 * Gets one boolean that tells whether the checked text passed.
 */
package com.m3839.sdk.review.listener;

/**
 * 敏感词检测结果回调
 */
public interface SensitiveListener {
    void onResult(boolean isPass);
}
