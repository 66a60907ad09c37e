/*
 * Holds the logged-in user's id, nick, type and token, all fixed at construction. It also carries
 * an access token, the only field that can change, which stays null until it is set.
 */
package com.m3839.sdk.login.bean;

/**
 * The logged-in user as the game sees it.
 */
public class HykbUser {

    private final String userId;
    private final String nick;
    private final String userType;
    private final String token;
    private String accessToken;

    public HykbUser(String userId, String nick, String userType, String token) {
        this.userId = userId;
        this.nick = nick;
        this.userType = userType;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getUserType() {
        return userType;
    }

    public String getToken() {
        return token;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
