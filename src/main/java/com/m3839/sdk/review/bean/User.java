/*
 * Holds a logged-in user. The id, name, auth flag and token are fixed at construction, while
 * birthday and age can be replaced later through their setters.
 */
package com.m3839.sdk.review.bean;

/**
 * 登录用户信息
 */
public class User {
    private final String userId;
    private final String userName;
    /**
     * Kept as an int and returned as given; this class attaches no meaning to its values.
     */
    private final int isAuth;
    private final String token;
    private String birthday;
    private int age;

    public User(String userId, String userName, int isAuth, String token, String birthday, int age) {
        this.userId = userId;
        this.userName = userName;
        this.isAuth = isAuth;
        this.token = token;
        this.birthday = birthday;
        this.age = age;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public String getToken() {
        return token;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
