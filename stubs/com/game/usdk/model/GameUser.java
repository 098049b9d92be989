package com.game.usdk.model;

/**
 * Stand-in for the 37 game SDK's logged-in user.
 */
public class GameUser {
    private String token;

    public GameUser(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
