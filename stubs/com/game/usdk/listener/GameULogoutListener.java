package com.game.usdk.listener;

/**
 * Stand-in for the 37 game SDK's listener of the same name.
 */
public interface GameULogoutListener {

    void logoutSuccess();

    void logoutFail(int code, String msg);
}
