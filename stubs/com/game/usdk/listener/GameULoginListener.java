package com.game.usdk.listener;

import com.game.usdk.model.GameUser;

/**
 * Stand-in for the 37 game SDK's listener of the same name.
 */
public interface GameULoginListener {

    void loginSuccess(GameUser user);

    void loginFail(int code, String msg);
}
