/*
 * Holds an age and a birthday string, both fixed once at construction.
 */
package com.m3839.sdk.review;

/**
 * 实名认证后的生日信息
 */
public final class BirthdayInfo {
    public final int age;
    public final String birthday;

    public BirthdayInfo(int age, String birthday) {
        this.age = age;
        this.birthday = birthday;
    }
}
