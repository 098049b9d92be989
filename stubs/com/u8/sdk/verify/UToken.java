package com.u8.sdk.verify;

/**
 * Stand-in for U8SDK's verified login: state 1 with the U8 user, or state 0 when refused.
 */
public class UToken {
    private int state;
    private int userID;
    private String username;
    private String sdkUserID;
    private String sdkUsername;
    private String token;
    private String extension;

    public UToken() {
        this.state = 0;
    }

    public UToken(int userID, String sdkUserID, String sdkUsername, String token, String extension) {
        this.state = 1;
        this.userID = userID;
        this.username = "u8_" + userID;
        this.sdkUserID = sdkUserID;
        this.sdkUsername = sdkUsername;
        this.token = token;
        this.extension = extension;
    }

    public int getState() {
        return state;
    }

    public int getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public String getToken() {
        return token;
    }

    public String getExtension() {
        return extension;
    }
}
